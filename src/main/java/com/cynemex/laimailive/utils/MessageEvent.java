package com.cynemex.laimailive.utils;

/**
 * Description : EventBus 事件，businessType 1 刷新首页直播列表
 */
public class MessageEvent {

    public int businessType;

    public MessageEvent(int businessType) {
        this.businessType = businessType;
    }
}
