/*
 * Holds two LiveData streams for a card stub: the card state and the subscription state. The
 * setters use postValue, so they can be called from any thread; observers get the value on the
 * main thread, and several posts made before dispatch collapse to the last one.
 */
package com.transsion.kolun.cardtemplate.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.kolun.cardtemplate.state.KolunCardState;
import com.transsion.kolun.cardtemplate.state.KolunSubscriptionState;

public class KolunCardStubVM extends ViewModel {
    private final MutableLiveData<KolunCardState> mCardStateMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<KolunSubscriptionState> mStateMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<KolunCardState> getCardStateLD() {
        return mCardStateMutableLiveData;
    }

    public MutableLiveData<KolunSubscriptionState> getSubscribeStateLD() {
        return mStateMutableLiveData;
    }

    public void setLiveData(KolunCardState liveData) {
        mCardStateMutableLiveData.postValue(liveData);
    }

    public void setStateLiveData(KolunSubscriptionState state) {
        mStateMutableLiveData.postValue(state);
    }
}
