/*
 * Data for a share action. The constructor sets the basic title, content, URL and image. Callers
 * assign the poster, shop, live-room, QR and copy-link fields directly after construction.
 */
package com.cynemex.laimailive.bean;

public class AppShareBean {

    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImage;
    /**
     * Both toggles start true, so a caller only needs to set them to turn an option off.
     */
    public boolean showPoster = true;      //展示生成海报 默认展示
    public boolean showCopyLink = true;    //展示复制链接 默认展示

    public String shopHeadImage;           //店铺头像
    public String shopName;
    public String liveRoomCover;
    public String liveRoomTitle;
    /**
     * A plain int with no shown mapping. It defaults to 0 if never set.
     */
    public int liveRoomState;
    public String appointStart;            //直播预告时间
    public String shareQrContent;          //二维码内容
    public String shareCopyLink;           //复制的链接

    public AppShareBean(String shareTitle, String shareContent, String shareUrl, String shareImage) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }
}
