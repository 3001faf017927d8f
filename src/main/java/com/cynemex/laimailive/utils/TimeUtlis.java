package com.cynemex.laimailive.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description : 时间格式
 */
public class TimeUtlis {

    /**
     * "2020-05-01 19:30:00" gives "05月01日 19:30". Null gives "", a time that does not parse is
     * returned as it is.
     */
    public static String getCustomTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    //秒数转 HH:mm:ss，例如 3725 为 "01:02:05"
    public static String getTimeString(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
