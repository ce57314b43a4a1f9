/*
 * Returns the absolute path of the external storage root, or null unless its state is
 * MEDIA_MOUNTED, so callers must check for null.
 */
package com.sybenex.shangang.util;

import android.os.Environment;

/**
 * 存储卡相关路径
 */
public class ReadConfigTXTUtil {

    /**
     * 外部存储（SD 卡）根目录；未挂载时为 null
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
