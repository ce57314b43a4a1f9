/*
 * Thin wrapper around one Baidu LocationClient: listeners registered here receive its fixes, and
 * start, stop, restart and option changes all pass through objLock. A new option stops a running
 * client and leaves it stopped, so start must be called again afterward. reStart also appends a
 * timestamped line to a log file through LogUtils.
 */
package com.sybenex.shangang.service;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sybenex.shangang.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 百度定位的封装：一个 LocationClient，登记的监听器收到每次定位结果。
 */
public class LocationService {

    /**
     * 前台定位通知的编号
     */
    private static final int NOTIFICATION_ID = 1001;
    private final LocationClient client;
    /**
     * Guards the client's start, stop, restart and option changes; listener registration and
     * unregistration run outside it.
     */
    private final Object objLock = new Object();

    /**
     * @param useDefaultOption true 时先用默认参数（bd09ll、需要地址、2 秒一次），setLocationOption 可替换
     */
    public LocationService(Context locationContext, boolean useDefaultOption) {
        synchronized (objLock) {
            // Uses the application context, so the client keeps no reference to the caller's
            // Activity.
            client = new LocationClient(locationContext.getApplicationContext());
            if (useDefaultOption) {
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            // A null listener is not registered, and false is returned.
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (objLock) {
            // A running client is stopped before the new option is applied, and nothing here
            // starts it again.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /**
     * 定位在前台运行，通知栏显示 notification
     */
    public void enableLocInForeground(Notification notification) {
        // Passes the fixed id 1001 on every call.
        client.enableLocInForeground(NOTIFICATION_ID, notification);
    }

    public void start() {
        synchronized (objLock) {
            client.start();
        }
    }

    public void stop() {
        synchronized (objLock) {
            client.stop();
        }
    }

    /**
     * 重新开始定位，并把重启时间记入日志文件 filePath
     */
    public void reStart(String filePath) {
        synchronized (objLock) {
            client.restart();
        }
        // Formatted in the default time zone as year-month-day hour:minute:second.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位重启", filePath);
    }

    private static LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Hight_Accuracy is spelled as in the SDK enum, and the scan span of 2000 is in
        // milliseconds.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        return option;
    }
}
