package com.transsion.kolun.cardtemplate.bean.subscription;

/**
 * Description：订阅号相关信息
 */
public class SubscriptionInfo {
    // 卡片标题文本
    private String mTitle;
}
