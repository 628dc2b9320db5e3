/*
 * Carries two independent visibility flags for a special-state display, one for the progress bar
 * and one for the state info; both default to false, so neither is marked invisible unless its
 * setter is called with true.
 */
package com.transsion.kolun.cardtemplate.layout.content.specialstate;

/**
 * 特殊状态示意数据实体类
 */
public class StateLyt {

    /**
     * 隐藏ProgressBar
     */
    private boolean isProgressBarInvisible;

    /**
     * 隐藏StateInfo
     */
    private boolean isStateInfoInvisible;

    public boolean isProgressBarInvisible() {
        return isProgressBarInvisible;
    }

    public void setProgressBarInvisible(boolean progressBarInvisible) {
        isProgressBarInvisible = progressBarInvisible;
    }

    public boolean isStateInfoInvisible() {
        return isStateInfoInvisible;
    }

    public void setStateInfoInvisible(boolean stateInfoInvisible) {
        isStateInfoInvisible = stateInfoInvisible;
    }
}
