/*
 * Login response carrying an access token and a refresh token.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class LoginBean extends BaseResultBean{

    public DataBean data;

    public static class DataBean {
        public String token;
        public String refreshToken;
    }

}
