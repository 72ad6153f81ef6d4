/*
 * Reads and writes ints and strings in the app's private "config" preferences file. Whichever
 * method runs first caches the SharedPreferences handle in a static field, so later calls reuse it
 * and ignore the Context they are passed.
 */
package com.torvolin.sample.fuguizhuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description : 对sharedPreferences的封装
 */
public class SharedPrefsUtil {
    private static SharedPreferences prefs;
    private static String logTag = SharedPrefsUtil.class.getSimpleName();


    public static void putInt(Context cxt, String key, int value) {
        if (prefs == null) {
            // Each method repeats this null check, so any of them may be the first call.
            prefs = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread and its boolean result is dropped, so
        // a failed write goes unreported.
        prefs.edit().putInt(key, value).commit();
    }

    public static void putString(Context cxt, String key, String value) {
        if (prefs == null) {
            prefs = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }


    public static int getInt(Context cxt, String key, int defaultValue) {
        if (prefs == null) {
            prefs = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent; a key stored as another type makes getInt
        // throw ClassCastException.
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(Context cxt, String key,
                               String defaultValue) {
        if (prefs == null) {
            prefs = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getString(key,defaultValue);
    }
}
