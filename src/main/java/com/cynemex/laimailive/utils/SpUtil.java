/*
 * Keeps string, boolean and serialized-object values in one private SharedPreferences file,
 * looking the file up again through getSp on every read and write and applying each write
 * asynchronously. Beans are stored through putString and read back through getString, so a key
 * used for a bean holds a Base64 string, and getString on that key returns the encoding rather
 * than an object.
 */
package com.cynemex.laimailive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description : SharedPreferences 存取，文件名 "laimailive"
 */
public class SpUtil {

    private static final String FILE_NAME = "laimailive";

    /**
     * MODE_PRIVATE lets only this app read the file, and the framework returns the same instance
     * for the same name within a process, so looking it up on each call reaches the same
     * preferences.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // straight after sees the new value, but a process death before the disk write can lose
        // it.
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores a Serializable object as Base64 of its Java serialization. A null object removes the
     * key; an object that cannot be serialized is not stored.
     */
    public static void putBean(Context context, String key, Object bean) {
        if (bean == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The stream is closed before toByteArray is read because closing flushes
            // ObjectOutputStream's buffered block data into bos; without it the stored bytes could
            // be cut short.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            oos.close();
            // NO_WRAP keeps the encoding on one line and matches the flag getBean decodes with.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Failures such as NotSerializableException only print a trace, and whatever value was
            // stored under the key before stays unchanged.
            e.printStackTrace();
        }
    }

    // Returns null when nothing is stored or the stored value cannot be read back.
    public static Object getBean(Context context, String key) {
        String value = getString(context, key, null);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // A stored class whose serialVersionUID has since changed throws InvalidClassException
            // here, which the catch below turns into null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
