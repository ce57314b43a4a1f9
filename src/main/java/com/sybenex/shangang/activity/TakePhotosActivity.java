/*
 * Lets the user build a set of up to five photos from the camera or an album picker, then posts
 * them with the current address, longitude and latitude for the booking number received in the
 * launch intent. The shared list images feeds a three-column grid adapter; an entry equal to "0"
 * is handled as the add-photo slot, and every other entry is a local path or a remote URL. A
 * location client started in onCreate refreshes the location field every two seconds, and the
 * upload action is refused until that field is non-null. When photoFlag is "1", the upload action
 * is hidden and the photos already stored on the server for the booking are loaded instead.
 */
package com.sybenex.shangang.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.ImageAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.HistoryPointEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.logic.ImgFileListActivity;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.service.LocationService;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.FileUtil;
import com.sybenex.shangang.util.LogUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.PreforenceUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotosActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.onRecycleItemClickListener {
    /**
     * Filename prefix for camera captures; onClick and onActivityResult must build the same path
     * from it plus imageposition.
     */
    public static final String IMAGE_FILE_NAME = "image_qzb";
    private ImageAdapter adapter;
    private String uploadAdrress;
    private LinearLayout llBottom;
    private LoadingDialog mLoadingDialog;
    private String bookNo;
    private RecyclerView rv_image;
    public LocationService locationService;
    private LocationDataReceiver locationDataReceiver;

    public final static int SELECT_PIC_BY_TACK_PHOTO = 1;
    private TextView tv_camera, tv_xiangce, tv_cancel;
    private TextView tvText;
    private Dialog dialog;
    private Button btnUpload;
    private Button btnTakePhotos;
    private static final String TAG = TakePhotosActivity.class.getName();
    /** Context.RECEIVER_NOT_EXPORTED, available from API 33 */
    private static final int RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * Backs the grid adapter; the adapter keeps this same list, so changes here are shown only
     * after refreshOther is called.
     */
    private List<String> images = new ArrayList<>();
    private List<String> imagesxiangce = new ArrayList<>();
    /**
     * Timestamp taken just before launching the camera; it forms part of the output filename and
     * is saved across recreation so onActivityResult can rebuild the path.
     */
    private long imageposition;
    /**
     * Last accepted fix from the location listener; stays null until the first offline, GPS or
     * network fix arrives, and upload is blocked while it is null.
     */
    public BDLocation location;
    /**
     * Launch mode read from the intent; "1" hides the upload action and loads the stored photos.
     */
    private String photoFlag;
    private RelativeLayout onclick_layout_right;
    private String flag;
    private HistoryPointEntity historyPointEntity;
    private String filePath;
    private String transOrderDetailNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before initview so broadcasts with action "location" can
        // update historyPointEntity for the whole life of the screen; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        locationDataReceiver = new LocationDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("location");
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported, so
        // the not-exported flag is passed there.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(locationDataReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationDataReceiver, filter);
        }
        initview();
        // initview must run first, because it reads photoFlag and bookNo from the intent and
        // creates the adapter that selectPhotos and the result handlers use.
        setLocationOption();
        if ("1".equals(photoFlag)) {
            selectPhotos();
        }
        // Restores the capture timestamp if the activity was recreated while the camera app was in
        // front, so the returned photo is looked up under the right filename.
        if (savedInstanceState != null) {
            imageposition = savedInstanceState.getLong("imageposition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture timestamp across recreation; onCreate reads it back under the
        // same key.
        outState.putLong("imageposition", imageposition);
    }

    /**
     * Fetches the photos already stored for bookNo and shows them in the grid; the LoginManager
     * call carries its own progress message.
     */
    private void selectPhotos() {
        mLoadingDialog = new LoadingDialog(TakePhotosActivity.this);
        mLoadingDialog.dismiss();
        LoginManager loginManager = new LoginManager(TakePhotosActivity.this, true, "正在获取...");
        loginManager.lookPhotos(bookNo, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Matches only when msgcode is the string "1"; any other value, or a failed
                    // parse, leaves the list unchanged.
                    if ("1".equals(jsonObj.get("msgcode"))) {
                        JSONArray result1 = jsonObj.getJSONArray("result");
                        if (result1 != null && result1.length() > 0) {
                            for (int i = 0; i < result1.length(); i++) {
                                JSONObject object = (JSONObject) result1.get(i);
                                // Each result item's relativePath is prefixed with the server file
                                // base, so the list holds remote URLs here rather than local
                                // paths.
                                images.add("http://app-server.example/file/" + object.get("relativePath"));
                                // A new adapter is built on every pass of the loop over the same
                                // images list, so the last one built is the one left on the grid.
                                adapter = new ImageAdapter(TakePhotosActivity.this, images, photoFlag, TakePhotosActivity.this);
                                adapter.setOnDelete(new ImageAdapter.OnDelete() {
                                    @Override
                                    public void onDelete(int position) {
                                        adapter.refreshOther(images);
                                    }
                                });
                                rv_image.setAdapter(adapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    /**
     * Reads bookNo and photoFlag from the intent, binds the title-bar and grid views, and attaches
     * the initial adapter with a delete callback that redraws from images.
     */
    private void initview() {
        Intent intent = getIntent();
        bookNo = intent.getStringExtra("bookNo");
        photoFlag = intent.getStringExtra("photoFlag");
        View actionBar = findViewById(R.id.include_title);
        RelativeLayout onClickLeft = actionBar.findViewById(R.id.onclick_layout_left);
        RelativeLayout onClickRight = actionBar.findViewById(R.id.onclick_layout_right);
        TextView titleText = actionBar.findViewById(R.id.actionbar_text);
        tvText = actionBar.findViewById(R.id.tvText);
        rv_image = findViewById(R.id.rv_image);
        llBottom = findViewById(R.id.llBottom);
        btnUpload = findViewById(R.id.btnUpload);
        btnTakePhotos = findViewById(R.id.btnTakePhotos);
        titleText.setText("拍照上传");
        tvText.setVisibility(View.VISIBLE);
        tvText.setText("上传图片");
        tvText.setOnClickListener(this);
        onClickLeft.setOnClickListener(this);
        // Three columns per row in the photo grid.
        rv_image.setLayoutManager(new GridLayoutManager(this, 3));
        if ("1".equals(photoFlag)) {
            tvText.setVisibility(View.INVISIBLE);
        }
        adapter = new ImageAdapter(this, images, photoFlag, this);
        adapter.setOnDelete(new ImageAdapter.OnDelete() {
            @Override
            public void onDelete(int position) {
                adapter.refreshOther(images);
            }
        });
        rv_image.setAdapter(adapter);
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvText:
                // Size must exceed one, so a list holding a single entry such as the "0" slot
                // counts as no photo taken; for example ["0"] gives the "take a photo first"
                // toast.
                if (images.size() > 1) {
                    if (location == null) {
                        MyToastView.showToast("正在定位请稍候操作", this);
                        return;
                    }
                    upLoadPhoto();
                } else {
                    MyToastView.showToast("请先拍照", this);
                }
                break;
            case R.id.tv_camera:
                // Both camera and storage-read access must already be granted; otherwise both are
                // requested under code 3 and no capture starts on this tap.
                int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                int write = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (camera == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
                    // The timestamp both names the output file and is remembered for
                    // onActivityResult; for example 1700000000000 gives image_qzb1700000000000.jpg
                    // in external storage.
                    imageposition = System.currentTimeMillis();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra("output", FileProvider.getUriForFile(
                                getApplicationContext(),
                                "com.sybenex.shangang.fileprovider",
                                new File(Environment.getExternalStorageDirectory(), "image_qzb" + imageposition + ".jpg")));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                                new File(Environment.getExternalStorageDirectory(), "image_qzb" + imageposition + ".jpg")));//指定输出路径
                    }
                    // Result code 1 routes the reply to the camera branch of onActivityResult.
                    startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                    dialog.dismiss();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        MyToastView.showToast("您已经拒绝过一次", this);
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_xiangce:
                Intent intent1 = new Intent(TakePhotosActivity.this, ImgFileListActivity.class);
                // Request code 4 is matched in onActivityResult, which expects result code 1 and a
                // string list extra named "imagepath".
                startActivityForResult(intent1, 4);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 底部弹出框
     */
    private void showBottomDialog() {
        // Builds a bottom sheet offering album, camera and cancel; each choice comes back through
        // onClick, and dialog is the field onClick dismisses afterwards.
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View view = View.inflate(this, R.layout.bottom_dialog, null);
        tv_xiangce = (TextView) view.findViewById(R.id.tv_xiangce);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_xiangce.setText("从相册中选取");
        tv_camera.setText("相机");
        tv_xiangce.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sheet width is 98% of the screen width, e.g. 1080 px gives 1058 px.
        lp.width = (int) (ScreenSizeUtil.getScreenWidth(this) * 0.98);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
    }

    @Override
    public void onRecycleItemClick(int position) {
        // Tapping the "0" slot opens the source picker; tapping any other entry opens it full
        // screen in PhotoActivity.
        if (images.get(position).equals("0")) {
            // The slot itself is not counted, so with five photos plus the slot the size is 6, 6 -
            // 1 = 5, and the picker is refused; with four photos it opens.
            if (images.size() - 1 >= 5) {
                MyToastView.showToast("图片不能超过5张", this);
                return;
            }
            showBottomDialog();
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("path", images.get(position));
            startActivity(intent);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {//拍照
            // Rebuilt from the same prefix and saved timestamp used when the camera was launched,
            // since the capture intent does not return the path.
            File outputImage = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME + imageposition + ".jpg");
            if (resultCode != RESULT_CANCELED) {
                String path = FileUtil.getRealFilePath(TakePhotosActivity.this, Uri.fromFile(outputImage));
                // With more than one entry the last one is dropped, otherwise the first; e.g.
                // ["a","0"] becomes ["a"] and then ["a", newPath], while ["0"] becomes [newPath].
                if (images.size() > 1) {
                    images.remove(images.size() - 1);
                } else {
                    images.remove(0);
                }
                images.add(path);
                adapter.refreshOther(images);
            }
        } else if (requestCode == 4) {//相册图片
            // The picker reports success with result code 1 and a non-null intent; the list
            // trimming below follows the same rule as the camera branch.
            if (data != null && resultCode == 1) {
                imagesxiangce = data.getStringArrayListExtra("imagepath");

                if (images.size() > 1) {
                    images.remove(images.size() - 1);
                } else {
                    images.remove(0);
                }
                // All picked paths are appended at once, without checking the five-photo limit.
                images.addAll(imagesxiangce);
                adapter.refreshOther(images);
            }
        }
    }

    /**
     * Sends every non-"0" entry as a file part plus booking and location fields in one POST, with
     * a 60-second timeout.
     */
    private void upLoadPhoto() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        com.sybenex.shangang.http.RequestParams params = new com.sybenex.shangang.http.RequestParams();
        List<String> upImageUrl = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (!"0".equals(images.get(i))) {
                upImageUrl.add(images.get(i));
            }
        }

        try {
            // Parts are named by their index in the filtered list, so two photos become image_0
            // and image_1.
            for (int i = 0; i < upImageUrl.size(); ++i) {
                File file = new File(upImageUrl.get(i));
                params.put("image_" + i, file);
            }
            params.put("bookNo", bookNo);
            // Any exception while building parts, including a missing address on the fix, shows a
            // retry toast and returns before the button is disabled or the request is sent.
            params.put("uploadAdrress", location.getAddress().address);//上传照片上传的地址拍照地点
            params.put("lon", location.getLongitude());//上传照片时上传的经度
            params.put("lat", location.getLatitude());//上传照片时上传的纬度

        } catch (Exception e) {
            e.printStackTrace();
            MyToastView.showToast("上传信息获取失败，请重试", this);
            return;
        }
        // Disables the upload action while the request is in flight so it cannot be posted twice;
        // each of the three callbacks re-enables it and closes the wait dialog.
        tvText.setClickable(false);
        mLoadingDialog = LoginUtils.setDialog_wait(TakePhotosActivity.this, "10");
        client.post("http://app-server.example//api/bookEntry/uploadPhotos", params, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mLoadingDialog.dismiss();
                tvText.setClickable(true);
                try {
                    String response = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(response);
                    String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                    MyToastView.showToast(msg, TakePhotosActivity.this);
                    // The server message is shown first; only when CommonMainParser.IsForNet
                    // accepts the response and msgcode is "1" is the "refreshEnterFrag" broadcast
                    // sent and the screen closed.
                    if (CommonMainParser.IsForNet(response)) {
                        if ("1".equals(msgcode)) {
                            Intent intent = new Intent();
                            intent.setAction("refreshEnterFrag");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
                MyToastView.showToast("请求失败，请检查网络或服务器", TakePhotosActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and removes the listener and receiver registered in onCreate, so
        // neither is called after the activity is gone.
        locationService.stop();
        locationService.unregisterListener(mListener);
        unregisterReceiver(locationDataReceiver);
    }

    /**
     * Configures high-accuracy updates every 2000 ms with address and location description,
     * registers mListener, then starts the service; the listener is registered before start so the
     * first fix is delivered.
     */
    private void setLocationOption() {
        locationService = new LocationService(this, true);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in bd09ll, so lon and lat sent by upLoadPhoto use that system.
        locationOption.setCoorType("bd09ll");
        // Wi-Fi scan results are reused for at most 15 seconds.
        locationOption.setWifiCacheTimeOut(15 * 1000);
        locationOption.setIsNeedAddress(true);//设置需要地址信息
        locationOption.setIsNeedLocationDescribe(true);//需要位置描述信息
        locationOption.setLocationNotify(true);
        locationOption.setNeedDeviceDirect(true);
        locationOption.setIsNeedAltitude(true);
        locationOption.setScanSpan(2000);
        locationOption.setOpenGps(true);
        locationOption.disableCache(true);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setEnableSimulateGps(true);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.logo)
                .setTicker("陕钢物流")
                .setContentTitle("陕钢物流正在运行")
                .setAutoCancel(false);
        Notification notification = builder.build();
        notification.flags = NotificationCompat.FLAG_ONGOING_EVENT;


        locationService.setLocationOption(locationOption);
        locationService.registerListener(mListener);
        locationService.start();
    }

    /**
     * Receives each fix from the location service, records its GPS-accuracy state in shared
     * preferences and keeps the fix only when it comes from an offline, GPS or network source.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

            try {
                PreforenceUtils.getSharedPreferences("lonlat");
                // The default "1" is written first, so a null fix also leaves "1"; a non-null fix
                // stores "1" only when its GPS accuracy status is 3, otherwise "0".
                PreforenceUtils.setData("locationType", "1");
                if (bdLocation != null) {
                    int gpsStatus = bdLocation.getGpsAccuracyStatus();
                    if (gpsStatus == 3) {
                        PreforenceUtils.setData("locationType", "1");
                    } else {
                        PreforenceUtils.setData("locationType", "0");
                    }
                } else {
                    PreforenceUtils.setData("locationType", "1");
                }

                LocationManager locationManager = (LocationManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // Fixes of any other type are dropped and the previous value of location stays in
                // place, so a single failed fix does not block upload.
                if (bdLocation != null && (
                        bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                                || bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    location = bdLocation;
                    historyPointEntity = new HistoryPointEntity();
                    historyPointEntity.setAddress(location.getAddress() + "");
                    historyPointEntity.setLat(location.getLatitude() + "");
                    historyPointEntity.setLon(location.getLongitude() + "");
                    LogUtils.e(TAG, "定位监听+currentTime=" + currentTime + "--locType=" + "--定位监听-longitude=" + location.getLongitude() +
                            "--latitude=" + location.getLatitude() + "--address：" + location.getAddress() + "--speed：" + location.getSpeed());
                }
            } catch (Exception e) {
                // Any exception while handling a fix is discarded, and location keeps its previous
                // value.
                e.getMessage();
            }

        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Diagnostic reports from the location service are only written to the log.
            LogUtils.e(TAG, "currentTime=" + "--定位监听-onLocDiagnosticMessage：" + "locationSuccess=" +
                    "--locType=" + locType + "--diagnosticType=" + diagnosticType + "--diagnosticMessage：" + diagnosticMessage);
            LogUtils.e(TAG, diagnosticMessage);
        }

    };

    /**
     * Replaces historyPointEntity with the serialized object sent under the "location" extra of
     * broadcasts with action "location".
     */
    class LocationDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            historyPointEntity = (HistoryPointEntity) intent.getSerializableExtra("location");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
