/*
 * Live-room detail response. Its DataBean covers room state, host, playback URLs, goods, visitors,
 * and marketing links given as image/jump pairs.
 */
package com.cynemex.laimailive.bean;

import java.util.List;

/**
 * Description :
 */
public class ZhiboRoomInfoBean extends BaseResultBean{


    public DataBean data;

    /**
     * One marketing link: the image to show and the URL to open when tapped.
     */
    public static class MarketUrlsBean {
        public String imageUrl;
        public String jumpUrl;
    }

    /**
     * Has the same fields as TimeLiveShowRoomBean.DataBean, except that marketUrls is typed as
     * MarketUrlsBean. Code written for one bean's links can't be reused unchanged for the other.
     */
    public static class DataBean {
        public String appointStart;
        public String liveUserId;

        //0未开始,1直播中,2直播结束,3预告
        public int liveState;
        public String headimgurl;
        public String nickname;
        public String title;    //直播标题
        public String liveTime;
        public String cover;

        public String imId;

        public boolean ifConcern;
        /**
         * -1 means not logged in, 0 not purchased, 1 purchased. A boolean can't hold these.
         */
        public int ifWatchLive;//-1.未登录,0.未购买,1.已购买
        public int ifWatchFirst;//是否第一次进入直播间
        public boolean ifOver;

        public String streamUrl;
        public String rtmpplayURL;
        public String hdlplayURL;
        public String hlsplayURL;
        /**
         * Numeric room id, separate from the string imId used for chat.
         */
        public int roomId;//直播间间id

        public int luckDrawNum;
        public int goodsCount;
        public int giftNum;
        public int seeActivityTime;

        public String playSign;
        public int visitorNum;
        public String shopName;
        public List<ShowGoodsListBean> showGoodsList;
        public List<String> visitors;
        public boolean ifNormalPush;
        /**
         * Null when absent. Each entry's image and jumpUrl may also be missing.
         */
        public List<MarketUrlsBean> marketUrls;//营销链接

        /**
         * Any value above 0 means a live countdown exists. 0 means none.
         */
        public int liveCountDown;//0 没直播倒计时   >0 存在直播倒计时
        public boolean ifRegisterIm;//是否注册IM(false 为未注册)
        public int ifMarketUrl;//是否新开窗口打开营销链接(0 不是  1是)

        public String streamBackUrl;//直播源地址
    }
    
    
}
