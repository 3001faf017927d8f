package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class StringBean extends BaseResultBean{

    /**
     * Stays null unless set, so check status before reading it.
     */
    public String data;
}
