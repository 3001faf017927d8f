/*
 * One goods entry in a live room. The list and room beans embed it.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class ShowGoodsListBean {

     public String source;

     public String livePrice;

     public int showState;

     /**
      * goldMedal and prizeSurplusNum are boxed, so they are null when absent, unlike showState and
      * spuId, which fall to 0.
      */
     public Double goldMedal;

     public String spuCode;

     public int spuId;

     public String price;

     public String spu;

     public String spuImage;

     public String clickUrl;

     public String spuTitle;

     public Integer prizeSurplusNum;
}
