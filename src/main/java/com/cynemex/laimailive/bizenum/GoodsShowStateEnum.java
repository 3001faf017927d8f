/*
 * Maps the integer codes 0, 1 and 2 to product display states, each with a Chinese description.
 */
package com.cynemex.laimailive.bizenum;

/**
 * desc  : 商品状态
 */

public enum GoodsShowStateEnum {
    NONE(0, "没操作"),//只显示商品
    WAIT(1, "待讲解"),//显示商品 加将讲解按钮
    EXPLAIN(2, "讲解中");//显示商品 加取消讲解按钮

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    GoodsShowStateEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans every state in turn and returns the first one whose code matches. An unmatched code
     * such as 3 or -1 returns null, so callers must check for null.
     */
    public static GoodsShowStateEnum fromCode(int code) {
        for (GoodsShowStateEnum state : GoodsShowStateEnum.values()) {
            if (code == state.code) {
                return state;
            }
        }
        return null;
    }
}
