/*
 * Holds app-wide state and background work for a logged-in driver: a shared HTTP client, an
 * activity list, location, push polling and spoken alerts. onCreate publishes the singleton, then
 * sets up crash handling, speech, image loading and location, and starts two timers that do
 * nothing until flagLogin is true. The two-minute timer starts location, and each fix is uploaded
 * through dingWei, whose returned status steers how the next fix is handled. The ten-second timer
 * posts to a main-thread handler, which polls for new orders through getTuiSong (notification and
 * sounds) and getQueuing (spoken result).
 */
package com.sybenex.shangang.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;
import com.sybenex.shangang.util.UnCeHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass; onCreate stores this instance in the static myApplication, so getInstance
 * works for every later caller.
 */
public class MyApplication extends Application {
    private static final boolean BUGLY_IS_DEBUG = true;
    private static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    private static Context context;

    public static final int HANDLER_LOGIN_SUCCESS=1;
    public static final int HANDLER_TUI_SUCCESS=2;
    /**
     * Static Handler created in onCreate; it is null before that.
     */
    public static Handler mhandler;
    public static String downloadDir = "lange/";
    private boolean checkBoxLogin;

    /**
     * Cursor for push polling: it is sent with each tuiSong request and replaced by the server's
     * lastTime on every successful parse, and it is null on the first request.
     */
    private String lastTime;
    public int number_int;

    /**
     * Set from the last dingWei response: "0" makes the next location fix reload goodsOrderNo from
     * preferences, and "1" makes it save null through saveDingWei_grap.
     */
    public String status;

    private SharedPreferences sp,sp_checked;

    public String DriverType,flag;
    public boolean version,version_Toast;
    public boolean flag_updateVersion=false;
    public String version_lange,url_lange;
    public static String localVersion;
    public static String serverVersion;
    public boolean supply;
    public boolean isUsed;
    public boolean isRegister;

    public NotificationManager mNotificationManager;
    Notification.Builder mBuilder;
    int notifyId = 100;

    /**
     * Filled at runtime: location strings by myListener, userCode and goodsOrderNo from the
     * "userCode" preferences, and number from the push response; carCode must be non-null for the
     * location timer to act.
     */
    public String goodsOrderNo,address,latitude,longitude,comPhone,corpCode,carCode,userCode,number;

    /**
     * Started in onCreate and not cancelled in this class; its task runs on the Timer's own
     * background thread.
     */
    public Timer mTimer;
    public long timeDate;
    public Timer mTimer_tui;
    public boolean track;
    public boolean destory_list;
    public boolean push1;
    public boolean push2;
    public boolean push3;


    public  int intentToFlagCurrentItem;

    /**
     * Gate for both timers; while it is false they tick without doing any work.
     */
    public boolean flagLogin;

    public LocationClient locationClient = null;
    public String carNo;
    public String sysTime_car;

    /**
     * Created in the constructor, so addActivity can add to it at once; exit finishes activities
     * but does not remove them from it.
     */
    public List<Activity> activitys = null;

    /**
     * One client shared across the app; BaseManagerBase takes it through getClient and sets its
     * timeout.
     */
    public  AsyncHttpClient client = new AsyncHttpClient();
    public AsyncHttpClient getClient() { return client; }
    public void setClient(AsyncHttpClient client) { this.client = client; }


    /**
     * Assigned first in onCreate; getInstance returns null until then.
     */
    private static MyApplication myApplication;
    public static MyApplication mApplication;
    public MyApplication(){activitys = new LinkedList<Activity>();}
    public static synchronized MyApplication getInstance() {

        return myApplication;
    }

    /**
     * Reads the static context, so onCreate must assign it before calling this.
     */
    private void initBuglyCrashReport(){
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only upload crash reports from the main process
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, BUGLY_ID, BUGLY_IS_DEBUG, strategy);
    }

    // Reads the process name from /proc/<pid>/cmdline
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content, and trim strips the trailing NULs because they sort below space; an empty
            // file gives null.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published before anything else, so init and any later getInstance call find the
        // instance.
        myApplication=MyApplication.this;
        mhandler=new Handler();
        init();

        try {
            // versionName of this package; it stays null if the lookup throws.
            localVersion= getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sp=getSharedPreferences("userCode",MODE_PRIVATE);
        // orderType is read once at start-up, so builder_TuiSong does not see later changes to the
        // preference while the process lives.
        orderType=sp.getString("orderType",null);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // The engine starts asynchronously; onInit selects Chinese and shows a toast if the voice
        // data is missing or unsupported, or if initialisation failed.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS){
                    int supported = textToSpeech.setLanguage(Locale.CHINA);
                    if ((supported == TextToSpeech.LANG_MISSING_DATA)|| (supported == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        Toast.makeText(MyApplication.this, "语音包丢失或语音不支持", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MyApplication.this, "TextToSpeech初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Must come before initBuglyCrashReport, which reads this static context.
        context = getApplicationContext();
        initBuglyCrashReport();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
                .showImageForEmptyUri(R.drawable.icon_empty)
                .showImageOnFail(R.drawable.icon_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Image work runs below normal thread priority, takes the newest requests first (LIFO),
        // keeps one size per image in memory and names disc files by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // The listener and options are set here, before the two-minute timer ever starts the
        // client.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);

        setLocationOption();

        mTimer= new Timer();
        // Runs at once, then every 1000*60*2 = 120000 ms; it starts location only when logged in
        // and both carCode and carNo are known.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(flagLogin) {
                    if(carCode!=null&&carNo!=null) {
                        thread();
                    }
                }
            }
        }, 0,1000*60*2);

        mTimer_tui= new Timer();
        // Runs first after 10000 ms, then every 10000 ms; "checkboxBoolean" defaults to true, so
        // polling stays on unless false was saved. The network work is handed to the main-thread
        // handler instead of running on the timer thread.
        mTimer_tui.schedule(new TimerTask() {
            @Override
            public void run() {
                if(flagLogin){

                    sp_checked=getApplicationContext().getSharedPreferences("userCode",MODE_PRIVATE);

                    checkBoxLogin=sp_checked.getBoolean("checkboxBoolean",true);
                    if(checkBoxLogin) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }, 10000,1000*10);



    }

    /**
     * Created while the application is constructed on the main thread, so handleMessage runs
     * there; message 1 polls push counts first, then queue announcements.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                getTuiSong();
                getQueuing();

            }
        };
    };
    /**
     * Adds the activity unless it is already listed; an empty list takes it without the check, so
     * the same instance never appears twice.
     */
    public void addActivity(Activity activity) {
        if(activitys !=null && activitys.size()>0){
            if (!activitys.contains(activity)) {
                activitys.add(activity);
            }
        }else{
            activitys.add(activity);
        }
    }
    /**
     * Calls finish on each registered activity in list order; the list itself stays unchanged.
     */
    public void exit() {
        if(activitys !=null && activitys.size()>0){
            for (Activity activity : activitys) {
                activity.finish();
                activitys.size();
            }
        }
    }

    /**
     * Wraps an empty Intent with request code 1 and the caller's flags.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(),flags);
        return pendingIntent;

    }

    private TextToSpeech textToSpeech;
    /**
     * Requests queue information for userCode when the push-request network check passes. A
     * non-empty "result" array is spoken as its raw JSON text and queued behind any speech already
     * playing. For example, ["A"] is read out character by character as it appears. A failed
     * server check shows the server message instead.
     */
    public void getQueuing(){
        if(CommonUtils.getNetworkRequest_tuiSong(getApplicationContext())){
            new LoginManager(this, true, "正在获取...").getQueuing(userCode, new AsyncHttpResponseHandler(){
                // The handler's onSuccess returns a list; this override only reacts to the body
                // and returns null.
                public List<DictItemBean>onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result=new String(responseBody);
                    if(CommonMainParser.IsForNet(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if(jsonArray.length()>0){
                                textToSpeech.speak(jsonArray.toString(), TextToSpeech.QUEUE_ADD, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result),getApplicationContext());
                    }
                    return null;
                }

                ;
            });
        }
    }

    /**
     * Polls for new orders with userCode and the lastTime cursor, then updates lastTime, number
     * and flag from the result. Num "3" with flag "0" notifies three new orders. Num "0" with flag
     * "1" still notifies, so the confirm sound can play. Num "0" with flag "0" does nothing.
     */
    public void getTuiSong(){
        if(CommonUtils.getNetworkRequest_tuiSong(getApplicationContext())){
            new LoginManager(this, true, "正在获取...").tuiSong(userCode,lastTime, new AsyncHttpResponseHandler(this){
                public List<DictItemBean>onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result=new String(responseBody);
                    if(CommonMainParser.IsForNet(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                lastTime = CommonUtils.getStringNodeValue(jsonObject2, "lastTime");
                                number = CommonUtils.getStringNodeValue(jsonObject2, "num");
                                flag = CommonUtils.getStringNodeValue(jsonObject2, "flag");
                                // number holds the response's num node and is parsed here as a
                                // decimal int.
                                number_int = Integer.parseInt(number);
                                if(number_int>0||"1".equals(flag)) {
                                    push1=true;
                                    builder_TuiSong();
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result),getApplicationContext());
                    }
                    return null;
                }
                ;

                // Failures are ignored; the next ten-second tick retries with the same lastTime.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }
    }
    private MediaPlayer mp_mediaPlayer,mp_mediaPlayer1;
    private String orderType;
    /**
     * Stays 0, so each new notification replaces the previous one.
     */
    private int notification_id = 0;
    /**
     * Becomes "2" once the first sound finishes, which lets the completion check start the confirm
     * sound.
     */
    String isStop="1";
    /**
     * Posts the notification and plays sounds. "tansper" orders use the dispatch text and sound;
     * other orders use the goods-source text and sound, and add the confirm player when flag is
     * "1". With a count above 0, the first sound plays and is released on completion before isplay
     * runs. With count 0 and flag "1", the first player is released unplayed and the confirm sound
     * plays directly.
     */
    public void builder_TuiSong() {
        mNotificationManager = (NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE);
        // A new builder on each call, bound to the CALENDAR_ID channel on Android O and later.
        mBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CALENDAR_ID) : new Notification.Builder(this);
        if("tansper".equals(orderType)){
            String text = "您有"+ number_int +"个新的调度单";
            mNotificationManager.notify(notification_id, createNotification(text, "请及时查看"));
            mp_mediaPlayer = MediaPlayer.create(this, R.raw.yxddd);
        }else {
            String text = "您有" + number_int + "个新的货源单";
            mNotificationManager.notify(notification_id, createNotification(text, "请及时查看"));
            mp_mediaPlayer = MediaPlayer.create(this, R.raw.yxhyd);
            if ("1".equals(flag)) {
                mp_mediaPlayer1 = MediaPlayer.create(this, R.raw.sureorder);
            }
        }
        if(number_int>0) {
            mp_mediaPlayer.start();
            mp_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp_mediaPlayer.release();
                    isStop="2";
                    Log.e("mp_mediaPlayer","mp_mediaPlayer释放掉了");
                    if ("1".equals(flag)&&"2".equals(isStop)) {
                        isplay();
                    }
                }
            });

        }else if("1".equals(flag)) {
                mp_mediaPlayer.release();
                isplay();
        }

    }
    /**
     * Checks again because mp_mediaPlayer1 is only created for non-"tansper" orders whose flag is
     * "1".
     */
    private void isplay(){
        if ("1".equals(flag) && !"tansper".equals(orderType)) {
            mp_mediaPlayer1.start();;
            mp_mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the confirm player once it has finished.
                    mp.release();
                }
            });
        }
    }
    /**
     * Channel id shared by builder_TuiSong and createNotification; instance initialisers run
     * during construction, so it is set before onCreate.
     */
    public String CALENDAR_ID="channel";
    /**
     * On O and later, it registers the channel on every call, which is allowed for an existing id.
     * The channel sound is null, so only the MediaPlayer sounds are heard. It then writes the
     * title and text into mBuilder, creating the builder if it is null.
     */
    private Notification createNotification(String minTitle, String title){
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CALENDAR_ID,"12345", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("通知组");
            notificationChannel.canBypassDnd();
            notificationChannel.setBypassDnd(true);
            notificationChannel.enableLights(true);
            notificationChannel.setSound(null,null);
            notificationChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(notificationChannel);
            if (mBuilder!=null){
                mBuilder.setTicker(minTitle).setContentTitle(minTitle).setContentText(title);
            }else{
                mBuilder = new Notification.Builder(this,CALENDAR_ID).setTicker(minTitle).setContentTitle(minTitle).setContentText(title);
            }
        }else {
            if (mBuilder!=null){
                mBuilder.setTicker(minTitle).setContentTitle(minTitle).setContentText(title);
            }else {
                mBuilder=new Notification.Builder(this).setTicker(minTitle).setContentTitle(minTitle).setContentText(title);
            }
        }
        notification = mBuilder.setSmallIcon(R.drawable.logo).build();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;

    }


    public void init(){

        // From here on, uncaught exceptions on any thread go to UnCeHandler.
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this,getApplicationContext()));
    }
    /**
     * Called from the two-minute timer's thread on each tick while the login and car conditions
     * hold.
     */
    public void thread() {
        locationClient.start();
    }
    /**
     * GPS on, high-accuracy mode, bd09ll coordinates, and street address plus device direction in
     * each fix.
     */
    public void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }
    /**
     * For each non-null fix, it stores coordinates and address as strings. Then it reloads
     * goodsOrderNo when the last status was "0", or saves null through saveDingWei_grap when it
     * was "1". Finally it reloads userCode and uploads through dingWei. Any other status,
     * including null before the first upload, leaves goodsOrderNo as it was.
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            } else {
                longitude = bdLocation.getLongitude() + "";
                latitude = bdLocation.getLatitude() + "";
                // String concatenation turns a null address into the text "null".
                address = bdLocation.getAddrStr() + "";
                if(longitude!=null&&latitude!=null&&address!=null) {
                    if("0".equals(status)) {
                        goodsOrderNo = sp.getString("goodsOrderNo", null);
                    }else if("1".equals(status)) {
                        SharedPreferencesUtil.getInstanceSharedUtils().saveDingWei_grap(null,getApplicationContext());
                    }
                    userCode=sp.getString("userCode",null);
                    dingWei(userCode,longitude, latitude, address, goodsOrderNo, carCode, carNo);
                }
            }

        }

    };
    /**
     * Uploads the fix with sysTime_car, goodsOrderNo and the car identifiers; the returned status
     * is stored and decides how the next fix is handled.
     */
    public void dingWei(String userCode,String longitude,String latitude,String address,String goodsOrderNo,String carCode,String carNo){
        if(CommonUtils.getNetworkRequest_tuiSong(getApplicationContext())){
            new LoginManager(this, true, "正在定位...").dingWei(userCode,longitude, latitude, address,sysTime_car, goodsOrderNo, carCode, carNo, new AsyncHttpResponseHandler(this){
                public List<DictItemBean>onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result=new String(responseBody);
                    if(CommonMainParser.IsForNet(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            status=CommonUtils.getStringNodeValue(jsonObject2, "status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result),getApplicationContext());
                    }
                    return null;
                }

            });
        }
    }



}
