/*
 * Watchdog that checks every 5 s whether ServiceLocationSubmit is running and starts it if not.
 * ServiceLocationSubmit checks for this service each minute in the same way, so each can bring the
 * other back. Every onStartCommand rebuilds the timer and task, and onDestroy cancels the timer.
 * The service returns START_STICKY and refuses binding.
 */
package com.sybenex.shangang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceProtect extends Service {

    public static final String TAG = "com.sybenex.shangang.logistics.ServiceProtect";

    private Timer timer;
    private TimerTask task;

    public ServiceProtect() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind, so no client can obtain the Binder defined below.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG, "onStartCommand");
        // Called on every start command, so each restart replaces the running schedule rather than
        // adding another.
        timeTask();

        return Service.START_STICKY;
    }

    /**
     * Cancels first and always makes a new Timer, because a cancelled Timer cannot schedule again;
     * this leaves exactly one schedule after repeated starts.
     */
    private void timeTask() {
        if (timer != null) { //定时器
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (task != null) { //定时任务
            task.cancel();
            task = null;
        }

        task = new TimerTask() {
            @Override
            public void run() {
                LogUtils.e(TAG, "ServiceProtect Run: " + System.currentTimeMillis());
                // Matches the service by its fully qualified class name, which must stay in step
                // with the class's real package.
                boolean runService = MainActivity.isServiceWorked(ServiceProtect.this, "com.sybenex.shangang.service.ServiceLocationSubmit");
                if (!runService) {
                    Intent intentServiceXGC = new Intent(
                            ServiceProtect.this,
                            ServiceLocationSubmit.class);
                    startService(intentServiceXGC);
                }
            }
        };

        // Delay 0 and a 5000 ms period: the first check runs at once, then at 5 s, 10 s, 15 s and
        // so on.
        timer.schedule(task, 0, (long) (1000 * 5));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer also stops the scheduled task, so no restart checks run after
        // destruction.
        if (timer != null) { //定时器
            timer.cancel();
            timer = null;
        }
        LogUtils.e(TAG, "ServiceProtect stop: " + System.currentTimeMillis());
    }

    public class Binder extends android.os.Binder implements ServiceInterface {

        @Override
        public void startMyService() {
            LogUtils.e(TAG, "onStartCommand--Two");
        }

        @Override
        public void setLocation() {

        }
    }
}
