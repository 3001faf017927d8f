/*
 * Paged list of live rooms. Callers page on hasNextPage/pages.
 */
package com.cynemex.laimailive.bean;

import java.util.List;

/**
 * Description :
 */
public class LiveRoomListBean extends BaseResultBean{

    public DataBean data;

    public static class DataBean {
        public int total;
        public int pages;
        public boolean hasNextPage;
        public List<LiveRoomBean> list;
    }


}
