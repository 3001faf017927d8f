/*
 * Response to putting goods on or off display, with a result code and the updated goods list.
 */
package com.cynemex.laimailive.bean;

import java.util.List;

/**
 * Description :
 */
public class ZhuBoUpAndDownGood extends BaseResultBean{

    public DataBean data;
    public static class DataBean {
        public int result;
        public List<ShowGoodsListBean> showGoodsList;

    }
}
