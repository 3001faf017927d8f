/*
 * Common response envelope (status, message, timestamp, error text) that the typed result beans
 * extend. Callers compare status against the static codes.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class BaseResultBean {

    public long timestamp;
    public String msg;
    public int status;
    public static int CODE_200 = 200;           //请求成功的状态码
    public static int CODE_401 = 401;           //token失效的状态码
    public static int CODE_402 = 402;           //数据异常

    public String error;
    public String debugMsg;
}
