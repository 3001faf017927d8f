/*
 * Response whose payload holds one QR image URL.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class QRbean extends BaseResultBean{

    public DataBean data;

    public static class DataBean {
        public String imageUrl;
    }

}
