package com.transsion.kolun.place;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the place beans.
 */
public class Utils {

    /**
     * Local date and time of a millisecond timestamp, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String long2Str(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
