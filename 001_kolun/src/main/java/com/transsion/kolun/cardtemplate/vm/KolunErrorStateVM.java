/*
 * Holds one error-state LiveData. setLiveData posts from any thread, and observers get only the
 * latest of quickly repeated posts, on the main thread.
 */
package com.transsion.kolun.cardtemplate.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.kolun.cardtemplate.state.KolunErrorState;

public class KolunErrorStateVM extends ViewModel {

    private final MutableLiveData<KolunErrorState> mErrorState = new MutableLiveData<>();

    public void setLiveData(KolunErrorState value) {
        mErrorState.postValue(value);
    }

    public MutableLiveData<KolunErrorState> getErrorStateLD() {
        return mErrorState;
    }
}
