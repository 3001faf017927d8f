/*
 * One live room in a list, with stream URLs, cover, shop, goods and viewer count.
 */
package com.cynemex.laimailive.bean;

import java.util.List;

/**
 * Description :
 */
public class LiveRoomBean  {
    public String imId;


    public String streamUrl;

    public String cover;

    public int id;
    public String copyWriter;
    public String headimgurl;
    public String appointStart;
    public String liveUserId;
    public String rtmpplayURL;
    public String shopName;

    public boolean subscribeStatus;
    public String title;    //直播标题

    public List<ShowGoodsListBean> goods;

    /**
     * Defaults to 0 when the field is absent. Per the note, 2 means the room is not shown.
     */
    public int state = 0;//0,1 直播中,2已下课不展示,3预告

    public int visitorNum;  //直播间观看人数

}
