// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. Written from the app's callers only; not the SDK's code. It stands in for the device and
// the location service: each start() reports one fix, taken from the Java system property
// "shangang.location" ("latitude,longitude,address", e.g. "39.9042,116.4074,北京市东城区"; the
// address may be left out) or, when that is unset, from a fixed position in Xi'an.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    static final String PROPERTY = "shangang.location";
    static final String DEFAULT_LOCATION = "34.3416,108.9398,陕西省西安市";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;
    /** Counts stops, so that a fix posted before a stop is not delivered after it. */
    private volatile int stops;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Reports one fix to every registered listener, on the main thread. May be called from any
     * thread and again while started (MyApplication starts it every two minutes).
     */
    public synchronized void start() {
        started = true;
        final int stopsAtStart = stops;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stops != stopsAtStart) {
                    return;
                }
                BDLocation location = readSetting();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Fixes posted before the stop are dropped. */
    public synchronized void stop() {
        started = false;
        stops++;
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /** Accepted: the stand-in runs no service that could be put in the foreground. */
    public void enableLocInForeground(int id, Notification notification) {
    }

    private static BDLocation readSetting() {
        String setting = System.getProperty(PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            setting = DEFAULT_LOCATION;
        }
        String[] parts = setting.split(",", 3);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String address = parts.length == 3 ? parts[2].trim() : null;
            return new BDLocation(latitude, longitude, address);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(
                    PROPERTY + " must be \"latitude,longitude,address\", not \"" + setting + "\"", e);
        }
    }
}
