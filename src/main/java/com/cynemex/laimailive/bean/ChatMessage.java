package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class ChatMessage {

    /**
     * An unset type stays 0, which is outside the listed codes 1–4.
     */
    public String name;
    public String message;
    //消息的类型 1用户进来 2点赞 3关注用户 4购买
    public int type;

    //用户信息颜色需要区别出来
    public int colorIndex;

    public boolean ifConcern;//是否讲师
}
