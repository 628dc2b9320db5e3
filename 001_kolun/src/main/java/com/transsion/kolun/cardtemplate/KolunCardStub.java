/*
 * Renders template cards into views and publishes card and subscription states to a ViewModel
 * obtained from the given ViewModelStoreOwner. It builds on KolunStub, which owns the
 * service-state and error-state ViewModels from the same owner. Because ViewModelProvider returns
 * one instance per class and owner, stubs built on the same owner share these states.
 */
package com.transsion.kolun.cardtemplate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.transsion.kolun.cardtemplate.card.TemplateKolunCard;
import com.transsion.kolun.cardtemplate.state.KolunCardState;
import com.transsion.kolun.cardtemplate.state.KolunSubscriptionState;
import com.transsion.kolun.cardtemplate.vm.KolunCardStubVM;

public class KolunCardStub extends KolunStub{
    private static final String TAG = "KolunCardStub";
    protected final LifecycleOwner lifecycleOwner;
    protected final ViewModelStoreOwner modelStoreOwner;
    private final KolunCardStubVM mKolunCardStubVM;
    protected final Context context;

    public KolunCardStub(Context context, LifecycleOwner lifecycleOwner, ViewModelStoreOwner modelStoreOwner) {
        super(modelStoreOwner);
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.modelStoreOwner = modelStoreOwner;
        // ViewModelProvider gives back the existing KolunCardStubVM for this owner if one exists,
        // so state set here is seen by every observer of that owner.
        mKolunCardStubVM = new ViewModelProvider(modelStoreOwner).get(KolunCardStubVM.class);
    }

    public KolunCardStubVM getStateVM() {
        return mKolunCardStubVM;
    }

    public View addView(TemplateKolunCard kolunCard, ViewGroup viewGroup, int type) {
        // Defaults to showing the popup menu.
        return addView(kolunCard, viewGroup, type, true);
    }

    /**
     * Non-template cards are inflated by their legacy card; template cards are applied and then bound.
     */
    public View addView(TemplateKolunCard kolunCard, ViewGroup viewGroup, int type, boolean isShowPopupMenu) {
        // Either path can return null, and callers should check before adding the view.
        View view = null;
        if (!kolunCard.isTemplateCard()) {
            Log.d(TAG, "updateView() called with: old kolunCard = [" + kolunCard + "], viewGroup = [" + viewGroup + "], type = [" + type + "]");
            view = kolunCard.getKolunCard().apply(context, viewGroup, type, isShowPopupMenu);
        } else {
            Log.d(TAG, "updateView() called with: kolunCard = [" + kolunCard + "], viewGroup = [" + viewGroup + "], type = [" + type + "]");
            // The template path ignores viewGroup and type; only context and the popup flag reach
            // apply.
            view = kolunCard.apply(context, isShowPopupMenu);
            if (view != null) {
                // Binds the card's data into the new view; skipped when apply produced no view.
                kolunCard.updatePack(view);
            }
        }
        return view;
    }

    public void updateView(TemplateKolunCard kolunCard, View view) {
        Log.d(TAG, "updateView() called with: kolunCard = [" + kolunCard + "], view = [" + view + "]");
        // Null inputs are logged and ignored rather than thrown.
        if (kolunCard == null || view == null) {
            Log.d(TAG, "updateView: parm is null");
        } else {
            kolunCard.updatePack(view);
        }
    }

    protected void setSubscriptionState(KolunSubscriptionState kolunSubscriptionState) {
        mKolunCardStubVM.setStateLiveData(kolunSubscriptionState);
    }

    protected void setCardState(KolunCardState cardState) {
        // cardState must not be null, because toString is called for the log before it is stored.
        Log.i(TAG, "setCardState: " + cardState.toString());
        mKolunCardStubVM.setLiveData(cardState);
    }
}
