package com.transsion.health.stepaidl;

import android.content.Context;

import com.transsion.kolun.living.KolunLiving;
import com.transsion.kolun.living.StepCountInfo;

/**
 * Stand-in for the health app's step-data proxy (outside code): an {@link IStepData} that answers
 * from KolunLiving's step methods, with 0 or null where they have no answer.
 */
public class IStepDataProxy extends IStepData.Stub {
    private final KolunLiving mLiving;
    private final Context mContext;

    private IStepDataProxy(KolunLiving living, Context context) {
        mLiving = living;
        mContext = context;
    }

    public static IStepData getIStepDataProxy(KolunLiving living, Context context) {
        return new IStepDataProxy(living, context);
    }

    @Override
    public long getTodayStepCount() {
        StepCountInfo info = mLiving.getTodayStepCount(mContext);
        return info == null ? 0 : info.getStepCount();
    }

    @Override
    public long getAllStepCount() {
        StepCountInfo info = mLiving.getAllStepCount(mContext);
        return info == null ? 0 : info.getStepCount();
    }

    @Override
    public String getGoalStep() {
        return mLiving.getGoalStep();
    }
}
