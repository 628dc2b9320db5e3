/*
 * Handles an intent whose action is ACTION_SCREEN_LOCK_FLIGHT: it opens a Google Maps search for
 * the address in the extra and cancels the notification whose id it carries. The window is shrunk
 * to a 1x1 untouchable pixel at the top-left corner. Work starts 500 ms after resume, and the
 * activity always finishes after handling, whatever the action.
 */
package com.transsion.kolun.notifycation;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationAssistantActivity extends AppCompatActivity {
    private static final String TAG = "NotificationAssistantActivity";
    private static final String GOOGLE_MAP_PACKAGE_NAME = "com.google.android.apps.maps";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_assistant);
        Log.d(TAG, "onCreate");
        // Shrink the window to a 1x1, non-touchable pixel so the activity stays invisible
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 1;
        layoutParams.height = 1;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler runs on the main looper of onResume and reads getIntent() only when the
        // delay ends.
        new Handler(Looper.myLooper()).postDelayed(()-> doNotificationAction(getIntent()), 500);
    }

    /**
     * An intent with a null or unrecognised action does nothing and just finishes.
     */
    private void doNotificationAction(final Intent intent) {
        if (intent != null && intent.getAction() != null) {
            switch(intent.getAction()) {
                case KolunNotification.ACTION_SCREEN_LOCK_FLIGHT:
                    doScreenLockFlightNavigation(intent);
                    break;
            }
        }
        finish();
    }

    private void doScreenLockFlightNavigation(final Intent intent) {
        // If the id extra is missing, -1 is cancelled, which clears only a notification that was
        // posted with id -1.
        int notificationId = intent.getIntExtra(KolunNotification.EXTRA_NOTIFICATION_ID, -1);
        String navAdd = intent.getStringExtra(KolunNotification.EXTRA_ACTION);
        Log.d(TAG, "navAdd : " + navAdd);
        startNavAdd(navAdd);
        // The cancel runs even when the address is empty and no map is opened.
        KolunNotification.getInstance().cancelNotification(this, notificationId);
    }

    private void startNavAdd(String navAdd) {
        if(TextUtils.isEmpty(navAdd)) {
            return;
        }
        // Builds a search URI; for example, "1 Main St" becomes "geo:0,0?q=1%20Main%20St" after
        // encoding.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(navAdd));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // NEW_TASK is needed because the start goes through the application context. Because of
        // setPackage, only Maps can receive the intent, and startActivity throws
        // ActivityNotFoundException if it cannot handle it.
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mapIntent.setPackage(GOOGLE_MAP_PACKAGE_NAME);

        getApplication().startActivity(mapIntent, getActivityOptionsAnimation(getApplication()).toBundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Wraps the app's open-enter and open-exit animation resources so they play when the map is
     * launched.
     */
    public static ActivityOptions getActivityOptionsAnimation(final Context context) {
        return ActivityOptions.makeCustomAnimation(context.getApplicationContext(),
                R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
}
