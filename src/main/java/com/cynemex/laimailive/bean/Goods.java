/*
 * Product row. Six private string fields are reached through getters and setters, while showState
 * and isPopSpu are public and assigned directly.
 */
package com.cynemex.laimailive.bean;

/**
 * Description :
 */
public class Goods {

    /**
     * Price and bonus are held as strings, so any arithmetic on them needs parsing first. Getters
     * return null until the setter is called.
     */
    private String spuCode;
    private String price;
    private String spuTitle;
    private String spuImage;
    private String bonus;
    /**
     * Exposed only through getFlag and setFlag. Its values aren't interpreted in this class.
     */
    private String flag;

    //显示商品状态 0正在讲解 1准备讲解 2已讲解
    public int showState;

    //判断是否直接弹出商品
    public boolean isPopSpu = false;

    public String getSpuCode() {
        return spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpuTitle() {
        return spuTitle;
    }

    public void setSpuTitle(String spuTitle) {
        this.spuTitle = spuTitle;
    }

    public String getSpuImage() {
        return spuImage;
    }

    public void setSpuImage(String spuImage) {
        this.spuImage = spuImage;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
