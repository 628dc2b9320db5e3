/*
 * Base for stubs that publish service-connection and error states. The constructor takes a
 * KolunServiceStateVM and a KolunErrorStateVM from the given owner; the protected setters log the
 * state and post it to the matching ViewModel, and the getters let observers reach them.
 */
package com.transsion.kolun.cardtemplate;

import android.util.Log;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.transsion.kolun.cardtemplate.state.KolunErrorState;
import com.transsion.kolun.cardtemplate.state.KolunServiceState;
import com.transsion.kolun.cardtemplate.vm.KolunErrorStateVM;
import com.transsion.kolun.cardtemplate.vm.KolunServiceStateVM;

public class KolunStub {
    private static final String TAG = "KolunStub";
    private final KolunServiceStateVM mKolunServiceStateVM;
    private final KolunErrorStateVM mKolunErrorStateVM;

    public KolunStub(ViewModelStoreOwner modelStoreOwner) {
        // Both ViewModels are scoped to the owner, so every stub built on that owner reads and
        // writes the same instances.
        mKolunServiceStateVM = new ViewModelProvider(modelStoreOwner).get(KolunServiceStateVM.class);
        mKolunErrorStateVM = new ViewModelProvider(modelStoreOwner).get(KolunErrorStateVM.class);
    }

    public KolunServiceStateVM getServiceStateVM() {
        return mKolunServiceStateVM;
    }

    protected void setServiceState(KolunServiceState serviceState) {
        // serviceState must not be null, since toString is called before the value is stored.
        Log.i(TAG, "setServiceState: " + serviceState.toString());
        mKolunServiceStateVM.setLiveData(serviceState);
    }

    public KolunErrorStateVM getErrorStateVM() {
        return mKolunErrorStateVM;
    }

    protected void setErrorState(KolunErrorState kolunErrorState) {
        // kolunErrorState must not be null, for the same logging reason.
        Log.i(TAG, "setErrorState: " + kolunErrorState.toString());
        mKolunErrorStateVM.setLiveData(kolunErrorState);
    }
}
