package com.transsion.kolun.analysis;

import android.content.Context;
import android.os.IBinder;

import com.transsion.kolun.Kolun;

/**
 * Binders of the Kolun platform's analysis modules ("sleep", "phone_status").
 */
public class KolunAnalysis {

    /**
     * Returns the module's binder, or null when the platform or the module is absent.
     */
    public static IBinder get(Context context, String moduleName) {
        return new Kolun(context).getModule(moduleName);
    }
}
