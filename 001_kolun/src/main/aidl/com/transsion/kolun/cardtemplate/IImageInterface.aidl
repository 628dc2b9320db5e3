package com.transsion.kolun.cardtemplate;

import android.graphics.Bitmap;

/** Card images that are not in a package's resources. */
interface IImageInterface {
    Bitmap getBitmap(String bitmapKey, String packageName);
}
