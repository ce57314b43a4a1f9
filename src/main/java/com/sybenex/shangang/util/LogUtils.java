/*
 * Thin logcat wrappers plus a writer for an append-only text log. e and i pass the message through
 * String.valueOf, so a null message is logged as the text "null". writeLogToFile creates missing
 * parent directories, appends one UTF-8 line per call and closes the stream after each write.
 */
package com.sybenex.shangang.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * 日志：logcat 输出，以及把定位日志追加写入文件。
 */
public class LogUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 在 filePath 文件末尾追加一行；写不进去（如没有存储卡）时只记 logcat。
     */
    public static void writeLogToFile(String msg, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If mkdirs fails, opening the stream throws an IOException, which the catch logs to
            // logcat.
            dir.mkdirs();
        }
        Writer writer = null;
        try {
            // true opens the file in append mode, so earlier lines are kept.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), UTF_8);
            writer.write(msg + "\n");
        } catch (IOException e) {
            Log.e("LogUtils", "writeLogToFile " + filePath + ": " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
