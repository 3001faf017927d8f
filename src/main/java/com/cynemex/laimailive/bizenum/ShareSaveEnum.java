/*
 * Lists the share and save targets, each pairing a string returned by getValue with a Chinese
 * description.
 */
package com.cynemex.laimailive.bizenum;

public enum ShareSaveEnum {

    WXFriend("WXFriend", "微信"),
    WXFrindCircle("WXFrindCircle", "微信朋友圈"),
    savePhoto("savePhoto", "保存图片"),
    copyLink("copyLink", "复制链接");

    private String value;
    private String desc;



    ShareSaveEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }
}
