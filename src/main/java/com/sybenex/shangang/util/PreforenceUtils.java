/*
 * Reads and writes SharedPreferences through the application instance from
 * MyApplication.getInstance(), so callers need no Context. getSharedPreferences records the chosen
 * file in a static field, and every later setData writes to that file, so it must be called first.
 * getBooleanData opens its file by name on each call and leaves that choice unchanged.
 */
package com.sybenex.shangang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenex.shangang.base.MyApplication;

/**
 * 不需要 Context 的 SharedPreferences 读写（用应用的 Context）：
 * getSharedPreferences 选定文件，随后的 setData 写入该文件。
 */
public class PreforenceUtils {

    /**
     * Shared by all callers; whichever call to getSharedPreferences came last decides the file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * 选定要写入的文件
     */
    public static SharedPreferences getSharedPreferences(String fileName) {
        sharedPreferences = open(fileName);
        return sharedPreferences;
    }

    public static void setData(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        current().edit().putString(key, value).commit();
    }

    public static void setData(String key, boolean value) {
        current().edit().putBoolean(key, value).commit();
    }

    /**
     * fileName 文件里 key 的布尔值，没有时为 false
     */
    public static boolean getBooleanData(String fileName, String key) {
        return open(fileName).getBoolean(key, false);
    }

    private static SharedPreferences current() {
        if (sharedPreferences == null) {
            throw new IllegalStateException("先调用 getSharedPreferences 选定文件");
        }
        return sharedPreferences;
    }

    private static SharedPreferences open(String fileName) {
        return MyApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
