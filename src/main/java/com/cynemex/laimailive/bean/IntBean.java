/*
 * Response whose payload is a single int, 0 if absent.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class IntBean extends BaseResultBean{

    public int data;
}
