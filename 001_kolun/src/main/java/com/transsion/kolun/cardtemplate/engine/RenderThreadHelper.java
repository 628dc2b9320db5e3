/*
 * Moves card work off the UI thread. Image loading, action execution and tracking are posted to a
 * lazily created background HandlerThread, and view updates are posted back to a main-looper
 * Handler. One lazily created instance holds the work handler, the main handler and a scheduled
 * thread pool. Each is created once under the class lock with double-checked volatile fields. Card
 * id and app package come from a view tag; if the tag is absent, the code walks up the parents to
 * the first round-corner layout holding a non-null value and stores that value as the view's tag.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.transsion.kolun.cardtemplate.TemplateKolunCardManager;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerLinearLayout;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerRelativeLayout;
import com.transsion.kolun.cardtemplate.utils.TrackingHelper;
import com.transsion.kolun.cardtemplate.utils.UIUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class RenderThreadHelper {

    private static final String TAG = "RenderThreadHelper";
    public static final String TAG_PACKAGE_NAME = "packageName";
    public static final String TAG_CARD_ID = "card_id";

    /**
     * Background handler for card work, created on first use by getCardWorkHandler and then reused
     * by every later post.
     */
    private volatile Handler mCardWorkHandler;

    private volatile Handler mMainHandler;

    private volatile ScheduledThreadPoolExecutor mScheduledThreadPool;

    /**
     * Volatile so the double-checked creation in init makes a fully built instance visible to
     * other threads.
     */
    private static volatile RenderThreadHelper sInstance;

    private RenderThreadHelper() {
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check under the class
     * lock stops two racing threads from each creating an instance.
     */
    private static void init() {
        if (sInstance == null) {
            synchronized (RenderThreadHelper.class) {
                if (sInstance == null) {
                    sInstance = new RenderThreadHelper();
                }
            }
        }
    }

    /**
     * Null input is ignored. The bitmap is fetched on the work thread using the package found from
     * the view's parents, and only the view update is posted to the main thread. A null bitmap is
     * logged and leaves the view unchanged, and a view that is neither an ImageView nor a
     * RoundCornerLinearLayout is not updated.
     */
    public static void setRemoteImage(CardBitmap cardBitmap, View view) {
        if (cardBitmap == null || view == null) {
            return;
        }
        getWorkHandler().post(() -> {
            Bitmap bitmap = UIUtils.getBitmap(cardBitmap, view.getContext(), getAppPackageFromView(view));
            if (bitmap == null) {
                Log.d(TAG, "setRemoteImage bitmap null");
                return;
            }
            getMainHandler().post(() -> {
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageBitmap(bitmap);
                }
                if (view instanceof RoundCornerLinearLayout) {
                    ((RoundCornerLinearLayout) view).setBackgroundBitmap(bitmap);
                }
            });
        });
    }

    /**
     * Sets the tracking info and executes the card action on the work thread.
     *
     * @param cardAction Card's action
     * @param trackingEvent  event to be tracked
     * @param trackingIndex index to be tracked
     */
    public static void sendActionAndTracking(View view, CardAction cardAction, String trackingEvent,
                                  int trackingIndex) {
        // A null action is dropped before anything is posted. Tracking info is attached and the
        // action is executed in the same posted task, so the action always carries its tracking
        // fields when executed, and the card id lookup also runs on the work thread.
        if (cardAction == null) {
            return;
        }
        getWorkHandler().post(() -> {
            TrackingHelper.setTrackingInfo(cardAction, getCardIdFromView(view), trackingEvent, trackingIndex);
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().executeCardAction(cardAction);
        });
    }

    /**
     * Same flow as the overload above, with only an index passed to TrackingHelper.
     */
    public static void sendActionAndTracking(View view, CardAction cardAction, int trackingIndex) {
        if (cardAction == null) {
            return;
        }
        getWorkHandler().post(() -> {
            TrackingHelper.setTrackingInfo(cardAction,getCardIdFromView(view), trackingIndex);
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().executeCardAction(cardAction);
        });
    }

    /**
     * Same flow, with only an event name passed to TrackingHelper.
     */
    public static void sendActionAndTracking(View view, CardAction cardAction, String trackingEvent) {
        if (cardAction == null) {
            return;
        }
        getWorkHandler().post(() -> {
            TrackingHelper.setTrackingInfo(cardAction,getCardIdFromView(view), trackingEvent);
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().executeCardAction(cardAction);
        });
    }

    /**
     * Same flow, with no tracking fields beyond the card id.
     */
    public static void sendActionAndTracking(View view, CardAction cardAction) {
        if (cardAction == null) {
            return;
        }
        getWorkHandler().post(() -> {
            TrackingHelper.setTrackingInfo(cardAction,getCardIdFromView(view));
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().executeCardAction(cardAction);
        });
    }

    /**
     * Same flow, with an event name and a key passed to TrackingHelper.
     */
    public static void sendActionAndTracking(View view, CardAction cardAction, String trackingEvent,
                                             String trackingKey) {
        if (cardAction == null) {
            return;
        }
        getWorkHandler().post(() -> {
            TrackingHelper.setTrackingInfo(cardAction,getCardIdFromView(view), trackingEvent, trackingKey);
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().executeCardAction(cardAction);
        });
    }

    public static void sendTracking(View view, String trackingEvent) {
        // A null event is dropped; the event is sent with the card id through the card action
        // manager, and no action is executed.
        if (trackingEvent == null) {
            return;
        }
        getWorkHandler().post(() -> {
            String cardId = getCardIdFromView(view);
            TemplateKolunCardManager.getInstance(view.getContext()).getCardActionManager().sendTrackingInfo(cardId, trackingEvent);
        });
    }

    /**
     * Non-round-corner parents are skipped, a round-corner parent with a null card id is passed
     * over, and the loop stops at the first one that sets the tag. If none does, String.valueOf
     * turns the null tag into the string "null", so callers get "null" rather than null.
     */
    public static String getCardIdFromView(View view) {
        Object tag = view.getTag(TAG_CARD_ID.hashCode());
        if (tag == null) {
            ViewParent parent = view.getParent();
            while (parent != null) {
                if(!(parent instanceof RoundCornerRelativeLayout) && !(parent instanceof RoundCornerLinearLayout)) {
                    parent = parent.getParent();
                } else if (setViewCardIdTag(view, parent, TAG_CARD_ID.hashCode())) {
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        // The tag is read again instead of using tag, because the loop above may have just stored
        // it.
        String cardId = String.valueOf(view.getTag(TAG_CARD_ID.hashCode()));
        Log.d(TAG, "getCardIdFromView\uff1a " + cardId);
        return cardId;
    }

    /**
     * Same parent search as getCardIdFromView but for the package name; a missing package likewise
     * comes back as the string "null".
     */
    public static String getAppPackageFromView(View view) {
        Object tag = view.getTag(TAG_PACKAGE_NAME.hashCode());
        if (tag == null) {
            ViewParent parent = view.getParent();
            while (parent != null) {
                if ((!(parent instanceof RoundCornerRelativeLayout) && !(parent instanceof RoundCornerLinearLayout))) {
                    parent = parent.getParent();
                } else if (setViewPackageTag(view, parent, TAG_PACKAGE_NAME.hashCode())) {
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        String appPackage = String.valueOf(view.getTag(TAG_PACKAGE_NAME.hashCode()));
        Log.d(TAG, "getAppPackageFromView: " + appPackage);
        return appPackage;
    }

    /**
     * Copies the parent's non-null app package onto the view under the given key and returns true.
     * It returns false when the parent has none, which makes the caller keep climbing.
     */
    private static boolean setViewPackageTag(View view, ViewParent parent, int tag) {
        boolean result = false;
        if (parent instanceof RoundCornerRelativeLayout) {
            if (((RoundCornerRelativeLayout) parent).getAppPackage() != null) {
                view.setTag(tag, ((RoundCornerRelativeLayout) parent).getAppPackage());
                result = true;
            }
        }
        if (parent instanceof RoundCornerLinearLayout) {
            if (((RoundCornerLinearLayout) parent).getAppPackage() != null) {
                view.setTag(tag, ((RoundCornerLinearLayout) parent).getAppPackage());
                result = true;
            }
        }
        return result;
    }

    /**
     * Copies the parent's non-null card id onto the view and returns true; false keeps the
     * caller's search going.
     */
    private static boolean setViewCardIdTag(View view, ViewParent parent, int tag) {
        boolean result = false;
        if (parent instanceof RoundCornerRelativeLayout) {
            if (((RoundCornerRelativeLayout) parent).getCardId() != null) {
                view.setTag(tag, ((RoundCornerRelativeLayout) parent).getCardId());
                result = true;
            }
        }
        if (parent instanceof RoundCornerLinearLayout) {
            if (((RoundCornerLinearLayout) parent).getCardId() != null) {
                view.setTag(tag, ((RoundCornerLinearLayout) parent).getCardId());
                result = true;
            }
        }
        return result;
    }

    private Handler getCardWorkHandler() {
        if (mCardWorkHandler == null) {
            synchronized (RenderThreadHelper.class) {
                if (mCardWorkHandler == null) {
                    // The thread must be started before getLooper, or no looper would exist to
                    // build the Handler on; nothing in this class quits the thread.
                    HandlerThread handlerThread = new HandlerThread("card_background_work", Process.THREAD_PRIORITY_BACKGROUND);
                    handlerThread.start();
                    mCardWorkHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return mCardWorkHandler;
    }

    /**
     * Every post in this class goes through here, and init guarantees sInstance exists before its
     * handler is read.
     */
    public static Handler getWorkHandler() {
        init();
        return sInstance.getCardWorkHandler();
    }

    /**
     * The Handler is bound to the main looper whichever thread first calls this.
     */
    public static Handler getMainHandler() {
        init();
        if (sInstance.mMainHandler == null) {
            synchronized (RenderThreadHelper.class) {
                if (sInstance.mMainHandler == null) {
                    sInstance.mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sInstance.mMainHandler;
    }

    /**
     * Returns one executor with four core threads, created on first call and shared by all
     * callers, so shutting it down affects every user.
     */
    public static ScheduledExecutorService getScheduledThreadPoolExecutor() {
        init();
        if (sInstance.mScheduledThreadPool == null) {
            synchronized (RenderThreadHelper.class) {
                if (sInstance.mScheduledThreadPool == null) {
                    sInstance.mScheduledThreadPool = new ScheduledThreadPoolExecutor(4);
                    sInstance.mScheduledThreadPool.setMaximumPoolSize(5);
                }
            }
        }
        return sInstance.mScheduledThreadPool;
    }
}
