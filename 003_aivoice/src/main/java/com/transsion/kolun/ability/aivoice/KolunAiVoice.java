/*
 * Gives app code one shared client for a voice assistant service. bindService resolves the single
 * service that answers a fixed action and binds it, and the connection callback then stores the
 * AIDL proxy and tells the listener. Each remote wrapper checks that proxy first and otherwise
 * forwards its arguments, returning an empty string, empty array, false or null when the proxy is
 * unset or a RemoteException is thrown. isVoiceShow works apart from the binding, reading a
 * content provider and the assistant package's version code. unbindService clears the proxy and
 * listener so that a later bindService can start over.
 */
package com.transsion.kolun.ability.aivoice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class KolunAiVoice {
    private static final String TAG = "KolunAiVoice";
    /**
     * Created lazily under a class lock; volatile so the double-checked read in getInstance sees a
     * fully built object.
     */
    private static volatile KolunAiVoice sInstance = null;

    private final Context mContext;
    /**
     * Set only on a successful connection and cleared only by unbindService; while it is null,
     * every remote call returns its fallback value.
     */
    private IAiVoiceInterface mInterface;
    private OnBindAiVoiceListener mOnBindAiVoiceListener;

    private static final String AI_VOICE_URL = "content://com.transsion.aivoiceassistant.external.VoiceProvider/show_voice_info";
    private static final String NOT_SUPPORTED = "this device don't support kolun AiVoice ";

    private static final String ACTION = "com.transsion.kolun.assistant.action.AIVOICE";
    /**
     * Records whether Context.bindService accepted the request; unbindService does nothing without
     * it.
     */
    private boolean isBound;
    /**
     * True from the start of bindService until the connection callback runs or the bind fails; it
     * stops a second bind from starting meanwhile.
     */
    private volatile boolean isBinding = false;


    /**
     * Only the first caller's context is used; contexts passed by later calls are ignored.
     */
    public static KolunAiVoice getInstance(Context context) {
        if (sInstance == null) {
            synchronized (KolunAiVoice.class) {
                if (sInstance == null) {
                    sInstance = new KolunAiVoice(context);
                }
            }
        }
        return sInstance;
    }

    private KolunAiVoice(Context context) {
        // Holding the application context keeps this process-wide singleton from retaining an
        // Activity.
        mContext = context.getApplicationContext();
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Cleared first, so a failed proxy conversion still lets bindService try again.
            isBinding = false;
            IAiVoiceInterface service = null;
            try {
                service = IAiVoiceInterface.Stub.asInterface(iBinder);
            } catch (IllegalStateException | NullPointerException e) {
                Log.w(TAG, NOT_SUPPORTED + e);
            }

            // A null proxy leaves mInterface unset and the listener is not told, so callers keep
            // getting the not-connected fallbacks.
            if (service != null) {
                mInterface = service;
                if (mOnBindAiVoiceListener != null) {
                    mOnBindAiVoiceListener.onServiceConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBinding = false;
            if (mOnBindAiVoiceListener != null) {
                mOnBindAiVoiceListener.onServiceDisconnected();
            }
        }
    };

    /**
     * Returns an explicit intent only when exactly one service resolves the action; zero or
     * several matches give null, and bindService then does nothing.
     */
    private Intent getIntent(String name) {
        Intent smartAssistantIntent = new Intent(name);
        List<ResolveInfo> info = mContext.getPackageManager()
                .queryIntentServices(smartAssistantIntent, 0);
        if (info == null || info.size() != 1) {
            Log.w(TAG, "please install smartAssistant");
            return null;
        }

        ServiceInfo serviceInfo = info.get(0).serviceInfo;
        final String smartAssistantPackage = serviceInfo.packageName;
        final String smartAssistantServiceClass = serviceInfo.name;

        // Copies the implicit intent and pins it to the resolved package and class, because
        // Android rejects implicit intents for service binding.
        Intent intent = new Intent(smartAssistantIntent);
        intent.setComponent(new ComponentName(smartAssistantPackage, smartAssistantServiceClass));
        return intent;
    }

    /**
     * Any failure, including an absent package, returns 205, which is below the threshold
     * isVoiceShow checks, so the voice then stays hidden.
     */
    private static long getVersionCode(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager()
                    .getPackageInfo("com.transsion.kolun.assistant", 0);
            return  pi.getLongVersionCode();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 205;
        }
    }

    /**
     * Returns early when already connected or a bind is pending; the listener is stored before
     * binding so the connection callback can reach it.
     */
    public synchronized void bindService(OnBindAiVoiceListener listener) {
        if (mInterface != null || isBinding) return;

        Intent intent = getIntent(ACTION);
        if(intent == null) return ;

        boolean bound = false;
        try {
            // Set before the call because the connection callback may run and clear it; the step
            // after the try keeps it only if the bind was accepted.
            isBinding = true;
            mOnBindAiVoiceListener = listener;
            isBound = bound = mContext
                    .bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException ex) {
            Log.w(TAG, "SecurityException:" + ex);
        } catch (Exception ex) {
            Log.w(TAG, ex);
        }
        // A bind that was refused or threw leaves none in flight, so a later call can try again.
        isBinding = isBinding && bound;
    }

    public String loadTodayCalendar(String request) {
        if(mInterface == null) return "";
        try {
            return mInterface.getReply(request);
        } catch (RemoteException ex) {
            Log.w(TAG, "Failed to debug "+ex);
        }
        return "";
    }

    /**
     * Returns the remote reply string, or an empty string when unbound or on a RemoteException.
     */
    public String requestTodayWeather(String token, double lat, double lng) {
        if(mInterface == null) return "";
        try {
            return mInterface.getLocationInfo(token, lng, lat);
        } catch (RemoteException ex) {
            Log.w(TAG, "Failed to debug "+ex);
        }
        return "";
    }

    /**
     * Returns a new empty array rather than null when unbound or when the call fails.
     */
    public String[] getSupportedPlayFlags() {
        if(mInterface != null) {
            try {
                return mInterface.getSupportedCommands();
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
        return new String[]{};
    }

    public void startTts(String keywords, List<String> disambiguation,String context, long milestone) {
        if(mInterface != null) {
            try {
                mInterface.sendRecognitionResult(keywords, disambiguation, context, milestone);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
    }

    public void startTtsAtOnce(String cmd, String []dataArray) {
        if(mInterface != null) {
            try {
                mInterface.setKeywords(cmd, dataArray);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
    }

    public void stopTts(String flag) {
        if(mInterface != null) {
            try {
                mInterface.cancelTask(flag);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
    }

    public void setListener(String tag, IAiVoiceListener listener) {
        if(mInterface != null) {
            try {
                mInterface.registerListener(tag, listener);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
    }

    public void setTtsSwitch(String tag, boolean check) {
        if(mInterface != null) {
            try {
                mInterface.setEnabled(tag, check);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
    }

    /**
     * false covers both a remote answer of false and no connection, so callers cannot tell the two
     * apart.
     */
    public boolean getTtsSwitch(String tag) {
        if(mInterface != null) {
            try {
                return mInterface.isSupported(tag);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
        return false;
    }

    public String[] getSupportedTtsSwitch() {
        if(mInterface != null) {
            try {
                return mInterface.getHistory();
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
        return new String[]{};
    }

    @Nullable
    public Intent getStartVoiceServiceIntent(String action, String data) {
        if(mInterface != null) {
            try {
                return mInterface.getIntent(action, data);
            } catch (RemoteException ex) {
                Log.w(TAG, "Failed to debug "+ex);
            }
        }
        return null;
    }

    /**
     * Queries the voice provider with the given selection; the voice is shown only when
     * the provider reports it and the assistant package is recent enough.
     */
    public boolean isVoiceShow(String localLanguage) {
        // Kept as an int flag; only a showVoice value of exactly 1 counts as shown.
        Cursor cursor = null;
        int ShowVoiceInfo = 0;
        try {
            Uri uri = Uri.parse(AI_VOICE_URL);
            // localLanguage goes in as the selection string; the log below asks that it match the
            // provider's setting.
            cursor = mContext.getContentResolver().query(uri,
                    null, localLanguage, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                // Each row overwrites the flag, so the last row decides: rows reading 1 then 0
                // give 0.
                while (cursor.moveToNext()) {
                    int showVoice = cursor.getInt(cursor.getColumnIndex("showVoice"));
                    Log.d(TAG, "query voice info show = " + showVoice + ", localLanguage must set the same");
                    ShowVoiceInfo = showVoice == 1 ? 1 : 0;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "query voice info", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean ShowVoice = false;
        // The version lookup runs only when the provider said to show; a version code of 1101116
        // or more then gives true, 1101115 gives false.
        if (ShowVoiceInfo != 0) {
            long versionCode = getVersionCode(mContext);
            Log.d(TAG, "versionCode:" + versionCode);
            ShowVoice = versionCode >= 1101116;
        }

        return ShowVoiceInfo != 0 && ShowVoice;
    }

    /**
     * Returns true only when a connected bind that was accepted is torn down; when unbound, while
     * binding or without an accepted bind it returns false and changes nothing.
     */
    public synchronized boolean unbindService() {
        if(mInterface != null && isBinding == false) {
            if(isBound == false) {
                return false;
            }
            mContext.unbindService(connection);
            // Clearing the listener, proxy and flags lets a later bindService start a fresh bind.
            mOnBindAiVoiceListener = null;
            isBound = false;
            mInterface = null;
            isBinding = false;
            return true;
        }
        return false;
    }
}
