package com.transsion.kolun.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Bridges to other apps' data.
 */
public final class AppBridge {

    private AppBridge() {
    }

    /**
     * A client of another app's content provider at one uri. Its resolver is there once
     * {@link #connect()} has run.
     */
    public static class ContentProviderBridge {

        /**
         * Told when the data under the bridge's uri changes.
         */
        public interface Observer {
            void onDataChanged();
        }

        private final Context mContext;
        private final Uri mUri;
        private ContentResolver mResolver;
        private ContentObserver mContentObserver;

        /**
         * @param name the caller's name for the bridge (a package or an authority); the provider
         *             is found by {@code uri} alone
         */
        public ContentProviderBridge(Context context, String name, Uri uri) {
            mContext = context;
            mUri = uri;
        }

        public boolean connect() {
            mResolver = mContext.getContentResolver();
            return mResolver != null;
        }

        public ContentResolver getResolver() {
            return mResolver;
        }

        public Uri getUri() {
            return mUri;
        }

        /**
         * Calls {@code ob} on {@code handler} whenever the data under the uri changes, in place of
         * the observer set before; {@code (null, null)} only removes that one.
         */
        public synchronized void observerDataChange(Observer ob, Handler handler) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                throw new IllegalStateException("bridge is disconnected");
            }
            if (mContentObserver != null) {
                resolver.unregisterContentObserver(mContentObserver);
                mContentObserver = null;
            }
            if (ob != null) {
                mContentObserver = new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        ob.onDataChanged();
                    }
                };
                resolver.registerContentObserver(mUri, true, mContentObserver);
            }
        }
    }
}
