/*
 * Immutable snapshot of one card's change state: a card id plus flags for add, update, remove,
 * priority update and whether all its data is ready. Every value is fixed at construction and read
 * back through getters or toString.
 */
package com.transsion.kolun.cardtemplate.state;

/**
 * represent the state of card.
 */
public class KolunCardState {
    private final long mKolunCardId;
    private final boolean mIsAdd;
    private final boolean mIsRemove;
    private final boolean mIsUpdate;
    private final boolean mPriorityUpdate;
    private final boolean mIsAllDataReady;

    /**
     * The parameters come in the order add, update, remove, which is not the order the fields are
     * declared in. Callers passing positional booleans must follow this constructor, not the field
     * list.
     */
    public KolunCardState(long kolunCardId, boolean isAdd, boolean isUpdate, boolean isRemove, boolean priorityUpdate, boolean isAllDataReady) {
        mKolunCardId = kolunCardId;
        mIsAdd = isAdd;
        mIsUpdate = isUpdate;
        mIsRemove = isRemove;
        mPriorityUpdate = priorityUpdate;
        mIsAllDataReady = isAllDataReady;
    }


    public boolean isAdd() {
        return mIsAdd;
    }

    public boolean isUpdate() {
        return mIsUpdate;
    }

    public boolean isRemove() {
        return mIsRemove;
    }

    public long getKolunCardId() {
        return mKolunCardId;
    }

    public boolean isPriorityUpdate() {
        return mPriorityUpdate;
    }

    public boolean isAllDataReady() {
        return mIsAllDataReady;
    }

    @Override
    public String toString() {
        // The text lists remove before update, following field order rather than constructor
        // order.
        return "KolunCardState{" +
                "mKolunCardId=" + mKolunCardId +
                ", mIsAdd=" + mIsAdd +
                ", mIsRemove=" + mIsRemove +
                ", mIsUpdate=" + mIsUpdate +
                ", mPriorityUpdate=" + mPriorityUpdate +
                ", isAllDataReady=" + mIsAllDataReady +
                '}';
    }
}
