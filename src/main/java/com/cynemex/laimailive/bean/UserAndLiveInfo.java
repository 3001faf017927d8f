/*
 * Response returning the current user's profile and live status.
 */
package com.cynemex.laimailive.bean;

import java.io.Serializable;

/**
 * Description :
 */
public class UserAndLiveInfo extends BaseResultBean{

    public UserBean data;

    /**
     * Serializable, so the object can be stored in a Bundle or Intent. The same type backs
     * Constants.userSession.
     */
    public static class UserBean implements Serializable {
        public String userId;
        public String sharingCopywriters;
        public String phone;
        /**
         * These codes differ from liveState in the room beans: here 1 is preview and 2 is live,
         * while there 1 is live and 3 is preview.
         */
        public int liveStatus;//0.未开播,1.预告,2.直播,3.回播
        public String liveTime;
        public String bannerImageUrl;
        public String posterImageUrl;
        public String userName;

        public String logoImageUrl;
        public String merchantTitle;
    }
}
