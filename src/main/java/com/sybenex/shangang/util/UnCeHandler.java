package com.sybenex.shangang.util;

import android.content.Context;
import android.util.Log;

import com.sybenex.shangang.base.MyApplication;

/**
 * 全局未捕获异常处理：记录崩溃信息后交给原来的默认处理器。
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UnCeHandler";

    private String packageName;
    /**
     * The default handler at the time this one was made; it is the one installed before this,
     * since MyApplication.init creates this handler before setting it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCeHandler(MyApplication application, Context context) {
        packageName = context != null ? context.getPackageName() : application.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init() takes over the first one's predecessor, so a crash is logged once.
        if (!(current instanceof UnCeHandler)) {
            mDefaultHandler = current;
        } else {
            mDefaultHandler = ((UnCeHandler) current).mDefaultHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, packageName + " 程序异常退出，线程：" + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
