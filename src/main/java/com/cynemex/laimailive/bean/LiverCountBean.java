/*
 * Response with a count plus merchant logo and title.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class LiverCountBean extends BaseResultBean{

    public DataBean data;

    public static class DataBean {
        public int count;
        public String logoImageUrl;
        public String merchantTitle;
    }
}
