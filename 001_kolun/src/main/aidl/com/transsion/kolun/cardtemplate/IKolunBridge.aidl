package com.transsion.kolun.cardtemplate;

import android.os.Bundle;

/** The template service's entry: a Bundle holding the binder for functionKey under that key. */
interface IKolunBridge {
    Bundle getInterface(String callingPkg, String appKey, String functionKey);
}
