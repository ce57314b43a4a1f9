/*
 * Keeps location reporting alive in the background. onCreate takes a partial wake lock, and each
 * onStartCommand registers a reStartGPS receiver once and calls startMyService. That method sets
 * the log path, starts a muted looping player, rebuilds the Baidu LocationService with
 * setLocationOption and arms two timers. One timer restarts ServiceProtect every minute if it has
 * stopped. The other rebuilds the location client every 450 s. Fixes arrive in mListener, which
 * stores a locationType flag, logs each fix and broadcasts accepted points under the location
 * action.
 */
package com.sybenex.shangang.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.entity.HistoryPointEntity;
import com.sybenex.shangang.util.LogUtils;
import com.sybenex.shangang.util.PreforenceUtils;
import com.sybenex.shangang.util.ReadConfigTXTUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceLocationSubmit extends Service {

    public static final String TAG = "com.sybenex.shangang.service.ServiceLocationSubmit";

    public static String isfirst = "0";

    private static HashMap<String, String> map = new HashMap<>();

    /**
     * timer runs the guard check and timerGPS the periodic rebind; timerTask rebuilds both, and
     * onDestroy cancels both.
     */
    private Timer timer, timer2, timerGPS, timerPlay;
    private TimerTask task, taskGPS, taskPlay, task2;
    //声明系统的电源管理器
    private Boolean isInto = false, isIntoSide = isInto;
    /**
     * Acquired once in init and released in onDestroy; a partial wake lock keeps the CPU running
     * while the screen is off.
     */
    PowerManager.WakeLock wakeLock = null;
    private String address;
    private String flag_dingWei;//标记是否开始定位
    /**
     * Created on a worker thread in startMyService only when null, and released in both onDestroy
     * and onUnbind.
     */
    private MediaPlayer mPlayer;
    private int playCount = 0;
    private NotificationManager notificationManager;


    protected String latitude;
    protected String longitude;
    protected boolean isDingwei;
    protected String status;
    private String currentTime, firstTime, endTime;
    /**
     * Stays 0 until the first taskGPS run, which only sets it to 1; this stops the client that
     * startMyService has just built from being rebuilt at once.
     */
    int gpsReady = 0;
    public boolean flagLogin;


    /**
     * 定位结果类型，61、66、161 为定位成功
     */
    private int locType;
    /**
     * Set to 9 when onReceiveLocation gets a fix whose type is not offline, GPS or network.
     */
    private int diagnosticType;
    private int gpsStatus;// gps定位结果，gps定位精度
    /**
     * Stays null until startMyService sets it; all file log writes in this class use it.
     */
    private String filePath;

    private boolean locationSuccess;

    private SharedPreferences sp;
    /**
     * Replaced by a new instance on every start and every periodic rebind; stopLocation must run
     * first so the old client stops and drops mListener.
     */
    public LocationService locationService;//百度定位的服务
    MediaPlayer player;


    /**
     * Runs once per instance before any onStartCommand, so the wake lock is held for the service's
     * whole life.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * The wake lock is acquired without a timeout and is held until onDestroy releases it.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void init() {
        // 保存访问电源的wakeLock
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 实例化保存电源的wakeLock
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG);
        //notification
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //去获取wakeLock
        wakeLock.acquire();

    }

    /**
     * Can run many times per instance. The null check registers the reStartGPS receiver only once,
     * but startMyService rebuilds the location client and timers on every call. START_STICKY asks
     * the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter intentFilter = new IntentFilter();//IntentFilter 意图过滤器
        intentFilter.addAction("reStartGPS");//过滤器添加 动作名称
        if (myGpsReceiver == null) {
            myGpsReceiver=new MyGpsReceiver();
            registerReceiver(myGpsReceiver, intentFilter);
        }
        startMyService();
        return Service.START_STICKY;
    }

    /**
     * 定时任务
     */
    private void timerTask(){
        // The login flag is only stored; the timers below are armed whatever its value.
        flagLogin = PreforenceUtils.getBooleanData("loginInfo", "isLogin");

        // A cancelled Timer cannot schedule again, so a new one is made in both branches;
        // cancelling first keeps repeated starts from leaving two schedules running.
        if (timer != null ) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else{
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so the old task is cancelled and new task
        // objects are built below.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timerGPS != null) {
            timerGPS.cancel();
            timerGPS = null;
            timerGPS = new Timer();
        } else {
            timerGPS = new Timer();
        }
        if (taskGPS != null) {
            taskGPS.cancel();
            taskGPS = null;
        }


        //去定时启动Service

        task = new TimerTask() {

            @Override
            public void run() {
                flag_dingWei = "1";
                //检查守护服务是否在运行
                boolean runService = MainActivity.isServiceWorked(ServiceLocationSubmit.this, "com.sybenex.shangang.service.ServiceProtect");
                if (!runService) {
                    //如果Service服务没有运行就启动Service
                    Intent intentServiceXGC = new Intent(ServiceLocationSubmit.this,
                            ServiceProtect.class);
                    startService(intentServiceXGC);

                }
            }
        };
        // First check after 1 s, then every 60 s (1000 * 60 ms).
        timer.schedule(task, 1000, 1000 * 60);

        // 定位设置

        taskGPS = new TimerTask() {

            @Override
            public void run() {
                // The first run fires at delay 0, right after startMyService has built a client,
                // so only the later runs rebuild it.
                if (gpsReady != 0) {//第一次执行不进行 定位
                    // Detaches mListener from the old client and stops it before replacing it, so
                    // only one client delivers fixes to the listener.
                    stopLocation();
                    locationService = new LocationService(
                            ServiceLocationSubmit.this, true);// 开启定位服务
                    // Must follow the assignment above, because setLocationOption configures
                    // whatever instance locationService holds.
                    setLocationOption();
                    locationService.registerListener(mListener);
                    locationService.start();// 开启定位

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // 获取系统时间
                    Date date = new Date(System.currentTimeMillis());
                    // 系统时间的格式化
                    currentTime = simpleDateFormat.format(date);
                    LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位重新绑定", filePath);

                }
                gpsReady = 1;

            }
        };
        // With delay 0 the first run is only the gpsReady pass; rebuilds then happen at 450 s, 900
        // s, 1350 s and so on.
        timerGPS.schedule(taskGPS, 0, 1000 * 450); // 每七分半钟重新绑定定位

    }

    /**
     * Returns a new Binder on each bind; both of its methods are empty, so binding gives callers
     * no control over the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * Cancels both timers, frees the silent player, stops location and clears the isShow
     * preference before releasing the wake lock and the receiver.
     */
    @Override
    public void onDestroy() {

        if (timer != null) {
            timer.cancel();// 计时器取消
            timer = null;
        }
        if (task != null) {
            task.cancel();// 计时器取消
            task = null;
        }
        if (timerGPS != null) {
            timerGPS.cancel();// 计时器取消
            timerGPS = null;
        }
        if (taskGPS != null) {
            taskGPS.cancel();// 计时器取消
            taskGPS = null;
        }

        if(mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        stopLocation();

        gpsReady = 0;
        PreforenceUtils.getSharedPreferences("dialogStatus");
        PreforenceUtils.setData("isShow", false);
        //取消wakeLock
        wakeLock.release();
        LogUtils.e(TAG,"ServiceLocationSubmit stop: " + System.currentTimeMillis());

        LogUtils.writeLogToFile("currentTime=" + currentTime + "--AppService停止 被销毁", filePath);
        // Pairs with the one-time registration in onStartCommand.
        unregisterReceiver(myGpsReceiver);
    }


    /**
     * Stops location and cancels timer, task, timerGPS and taskGPS without null checks, so it
     * expects startMyService to have run first; the play timer and both players are checked for
     * null before release.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        locationService.stop();
        locationService.unregisterListener(mListener);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        timerGPS.cancel();
        timerGPS = null;
        taskGPS.cancel();
        taskGPS = null;
        if (timerPlay != null) {
            timerPlay.cancel();
            timerPlay = null;
        }
        if (taskPlay != null) {
            taskPlay.cancel();
            taskPlay = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        return super.onUnbind(intent);
    }




    /**
     * 定位服务配置
     */
    private void setLocationOption() {
        // Called only after locationService has been given a new instance, because it configures
        // that client and attaches the notification to it.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setWifiCacheTimeOut(15 * 1000);// 15S内有效，单位毫秒
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认为无地址
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);
        option.setIsNeedAltitude(true);
        // Over one 450 s client lifetime, a 2000 ms span gives about 450000 / 2000 = 225 location
        // requests before the next rebuild.
        option.setScanSpan(2000); // 设置发起定位请求的间隔时间为2000ms

        // 打开GPS
        option.setOpenGps(true);

        // 禁用缓存
        option.disableCache(true);
        option.setIgnoreKillProcess(true);

        // 设置模拟定位模式
        option.setEnableSimulateGps(true);

        //用于构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        //设置通知栏显示图标
        builder.setSmallIcon(R.drawable.logo)
                .setTicker("货运助手")
                .setContentTitle("货运助手正在运行")
                .setAutoCancel(false);
        Notification notification = builder.build();
        // Assigning the field replaces any flags the builder set, so FLAG_ONGOING_EVENT is the
        // only flag left.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        locationService.enableLocInForeground(notification);
        locationService.setLocationOption(option);


    }

    /**
     * 百度定位监听类
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // Runs for each fix the client delivers. locationType is first written as 1, then kept at
        // 1 when GPS accuracy status equals 3 and set to 0 otherwise; a null location leaves it at
        // 1. Only offline, GPS and network fixes are turned into a HistoryPointEntity and
        // broadcast; other types are logged with their description. Any exception is written to
        // the log file and swallowed, so later fixes are still handled.
        @Override
        public void onReceiveLocation(BDLocation location) {

            //获取系统事件
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //获取系统事件
            Date date = new Date(System.currentTimeMillis());
            //系统事件的格式化
            String currentTime = simpleDateFormat.format(date);

            try {

                //定位 信息
                PreforenceUtils.getSharedPreferences("lonlat");
                PreforenceUtils.setData("locationType", "1");
                if (location != null) {
                    gpsStatus = location.getGpsAccuracyStatus();
                    // 获取当前GPS状态
                    if (location.getGpsAccuracyStatus() == 3) {
                        PreforenceUtils.setData("locationType", "1");
                    } else {
                        PreforenceUtils.setData("locationType", "0");
                    }
                } else {
                    PreforenceUtils.setData("locationType", "1");
                }

                LocationManager locationManager = (LocationManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

                LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位监听-"
                        + location, filePath);
                if (location == null) {
                    LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位监听-定位失败" +
                            "onReceiveLocation：" + "locationSuccess=" + locationSuccess +
                            "--location=null", filePath);
                } else {
                    locType = location.getLocType();

                    // These are the same three types that gpsSuccess accepts.
                    if (location.getLocType() == BDLocation.TypeOffLineLocation
                            || location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        HistoryPointEntity entity = new HistoryPointEntity();
                        // The address field holds the speed as text; a speed of 12.5 is stored as
                        // "12.5". Latitude and longitude are also stored as strings.
                        entity.setAddress(location.getSpeed() + "");
                        entity.setLat(location.getLatitude() + "");
                        entity.setLon(location.getLongitude() + "");


                        LogUtils.e(TAG, "定位监听" + "+" + "currentTime=" + currentTime + "--locType=" + locType + "--定位监听-" + "longitude=" + location.getLongitude() + "--latitude=" + location.getLatitude() + "--address：" + location.getAddress() + "--speed：" + location.getSpeed());
                        LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位监听-" + "longitude="
                                + location.getLongitude() + "--latitude=" + location.getLatitude() + "--address："
                                + location.getAddress() + "--speed：" + location.getSpeed(), filePath);
                        // Receivers registered for the location action get the entity under the
                        // location extra; putExtra only accepts it because HistoryPointEntity is
                        // Serializable or Parcelable.
                        Intent intent = new Intent();
                        intent.setAction("location");
                        intent.putExtra("location", entity);
                        sendBroadcast(intent);
                    } else {
                        diagnosticType = 9;
                        LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位监听-" + "onReceiveLocation："
                                + "locationSuccess=" + locationSuccess + "--location.getLocType()=" + location.getLocType()
                                + "--location.getLocTypeDescription()：" + location.getLocTypeDescription(), filePath);
                    }
                }

            } catch (Exception e) {
                e.getMessage();
                LogUtils.writeLogToFile(currentTime +
                        "--onReceiveLocation方法异常-" + e.getMessage(), filePath);
            }

        }

        // Copies the diagnostic locType into the field that gpsSuccess reads. The diagnosticType
        // parameter hides the field and is only logged. The timestamp comes from the currentTime
        // field that startMyService or taskGPS last set, not the current time.
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType,
                                           String diagnosticMessage) {
            ServiceLocationSubmit.this.locType = locType;
            LogUtils.writeLogToFile("currentTime=" + currentTime + "--定位监听-"
                    + "onLocDiagnosticMessage：" + "locationSuccess=" + locationSuccess
                    + "--locType=" + locType
                    + "--diagnosticType="
                    + diagnosticType
                    + "--diagnosticMessage：" + diagnosticMessage, filePath);
            LogUtils.e(TAG, diagnosticMessage);

        }
    };


    private List<LatLng> locationList = new ArrayList<LatLng>();
    private List<LatLng> inLocationList = new ArrayList<LatLng>();


    /**
     * Called from onStartCommand on every start. currentTime holds only the yyyy-MM-dd date here,
     * and later taskGPS runs overwrite it with date and time.
     */
    public void startMyService() {
        //获取系统事件
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //获取系统事件
        Date date = new Date(System.currentTimeMillis());
        //系统事件的格式化
        currentTime = simpleDateFormat.format(date);
        // 在服务启动的时候初始化日志文件
        String sdpahtFile = ReadConfigTXTUtil.getSDPath() + "/sgwlLocationLog.txt";
        // Set again on each start; the listener, the timers and onDestroy all write to this path
        // afterwards.
        filePath = sdpahtFile;
        LogUtils.writeLogToFile("currentTime=" + currentTime + "---App启动", filePath);


        //----------------------------------播放音频-----------------------------------
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        endTime = sdf.format(new Date(System.currentTimeMillis()));
        // firstTime and endTime both begin at the same start timestamp.
        firstTime = endTime;

        // Creates the player on a separate thread. The null check leaves an existing player
        // running on repeated starts, so only one looping player exists, playing at volume 0 on
        // both channels.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 静音循环播放音频
                if (mPlayer == null) {
                    mPlayer = MediaPlayer.create(getApplicationContext(),
                            R.raw.voice);
                    mPlayer.setLooping(true);
                    mPlayer.start();
                    mPlayer.setVolume(0, 0);
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogUtils.e(TAG, "播放完成");
                            mPlayer.start();
                        }
                    });
                }
            }
        }).start();
        // Uses the same stop-then-rebuild order as taskGPS, so a repeated start replaces the
        // client rather than adding a second one.
        stopLocation();
        locationService = new LocationService(this,
                true);// 开启定位服务
        setLocationOption();
        locationService.registerListener(mListener);
        locationService.start();
        // 开启定位

        timerTask();

        // Logged after timerTask has armed both timers.
        LogUtils.e(TAG, "onStartCommand--One");

    }


    /**
     * Passes the log path to LocationService.reStart; the reStartGPS broadcast handler works
     * differently, since it only stops the client and detaches mListener.
     */
    public void reStartGPS() {
        locationService.reStart(filePath);
        LogUtils.e(TAG, "定位重启");
    }


    /**
     * True only when the last recorded locType is offline, GPS or network; the negated chain of
     * inequalities is the OR of the three equalities. A GPS fix gives true, and a failure type
     * recorded by onLocDiagnosticMessage gives false.
     */
    public boolean gpsSuccess() {
        return !(locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeGpsLocation
                && locType != BDLocation.TypeNetWorkLocation);
    }

    /**
     * Does nothing before a client exists. Otherwise it detaches mListener and stops the client,
     * and the field still points at the stopped instance.
     */
    private void stopLocation() {
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }


    /**
     * Both methods are empty, so calling them through the bound interface has no effect.
     */
    public class Binder extends android.os.Binder implements ServiceInterface {
        @Override
        public void startMyService() {
        }

        @Override
        public void setLocation() {

        }
    }

    /**
     * Created and registered once in onStartCommand and unregistered in onDestroy.
     */
    private MyGpsReceiver myGpsReceiver;

    class MyGpsReceiver extends BroadcastReceiver {

        /**
         * Stops the client and detaches mListener but builds no new one, so fixes stop until
         * taskGPS rebuilds the client within 450 s or startMyService runs again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            locationService.stop();
            locationService.unregisterListener(mListener);
        }
    }

}
