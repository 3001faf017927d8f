/*
 * Response wrapping an IM token together with the user's id, nickname and avatar URL.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class ImTokenBean extends BaseResultBean{

    public DataBean data;

    public static class DataBean {
        public String token;
        public String headimgurl;
        public String userId;
        public String nickname;
    }
}
