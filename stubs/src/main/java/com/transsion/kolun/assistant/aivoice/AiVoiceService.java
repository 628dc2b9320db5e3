package com.transsion.kolun.assistant.aivoice;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.CalendarContract.Events;

import com.transsion.kolun.ability.aivoice.IAiVoiceInterface;
import com.transsion.kolun.ability.aivoice.IAiVoiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the assistant app's AI-voice service, the one service that answers
 * {@link #ACTION}. Today's calendar is read from the calendar provider, today's weather is worked
 * out from the place asked for, speech is kept by the flag that stops it, and the TTS switches
 * and listeners by their tags. Under Robolectric the tests install its component with that action
 * in the package manager and hand {@link #onBind}'s binder to bindService.
 */
public class AiVoiceService extends Service {
    public static final String ACTION = "com.transsion.kolun.assistant.action.AIVOICE";
    public static final ComponentName COMPONENT =
            new ComponentName("com.transsion.kolun.assistant", AiVoiceService.class.getName());
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** What is being spoken, by the flag it can be stopped with. */
    private final Map<String, String> mSpeech = new LinkedHashMap<>();
    private final Map<String, Boolean> mSwitches = new TreeMap<>();
    private final Map<String, IAiVoiceListener> mListeners = new LinkedHashMap<>();

    public synchronized String speech(String flag) {
        return mSpeech.get(flag);
    }

    public synchronized IAiVoiceListener listener(String tag) {
        return mListeners.get(tag);
    }

    private final IAiVoiceInterface.Stub mBinder = new IAiVoiceInterface.Stub() {
        /** Today's events from the calendar, in order of their start. */
        @Override
        public String getReply(String request) {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long start = day.getTimeInMillis();
            JSONArray events = new JSONArray();
            try (Cursor c = getContentResolver().query(Events.CONTENT_URI,
                    new String[]{Events.TITLE, Events.DTSTART},
                    Events.DTSTART + ">=? AND " + Events.DTSTART + "<? AND " + Events.DELETED + "!=1",
                    new String[]{String.valueOf(start), String.valueOf(start + DAY)},
                    Events.DTSTART)) {
                while (c != null && c.moveToNext()) {
                    events.put(new JSONObject().put("title", c.getString(0)).put("start", c.getLong(1)));
                }
                return new JSONObject().put("request", request).put("events", events).toString();
            } catch (JSONException e) {
                return "";
            }
        }

        /** Today's temperature at the place, warmer towards the equator. */
        @Override
        public String getLocationInfo(String token, double lng, double lat) {
            try {
                return new JSONObject().put("token", token).put("lat", lat).put("lng", lng)
                        .put("temperature", Math.round(30 - Math.abs(lat) / 2)).toString();
            } catch (JSONException e) {
                return "";
            }
        }

        @Override
        public String[] getSupportedCommands() {
            synchronized (AiVoiceService.this) {
                return mSpeech.keySet().toArray(new String[0]);
            }
        }

        @Override
        public void sendRecognitionResult(String keywords, List<String> disambiguation,
                String context, long milestone) {
            List<String> words = new ArrayList<>();
            words.add(keywords);
            if (disambiguation != null) {
                words.addAll(disambiguation);
            }
            synchronized (AiVoiceService.this) {
                mSpeech.put(context, String.join(" ", words));
            }
        }

        @Override
        public void setKeywords(String cmd, String[] dataArray) {
            synchronized (AiVoiceService.this) {
                mSpeech.put(cmd, dataArray == null ? "" : String.join(" ", dataArray));
            }
        }

        @Override
        public void cancelTask(String flag) {
            synchronized (AiVoiceService.this) {
                mSpeech.remove(flag);
            }
        }

        @Override
        public void registerListener(String tag, IAiVoiceListener listener) {
            synchronized (AiVoiceService.this) {
                if (listener == null) {
                    mListeners.remove(tag);
                } else {
                    mListeners.put(tag, listener);
                }
            }
        }

        @Override
        public void setEnabled(String tag, boolean check) {
            synchronized (AiVoiceService.this) {
                mSwitches.put(tag, check);
            }
        }

        @Override
        public boolean isSupported(String tag) {
            synchronized (AiVoiceService.this) {
                return Boolean.TRUE.equals(mSwitches.get(tag));
            }
        }

        @Override
        public String[] getHistory() {
            synchronized (AiVoiceService.this) {
                return mSwitches.keySet().toArray(new String[0]);
            }
        }

        /** The intent that starts the assistant's voice service for {@code action}. */
        @Override
        public Intent getIntent(String action, String data) {
            Intent intent = new Intent(action).setPackage(COMPONENT.getPackageName());
            return data == null ? intent : intent.setData(Uri.parse(data));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service runs in the assistant's process: the client gets a Proxy and Parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return mBinder.transact(code, data, reply, flags);
            }
        };
    }
}
