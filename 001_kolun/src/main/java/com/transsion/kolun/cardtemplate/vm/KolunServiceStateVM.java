/*
 * Holds one service-state LiveData. setLiveData posts from any thread, and observers get the
 * latest of quickly repeated posts on the main thread.
 */
package com.transsion.kolun.cardtemplate.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.kolun.cardtemplate.state.KolunServiceState;

public class KolunServiceStateVM extends ViewModel {

    private final MutableLiveData<KolunServiceState> mServiceState = new MutableLiveData<>();

    public void setLiveData(KolunServiceState value) {
        mServiceState.postValue(value);
    }

    public MutableLiveData<KolunServiceState> getServiceStateLD() {
        return mServiceState;
    }
}
