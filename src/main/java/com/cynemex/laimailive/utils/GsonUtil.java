package com.cynemex.laimailive.utils;

import com.google.gson.Gson;

/**
 * Description : Json 转换
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJsonStr(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
