package com.transsion.kolun.cardtemplate.customwidget;

/**
 * Description: 卡片是否可显示接口
 */

public interface IOnWindowVisibility {
    /**
     * 控件可见时调用
     */
    void onViewVisible();

    /**
     * 控件不可见时调用
     */
    void onViewInVisible();
}
