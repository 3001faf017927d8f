/*
 * Formats visitor counts for display. Counts of 10000 and above are shown in units of ten thousand
 * with a "w" suffix.
 */
package com.cynemex.laimailive.utils;

import java.math.BigDecimal;

public class NumberUtil {

    public static String getVisitorNum(int visitorNum) {
        String numStr = "";
        if (visitorNum < 10000) {
            numStr = visitorNum + "";
        } else {//计算多少万
            // Truncates rather than rounds: 15999 gives 1.5999, cut to 1.5, shown as 1.5w. 20000
            // gives 2.0, which is trimmed to 2w.
            double numDouble = visitorNum * 1.0 / 10000;//直接舍去，保留1位小数
            numStr = subZeroAndDot(BigDecimal.valueOf(numDouble).setScale(1, BigDecimal.ROUND_DOWN).toString()) + "w";
        }
        return numStr;
    }

    /**
     * 去除小数点后的0
     */
    public static String subZeroAndDot(String s) {
        if (s != null) {
            // Only strings with a dot after the first character are trimmed, so whole numbers such
            // as 100 keep their zeros.
            if (s.indexOf(".") > 0) {
                s = s.replaceAll("0+?$", ""); //去掉多余的0
                s = s.replaceAll("[.]$", ""); //如最后一位是.则去掉
            }
        }
        return s;
    }
}
