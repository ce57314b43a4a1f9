/*
 * Small key-value store on disk: get makes sure an ACache folder exists under the app cache
 * directory, and each key maps to one file there. Values go in and out by Java serialization. Read
 * and write errors are printed and swallowed, so put reports nothing and getAsObject gives null.
 */
package com.sybenex.shangang.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个 key 一个文件，保存在应用缓存目录的 ACache 文件夹，进程重启后仍在。
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal; for example, key "a" maps to file "97".
        // A null key throws.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存对象（序列化写入文件）
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象；没有或读不出时返回 null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除缓存
     */
    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }
}
