/*
 * Names the purposes a phone verification code can be requested for, each pairing a string exposed
 * by getCode with a Chinese description.
 */
package com.cynemex.laimailive.bizenum;

/**
 * desc : 注册 验证码类型
 */
public enum PhoneCodeTypeEnum {
    REGISTER("MERC_REGISTER", "用户注册"),
    LOGIN("MERC_APP_LOGIN", "用户登录"),
    MODIFY("MERC_MODIFY_PASSWORD", "用户修改密码");

    private String code;
    private String desc;
    public String getCode() {
        return code;
    }

    PhoneCodeTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
