/*
 * Lets the user capture or pick one or two page images for a document type chosen by the
 * activityFlag extra, upload each image, and then send the pages as Base64 JSON to an OCR endpoint
 * whose parsed result opens a follow-up info screen. The int field flag names the current image
 * slot (1 to 9). A tap on a photo view sets it, and onActivityResult, showImage, rePhotoStr,
 * setFileValue and the URI helpers all read it later, so each tap must come before its result. For
 * each slot, filePathN holds the local image shown in the preview, while uploadFileN and fileIdN
 * are filled only by the getFileData callback that UploadFileManager makes through the
 * UploadFileView interface. The identify button first checks that the needed slots have upload
 * values, then posts an EventBus bean with them, and then starts the OCR request, whose success
 * handler fills an entity from the result JSON and opens the matching activity with it as a
 * Serializable extra.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.DrivingLicenseInfoEntity;
import com.sybenex.shangang.entity.IdCardInfoEntity;
import com.sybenex.shangang.entity.VehicleLicenseInfoEntity;
import com.sybenex.shangang.entity.VehicleRoadLicenseInfoEntity;
import com.sybenex.shangang.eventBusBean.DrivingLicenseFileBean;
import com.sybenex.shangang.eventBusBean.IdCardFileBean;
import com.sybenex.shangang.eventBusBean.TrailerVehicleLicenseFileBean;
import com.sybenex.shangang.eventBusBean.VehicleLicenseFileBean;
import com.sybenex.shangang.eventBusBean.VehicleRoadLicenseFileBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.UploadFileManager;
import com.sybenex.shangang.manager.UploadFileView;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadFileView so that UploadFileManager, which is handed this activity as its
 * callback in onActivityResult and getFileData, can report upload stages back through getFileData.
 */
public class UploadVehicleLicenseActivity extends BaseActivity implements UploadFileView {

    /**
     * These views are injected by ButterKnife.bind in onCreate and stay null until then.
     * getFilePath relabels the title, text and layout views per document type.
     */
    @BindView(R.id.tv_upload_title)
    TextView tvUploadTitle;
    @BindView(R.id.tv_text_title)
    TextView tvTextTitle;
    @BindView(R.id.vehicle_main_ll)
    LinearLayout vehicleMainLl;
    @BindView(R.id.vehicle_main_tv)
    TextView vehicleMainTv;
    @BindView(R.id.vehicle_vice_ll)
    LinearLayout vehicleViceLl;
    @BindView(R.id.vehicle_vice_tv)
    TextView vehicleViceTv;
    @BindView(R.id.upload_picture_btn)
    Button uploadPictureBtn;

    @BindView(R.id.identify_info_btn)
    Button identifyInfoBtn;

    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    /**
     * vehicleMainIv previews every main-side slot (1, 3, 5, 6, 8) and vehicleViceIv every
     * vice-side slot (2, 4, 7, 9). Both open the capture menu on tap and the full-size viewer on
     * long press; the two upload ImageViews only open the capture menu.
     */
    @BindView(R.id.vehicle_main_iv)
    ImageView vehicleMainIv;
    @BindView(R.id.vehicle_vice_iv)
    ImageView vehicleViceIv;
    @BindView(R.id.upload_vehicle_main_iv)
    ImageView uploadVehicleMainIv;
    @BindView(R.id.upload_vehicle_vice_iv)
    ImageView uploadVehicleViceIv;

    /**
     * Shared by all four OCR requests. Each request overwrites it with a new wait dialog, and both
     * onSuccess and onFinish dismiss whatever it holds at that moment.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Wait dialog for an image upload. It is created in onActivityResult and dismissed in
     * getFileData when a status other than "1" arrives, or in onDestroy.
     */
    private LoadingDialog photoLoadingDialog;
    /**
     * One triple per slot, selected by flag. Slots 1/2 belong to VEHICLE_LICENSE_FLAG, 3/4 to
     * TRAILER_VEHICLE_LICENSE_FLAG, 5 alone to VEHICLE_ROAD_LICENSE_FLAG, 6/7 to
     * DRIVING_LICENSE_FLAG and 8/9 to ID_CARD_FLAG. filePathN is the local file that is shown and
     * OCR-encoded; uploadFileN and fileIdN are written only by setFileValue.
     */
    private String filePath1, fileId1, uploadFile1;
    private String filePath2, fileId2, uploadFile2;
    private String filePath3, fileId3, uploadFile3;
    private String filePath4, fileId4, uploadFile4;
    private String filePath5, fileId5, uploadFile5;
    private String filePath6, fileId6, uploadFile6;
    private String filePath7, fileId7, uploadFile7;
    private String filePath8, fileId8, uploadFile8;
    private String filePath9, fileId9, uploadFile9;
    /**
     * Assigned this in onCreate, so it holds the most recently created instance of the activity.
     */
    public static UploadVehicleLicenseActivity instance;

    private static final String TAG = "UploadVehicleLicenseActivity";
    /**
     * Values of the activityFlag extra that select the document type. Any other value, including
     * the default 0, matches no case anywhere, so labels stay as laid out and photo taps, long
     * presses and the identify button do nothing type-specific.
     */
    private static final int VEHICLE_LICENSE_FLAG = 1001; //行驶证标识
    private static final int TRAILER_VEHICLE_LICENSE_FLAG = 1002; //挂车行驶证标识
    private static final int VEHICLE_ROAD_LICENSE_FLAG = 1003; //道路运输证标识
    private static final int DRIVING_LICENSE_FLAG = 1004; //驾驶证标识
    private static final int ID_CARD_FLAG = 1005; //身份证标识
    /**
     * Fixed camera output files, one per slot: on external storage, the ID card's (8, 9) in the
     * app's own files, set in onCreate. A new capture for a slot overwrites the same file, which
     * is why the Glide loads below skip its caches.
     */
    private String fileUriPath1 = Environment.getExternalStorageDirectory().getPath() + "/shangangwuliu_drivingLicenseHead.jpg";
    private File fileUri1 = new File(fileUriPath1);//行驶证主页临时路径
    /**
     * imageUri and newUri hold the URI of the slot being processed. imageUri is set for camera
     * results by intImagUri, and newUri for gallery results by intNewUriData and intNewUri. The
     * numbered fields keep each slot's own last URI.
     */
    private Uri imageUri, imageUri1, newUri, newUri1;

    private String fileUriPath2 = Environment.getExternalStorageDirectory().getPath() + "/shangangwuliu_drivingLicenseVice.jpg";
    private File fileUri2 = new File(fileUriPath2);//行驶证副页临时路径
    private Uri imageUri2, newUri2;

    private String fileUriPath3 = Environment.getExternalStorageDirectory().getPath() + "/shangangwuliu_trailerLicense.jpg";
    private File fileUri3 = new File(fileUriPath3);//挂车行驶证主页临时路径
    private Uri imageUri3, newUri3;

    private String fileUriPath4 = Environment.getExternalStorageDirectory().getPath() + "/shangangwuliu_trailerLicenseVice.jpg";
    private File fileUri4 = new File(fileUriPath4);//挂车行驶证副页临时路径
    private Uri imageUri4, newUri4;

    private String fileUriPath5 = Environment.getExternalStorageDirectory().getPath() + "/shangangwuliu_operatingLicense.jpg";
    private File fileUri5 = new File(fileUriPath5);//道路运输证临时路径
    private Uri imageUri5, newUri5;

    private String fileUriPath6 = Environment.getExternalStorageDirectory().getPath() + "/lange_driver.jpg";
    private File fileUri6 = new File(fileUriPath6);//驾驶证主页临时路径
    private Uri imageUri6, newUri6;

    private String fileUriPath7 = Environment.getExternalStorageDirectory().getPath() + "/lange_driverVice.jpg";
    private File fileUri7 = new File(fileUriPath7);//驾驶证副页临时路径
    private Uri imageUri7, newUri7;

    /**
     * Slots 8 and 9 live under getFilesDir, which needs the activity's base context, and that
     * context is attached only after construction. So these two stay unset here and are built in
     * onCreate.
     */
    private String fileUriPath8;
    private File fileUri8;//身份证主页临时路径
    private Uri imageUri8, newUri8;

    private String fileUriPath9;
    private File fileUri9;//身份证副页临时路径
    private Uri imageUri9, newUri9;

    /**
     * Current slot number, 1 to 9, set by btnUploadPhoto and read by every result handler. It
     * stays 0 until the first tap, and with 0 none of the slot helpers take a branch.
     */
    private int flag;
    /**
     * Source of the last image: "1" after a camera result (request 161), "2" after a gallery
     * result (request 160), "0" before any result.
     */
    private String flagCome = "0";

    /**
     * Latest OCR results. Each success handler replaces the matching field with a freshly filled
     * entity before passing it on.
     */
    VehicleLicenseInfoEntity vehicleLicenseInfoRes = new VehicleLicenseInfoEntity();
    VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoRes = new VehicleRoadLicenseInfoEntity();
    DrivingLicenseInfoEntity drivingLicenseInfoRes = new DrivingLicenseInfoEntity();
    IdCardInfoEntity idCardInfoRes = new IdCardInfoEntity();

    /**
     * Document type read from the intent in getFilePath; 0 when the extra is missing.
     */
    private int activityFlag = 0;
    /**
     * Upload mode from the intent. With "wl", an upload first goes through
     * UploadFileManager.getFileId and continues in getFileData. Any other value, including null,
     * calls setUnloadFile directly with uploadFileId, and does so only for slots 6 to 9.
     */
    private String intentFlag = "";
    /**
     * File id taken from the intent when intentFlag is not "wl". Outside "wl" mode, if it is still
     * empty, the first status "1" callback in getFileData fills it. Starts as "".
     */
    String uploadFileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView and getFilePath, so the slot 8 and 9 files exist as objects
        // before any tap can reach btnUploadPhoto with them.
        fileUriPath8 = getFilesDir().getPath() + "/lange_idCardPhoto.jpg";
        fileUri8 = new File(fileUriPath8);
        fileUriPath9 = getFilesDir().getPath() + "/lange_idCardPhotoVice.jpg";
        fileUri9 = new File(fileUriPath9);
        setContentView(R.layout.activity_upload_vehicle_license);
        // Binding has to come before getFilePath, which writes text, drawables and bitmaps to the
        // injected views.
        ButterKnife.bind(this);
        instance = this;
        // Reads the launch extras, configures the screen for the chosen document type and restores
        // any images passed in.
        getFilePath();

    }

    @OnClick({R.id.onclick_layout_left, R.id.upload_vehicle_main_iv, R.id.vehicle_main_iv, R.id.upload_vehicle_vice_iv, R.id.vehicle_vice_iv, R.id.identify_info_btn, 2131231896})
    @SuppressLint("LongLogTag")
    public void onViewClicked(View view) {
        // Main and vice taps only record the slot and open the capture menu; the captured or
        // picked image arrives later in onActivityResult.
        switch (view.getId()) {
            case R.id.onclick_layout_left: //退出
                this.finish();
                break;

            case R.id.vehicle_main_iv:  //主页拍照上传
            case R.id.upload_vehicle_main_iv:
                // Maps the document type to its main-side slot and fixed camera file. For example,
                // DRIVING_LICENSE_FLAG leads to btnUploadPhoto(6, fileUri6), so flag becomes 6.
                switch (activityFlag) {
                    case VEHICLE_LICENSE_FLAG: //行驶证
                        btnUploadPhoto(1, fileUri1);
                        break;
                    case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                        btnUploadPhoto(3, fileUri3);
                        break;
                    case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                        btnUploadPhoto(5, fileUri5);
                        break;
                    case DRIVING_LICENSE_FLAG: //驾驶证
                        btnUploadPhoto(6, fileUri6);
                        break;
                    case ID_CARD_FLAG: //身份证
                        btnUploadPhoto(8, fileUri8);
                        break;
                }
                break;
            case R.id.vehicle_vice_iv:  //副页拍照上传
            case R.id.upload_vehicle_vice_iv:
                // VEHICLE_ROAD_LICENSE_FLAG has no case here: that type uses only slot 5, and
                // getFilePath hides the vice layout for it.
                switch (activityFlag) {
                    case VEHICLE_LICENSE_FLAG: //行驶证
                        btnUploadPhoto(2, fileUri2);
                        break;
                    case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                        btnUploadPhoto(4, fileUri4);
                        break;
                    case DRIVING_LICENSE_FLAG: //驾驶证
                        btnUploadPhoto(7, fileUri7);
                        break;
                    case ID_CARD_FLAG: //身份证
                        btnUploadPhoto(9, fileUri9);
                        break;
                }
                break;
            //点击进行识别信息
            case R.id.identify_info_btn:
                // checkPhotoIsNull shows its own toast and returns true when a required slot has
                // no upload value, which ends the click here. Otherwise uploadPhoto posts its
                // EventBus bean before ocrIdentify starts, so subscribers receive the slot values
                // even if recognition later fails.
                if (checkPhotoIsNull()) return;
                //开始上传图片
                uploadPhoto();
                //图片识别
                ocrIdentify();
                break;

        }
    }

    @OnLongClick({R.id.vehicle_main_iv, R.id.vehicle_vice_iv})
    public boolean onLongClicked(View view) {
        // Opens PhotoActivity with the slot's local path under the "path" extra. A slot whose
        // filePath is still null is ignored, as is any unknown activityFlag.
        switch (view.getId()) {
            case R.id.vehicle_main_iv:  //查看主页大图
                switch (activityFlag) {
                    case VEHICLE_LICENSE_FLAG: //行驶证
                        if (filePath1 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath1);
                            startActivity(intent1);
                        }
                        break;
                    case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                        if (filePath3 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath3);
                            startActivity(intent1);
                        }
                        break;
                    case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                        if (filePath5 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath5);
                            startActivity(intent1);
                        }
                        break;
                    case DRIVING_LICENSE_FLAG: //驾驶证
                        if (filePath6 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath6);
                            startActivity(intent1);
                        }
                        break;
                    case ID_CARD_FLAG: //身份证
                        if (filePath8 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath8);
                            startActivity(intent1);
                        }
                        break;
                }
                break;
            case R.id.vehicle_vice_iv:  //查看副页大图
                switch (activityFlag) {
                    case VEHICLE_LICENSE_FLAG: //行驶证
                        if (filePath2 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath2);
                            startActivity(intent1);
                        }
                        break;
                    case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                        if (filePath4 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath4);
                            startActivity(intent1);
                        }
                        break;
                    case DRIVING_LICENSE_FLAG: //驾驶证
                        if (filePath7 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath7);
                            startActivity(intent1);
                        }
                        break;
                    case ID_CARD_FLAG: //身份证
                        if (filePath9 != null) {
                            Intent intent1 = new Intent(this, PhotoActivity.class);
                            intent1.putExtra("path", filePath9);
                            startActivity(intent1);
                        }
                        break;
                }
                break;
        }
        // Returning true consumes the long press, so the view's click handler, which would open
        // the capture menu, does not also fire.
        return true;
    }


    /**
     * flag must be set before the menu opens, because the activity result that follows relies on
     * flag alone to know which slot it belongs to. The fileUri passed to CommonUtils.initMenu is
     * the same fixed file that intImagUri later wraps for this slot.
     */
    public void btnUploadPhoto(int fileNumber, File fileUri) {
        flag = fileNumber;
        //弹出底部菜单栏
        CommonUtils.initMenu(UploadVehicleLicenseActivity.this, fileUri);
    }

    /**
     * 检验是否上传图片
     *
     * @return
     */
    public Boolean checkPhotoIsNull() {
        // Tests uploadFileN, which only setFileValue writes from the upload callback, rather than
        // filePathN. An image that is previewed but has no completed upload therefore still counts
        // as missing. VEHICLE_ROAD_LICENSE_FLAG needs only slot 5; the other types need both of
        // their slots. Returns false for an unknown activityFlag.
        switch (activityFlag) {
            case VEHICLE_LICENSE_FLAG: //行驶证
                if (CommonUtils.isNull(uploadFile1) || CommonUtils.isNull(uploadFile2)) {
                    MyToastView.showToast("请先上传行驶证图片！", this);
                    return true;
                }
                break;
            case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                if (CommonUtils.isNull(uploadFile3) || CommonUtils.isNull(uploadFile4)) {
                    MyToastView.showToast("请先上传挂车传行驶证图片！", this);
                    return true;
                }
                break;
            case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                if (CommonUtils.isNull(uploadFile5)) {
                    MyToastView.showToast("请先上传道路运输证图片！", this);
                    return true;
                }
                break;
            case DRIVING_LICENSE_FLAG: //驾驶证
                if (CommonUtils.isNull(uploadFile6) || CommonUtils.isNull(uploadFile7)) {
                    MyToastView.showToast("请先上传驾驶证图片！", this);
                    return true;
                }
                break;
            case ID_CARD_FLAG: //身份证
                if (CommonUtils.isNull(uploadFile8) || CommonUtils.isNull(uploadFile9)) {
                    MyToastView.showToast("请先上传身份证图片！", this);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 开始上传图片
     */
    public void uploadPhoto() {
        // Sends no network request itself. It builds the bean for the document type from the
        // upload values and file ids of its slots, posts it on the default EventBus and shows a
        // success toast. Nothing is posted for an unknown activityFlag.
        switch (activityFlag) {
            case VEHICLE_LICENSE_FLAG: //行驶证
                VehicleLicenseFileBean vehicleLicensefileBean = new VehicleLicenseFileBean();
                vehicleLicensefileBean.setFilePath1(uploadFile1);
                vehicleLicensefileBean.setFilePath2(uploadFile2);
                vehicleLicensefileBean.setFileId1(fileId1);
                vehicleLicensefileBean.setFileId2(fileId2);
                EventBus.getDefault().post(vehicleLicensefileBean); //执行发送消息
                MyToastView.showToast("行驶证上传成功！", this);
                break;
            case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                TrailerVehicleLicenseFileBean trailerVehicleLicenseFileBean = new TrailerVehicleLicenseFileBean();
                trailerVehicleLicenseFileBean.setFilePath1(uploadFile3);
                trailerVehicleLicenseFileBean.setFilePath2(uploadFile4);
                trailerVehicleLicenseFileBean.setFileId1(fileId3);
                trailerVehicleLicenseFileBean.setFileId2(fileId4);
                EventBus.getDefault().post(trailerVehicleLicenseFileBean); //执行发送消息
                MyToastView.showToast("挂车行驶证上传成功！", this);
                break;
            case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                VehicleRoadLicenseFileBean vehicleRoadLicenseFileBean = new VehicleRoadLicenseFileBean();
                vehicleRoadLicenseFileBean.setFilePath1(uploadFile5);
                vehicleRoadLicenseFileBean.setFileId1(fileId5);
                EventBus.getDefault().post(vehicleRoadLicenseFileBean); //执行发送消息
                MyToastView.showToast("道路运输证上传成功！", this);
                break;
            case DRIVING_LICENSE_FLAG: //驾驶证
                DrivingLicenseFileBean drivingLicenseFileBean = new DrivingLicenseFileBean();
                drivingLicenseFileBean.setFilePath1(uploadFile6);
                drivingLicenseFileBean.setFilePath2(uploadFile7);
                drivingLicenseFileBean.setFileId1(fileId6);
                drivingLicenseFileBean.setFileId2(fileId7);
                EventBus.getDefault().post(drivingLicenseFileBean); //执行发送消息
                MyToastView.showToast("驾驶证上传成功！", this);
                break;
            case ID_CARD_FLAG: //身份证
                IdCardFileBean idCardFileBean = new IdCardFileBean();
                idCardFileBean.setFilePath1(uploadFile8);
                idCardFileBean.setFilePath2(uploadFile9);
                idCardFileBean.setFileId1(fileId8);
                idCardFileBean.setFileId2(fileId9);
                EventBus.getDefault().post(idCardFileBean); //执行发送消息
                MyToastView.showToast("身份证上传成功！", this);
                break;
        }

    }

    /**
     * 图片识别
     */
    public void ocrIdentify() {
        // Reads each slot's filePath, Base64-encodes the file and passes the strings to the
        // request method for the type. The two vehicle types encode the files as they are and
        // share getVehicleLicenseInfo with one endpoint; the other three types first run
        // CommonUtils.fileCompression. A JSONException thrown while building the request body is
        // only printed.
        switch (activityFlag) {
            case VEHICLE_LICENSE_FLAG: //行驶证
                //将文件转为Base64
                File file1 = new File(filePath1);
                String faceBase64 = CommonUtils.fileToBase64(file1);

                File file2 = new File(filePath2);
                String backBase64 = CommonUtils.fileToBase64(file2);
                try {
                    // The first Base64 string is sent as faceData and the second as backData.
                    // submitData later routes by activityFlag, which is the only thing that tells
                    // the vehicle and trailer results apart.
                    getVehicleLicenseInfo(UploadVehicleLicenseActivity.this, "https://ocr.example/logistics/api/ocr/getVehicleLicense", faceBase64, backBase64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                //将文件转为Base64
                File file3 = new File(filePath3);
                String faceBase664 = CommonUtils.fileToBase64(file3);

                File file4 = new File(filePath4);
                String backBase664 = CommonUtils.fileToBase64(file4);
                try {
                    getVehicleLicenseInfo(UploadVehicleLicenseActivity.this, "https://ocr.example/logistics/api/ocr/getVehicleLicense", faceBase664, backBase664);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                File file5 = new File(filePath5);
                //压缩图片
                file5 = CommonUtils.fileCompression(UploadVehicleLicenseActivity.this, "shangangwuliu_operatingLicense", file5);
                //将文件转为Base64
                String faceBase65 = CommonUtils.fileToBase64(file5);
                try {
                    getVehicleRoadLicenseInfo(UploadVehicleLicenseActivity.this, faceBase65);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DRIVING_LICENSE_FLAG: //驾驶证
                File file6 = new File(filePath6);
                //压缩图片
                file6 = CommonUtils.fileCompression(UploadVehicleLicenseActivity.this, "lange_driver", file6);
                //将文件转为Base64
                String faceBase66 = CommonUtils.fileToBase64(file6);

                File file7 = new File(filePath7);
                //压缩图片
                file7 = CommonUtils.fileCompression(UploadVehicleLicenseActivity.this, "lange_driverVice", file7);
                //将文件转为Base64
                String backBase66 = CommonUtils.fileToBase64(file7);
                try {
                    getDrivingLicenseInfo(UploadVehicleLicenseActivity.this, faceBase66, backBase66);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ID_CARD_FLAG: //身份证
                File file8 = new File(filePath8);
                //压缩图片
                file8 = CommonUtils.fileCompression(UploadVehicleLicenseActivity.this, "lange_idCardPhoto", file8);
                //将文件转为Base64
                String faceBase68 = CommonUtils.fileToBase64(file8);

                File file9 = new File(filePath9);
                //压缩图片
                file9 = CommonUtils.fileCompression(UploadVehicleLicenseActivity.this, "lange_idCardPhotoVice", file9);
                //将文件转为Base64
                String backBase68 = CommonUtils.fileToBase64(file9);
                try {
                    getIdCardInfo(UploadVehicleLicenseActivity.this, faceBase68, backBase68);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 回调执行方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled capture, is ignored and leaves the
        // slot unchanged.
        if (resultCode == RESULT_OK) {
            // Request code 160 handles an image picked and returned in data.getData(). Request
            // code 161 reads the slot's fixed camera file, so it does not use data. Other codes do
            // nothing here.
            if (requestCode == 160) {
                /**
                 * 第三方相册
                 */
                if (CommonUtils.hasSdcard()) {
                    // intNewUriData must run first, because intNewUri reads newUri, and only
                    // intNewUriData sets it for the current slot.
                    intNewUriData(data);
                    if (Build.VERSION.SDK_INT >= 24) {  //适配安卓7.0
                        intNewUri();
                    }
                    // The picType "1" here, versus "2" in the camera branch, is handed to
                    // CommonUtils.setPicToFile; the path it returns becomes the slot's filePath.
                    showImage(newUri, "1");
                    //显示加载器
                    photoLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "8");
                    // In "wl" mode the upload begins with getFileId and continues in getFileData.
                    // This call differs from the camera branch only in its last argument, "2" here
                    // and "1" there.
                    if ("wl".equals(intentFlag)) {
                        UploadFileManager.getFileId(UploadVehicleLicenseActivity.this, UploadVehicleLicenseActivity.this, "2");
                    } else {
                        // Outside "wl" mode only slots 6 to 9 start an upload here, with the
                        // business code from getBussizeType; both branches pass identical
                        // arguments. Slots 1 to 5 reach no upload call in this mode.
                        if (flag == 6 || flag == 8) {
                            UploadFileManager.setUnloadFile(UploadVehicleLicenseActivity.this, intentFlag, uploadFileId, rePhotoStr(), getBussizeType(), "2", "1", UploadVehicleLicenseActivity.this);
                        } else if (flag == 7 || flag == 9) {
                            UploadFileManager.setUnloadFile(UploadVehicleLicenseActivity.this, intentFlag, uploadFileId, rePhotoStr(), getBussizeType(), "2", "1", UploadVehicleLicenseActivity.this);
                        }
                    }
                    // Set only when the SD card check passed and the gallery image was handled.
                    flagCome = "2";
                } else {
                    MyToastView.showToast("设备没有SD卡！", this);
                }
            } else if (requestCode == 161) {
                /**
                 * 第三方拍照
                 */
                intImagUri();
                // imageUri was set just above by intImagUri from the slot's fixed camera file.
                showImage(imageUri, "2");
                //显示加载器
                photoLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "8");
                if ("wl".equals(intentFlag)) {
                    UploadFileManager.getFileId(UploadVehicleLicenseActivity.this, UploadVehicleLicenseActivity.this, "1");
                } else {
                    if (flag == 6 || flag == 8) {
                        UploadFileManager.setUnloadFile(UploadVehicleLicenseActivity.this, intentFlag, uploadFileId, rePhotoStr(), getBussizeType(), "1", "1", UploadVehicleLicenseActivity.this);
                    } else if (flag == 7 || flag == 9) {
                        UploadFileManager.setUnloadFile(UploadVehicleLicenseActivity.this, intentFlag, uploadFileId, rePhotoStr(), getBussizeType(), "1", "1", UploadVehicleLicenseActivity.this);
                    }
                }
                // Marks the last image of this slot as coming from the camera.
                flagCome = "1";
            }
        }
    }

    /**
     * 获取Bussize
     *
     * @return
     */
    private String getBussizeType() {
        // Business code per slot for uploads outside "wl" mode: slot 6 gives "27", 7 gives "28", 8
        // gives "25" and 9 gives "26". Slots 1 to 5, and flag 0, give "".
        String Bussize = "";
        if (flag == 6) {
            Bussize = "27";
        } else if (flag == 7) {
            Bussize = "28";
        } else if (flag == 8) {
            Bussize = "25";
        } else if (flag == 9) {
            Bussize = "26";
        }
        return Bussize;
    }

    /**
     * 获取图片Id
     *
     * @param fileId
     * @param status
     * @param Bussize
     */
    @Override
    public void getFileData(String fileId, String status, String Bussize) {
        // Status "1" is the first stage of an upload. In "wl" mode it carries the id from
        // getFileId, and this method continues by calling setUnloadFile with that id, type "5",
        // the Bussize it received and "2". Outside "wl" mode it only fills uploadFileId while that
        // is still empty, so the first id wins. Any other status ends the upload: the wait dialog
        // closes and setFileValue records the values for the slot named by flag. So flag must
        // still name the same slot when this callback arrives.
        if ("1".equals(status)) {
            if ("wl".equals(intentFlag)) {
                UploadFileManager.setUnloadFile(UploadVehicleLicenseActivity.this, intentFlag, fileId, rePhotoStr(), "5", Bussize, "2", UploadVehicleLicenseActivity.this);
            } else {
                if (TextUtils.isEmpty(uploadFileId)) {
                    uploadFileId = fileId;
                }
            }
        } else {
            if (photoLoadingDialog != null) {
                photoLoadingDialog.dismiss();
            }
            setFileValue(status, fileId);
        }

    }

    /**
     * 上传图片路径
     *
     * @return
     */
    private String rePhotoStr() {
        // Local path of the current slot, the value showImage stored. It is null when the slot has
        // no image yet and "" when flag is outside 1 to 9.
        String photoStr = "";
        if (flag == 1) {
            photoStr = filePath1;
        } else if (flag == 2) {
            photoStr = filePath2;
        } else if (flag == 3) {
            photoStr = filePath3;
        } else if (flag == 4) {
            photoStr = filePath4;
        } else if (flag == 5) {
            photoStr = filePath5;
        } else if (flag == 6) {
            photoStr = filePath6;
        } else if (flag == 7) {
            photoStr = filePath7;
        } else if (flag == 8) {
            photoStr = filePath8;
        } else if (flag == 9) {
            photoStr = filePath9;
        }
        return photoStr;
    }

    /**
     * 设置上传图片FileId
     *
     * @param path
     * @param fileId
     */
    private void setFileValue(String path, String fileId) {
        // Writes both values for the slot named by flag only; for flag outside 1 to 9 nothing
        // changes. The path argument becomes uploadFileN, the field checkPhotoIsNull tests.
        if (flag == 1) {
            uploadFile1 = path;
            fileId1 = fileId;
        } else if (flag == 2) {
            uploadFile2 = path;
            fileId2 = fileId;
        } else if (flag == 3) {
            uploadFile3 = path;
            fileId3 = fileId;
        } else if (flag == 4) {
            uploadFile4 = path;
            fileId4 = fileId;
        } else if (flag == 5) {
            uploadFile5 = path;
            fileId5 = fileId;
        } else if (flag == 6) {
            uploadFile6 = path;
            fileId6 = fileId;
        } else if (flag == 7) {
            uploadFile7 = path;
            fileId7 = fileId;
        } else if (flag == 8) {
            uploadFile8 = path;
            fileId8 = fileId;
        } else if (flag == 9) {
            uploadFile9 = path;
            fileId9 = fileId;
        }
    }

    /**
     * 生成第三方拍照存储路径
     */
    private void intImagUri() {
        // Wraps the slot's fixed camera file in a content URI from FileProvider and copies it into
        // imageUri, which is what showImage reads.
        if (flag == 1) {
            /** 第三方拍照码存储位置 */
            imageUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri1);
            imageUri = imageUri1;
        } else if (flag == 2) {
            /** 第三方拍照码存储位置 */
            imageUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri2);
            imageUri = imageUri2;
        } else if (flag == 3) {
            /** 第三方拍照码存储位置 */
            imageUri3 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri3);
            imageUri = imageUri3;
        } else if (flag == 4) {
            /** 第三方拍照码存储位置 */
            imageUri4 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri4);
            imageUri = imageUri4;
        } else if (flag == 5) {
            /** 第三方拍照码存储位置 */
            imageUri5 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri5);
            imageUri = imageUri5;
        } else if (flag == 6) {
            /** 第三方拍照码存储位置 */
            imageUri6 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri6);
            imageUri = imageUri6;
        } else if (flag == 7) {
            /** 第三方拍照码存储位置 */
            imageUri7 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri7);
            imageUri = imageUri7;
        } else if (flag == 8) {
            /** 第三方拍照码存储位置 */
            imageUri8 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri8);
            imageUri = imageUri8;
        } else if (flag == 9) {
            /** 第三方拍照码存储位置 */
            imageUri9 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri9);
            imageUri = imageUri9;
        }
    }

    /**
     * 显示编辑结果的图片
     *
     * @param picfile
     */
    private void showImage(Uri picfile, String picType) {
        // Makes the slot's preview visible, has CommonUtils.showImages load the URI into it, then
        // passes that result and picType to CommonUtils.setPicToFile. The path it returns replaces
        // filePathN, so later OCR and long-press viewing use that file, not the source URI. Main
        // slots use vehicleMainIv and vice slots use vehicleViceIv; for flag outside 1 to 9
        // nothing is shown.
        if (flag == 1) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleMainIv), picType);
            filePath1 = result;
        } else if (flag == 2) {
            vehicleViceIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleViceIv), picType);
            filePath2 = result;
        } else if (flag == 3) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleMainIv), picType);
            filePath3 = result;
        } else if (flag == 4) {
            vehicleViceIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleViceIv), picType);
            filePath4 = result;
        } else if (flag == 5) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleMainIv), picType);
            filePath5 = result;
        } else if (flag == 6) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleMainIv), picType);
            filePath6 = result;
        } else if (flag == 7) {
            vehicleViceIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleViceIv), picType);
            filePath7 = result;
        } else if (flag == 8) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleMainIv), picType);
            filePath8 = result;
        } else if (flag == 9) {
            vehicleViceIv.setVisibility(View.VISIBLE);
            String result = CommonUtils.setPicToFile(UploadVehicleLicenseActivity.this, CommonUtils.showImages(this, picfile, vehicleViceIv), picType);
            filePath9 = result;
        }
    }

    /**
     * 清空拍照和选择图片
     */
    private void clearTakeAndGetPhoto() {
        if (flag == 1 && flagCome.equals("1")) {
            newUri1 = null;
        } else if (flag == 1 && flagCome.equals("2")) {
            imageUri1 = null;
        }

        if (flag == 2 && flagCome.equals("1")) {
            newUri2 = null;
        } else if (flag == 2 && flagCome.equals("2")) {
            imageUri2 = null;
        }

        if (flag == 3 && flagCome.equals("1")) {
            newUri3 = null;
        } else if (flag == 3 && flagCome.equals("2")) {
            imageUri3 = null;
        }

        if (flag == 4 && flagCome.equals("1")) {
            newUri4 = null;
        } else if (flag == 4 && flagCome.equals("2")) {
            imageUri4 = null;
        }

        if (flag == 5 && flagCome.equals("1")) {
            newUri5 = null;
        } else if (flag == 5 && flagCome.equals("2")) {
            imageUri5 = null;
        }

        if (flag == 6 && flagCome.equals("1")) {
            newUri6 = null;
        } else if (flag == 6 && flagCome.equals("2")) {
            imageUri6 = null;
        }

        if (flag == 7 && flagCome.equals("1")) {
            newUri7 = null;
        } else if (flag == 7 && flagCome.equals("2")) {
            imageUri7 = null;
        }

        if (flag == 8 && flagCome.equals("1")) {
            newUri8 = null;
        } else if (flag == 8 && flagCome.equals("2")) {
            imageUri8 = null;
        }


        if (flag == 9 && flagCome.equals("1")) {
            newUri9 = null;
        } else if (flag == 9 && flagCome.equals("2")) {
            imageUri9 = null;
        }
    }

    /**
     * 获取图片资源返回的Uri
     *
     * @param data
     */
    private void intNewUriData(Intent data) {
        // CommonUtils.getPath turns the picked content URI into a path string, and Uri.parse wraps
        // it. A plain path parsed this way has no scheme, and its getPath() returns the same path,
        // which intNewUri relies on. data must be non-null here.
        if (flag == 1) {
            newUri1 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri1;
        } else if (flag == 2) {
            newUri2 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri2;
        } else if (flag == 3) {
            newUri3 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri3;
        } else if (flag == 4) {
            newUri4 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri4;
        } else if (flag == 5) {
            newUri5 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri5;
        } else if (flag == 6) {
            newUri6 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri6;
        } else if (flag == 7) {
            newUri7 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri7;
        } else if (flag == 8) {
            newUri8 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri8;
        } else if (flag == 9) {
            newUri9 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri9;
        }
    }

    /**
     * 适配安卓7.0
     */
    private void intNewUri() {
        // Used on API 24 and above: rebuilds the current slot's gallery URI as a FileProvider
        // content URI from the plain path in newUri, and updates both the slot field and newUri.
        // The file must lie under a root configured for the provider, or getUriForFile throws.
        if (flag == 1) {
            newUri1 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri1;
        } else if (flag == 2) {
            newUri2 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri2;
        } else if (flag == 3) {
            newUri3 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri3;
        } else if (flag == 4) {
            newUri4 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri4;
        } else if (flag == 5) {
            newUri5 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri5;
        } else if (flag == 6) {
            newUri6 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri6;
        } else if (flag == 7) {
            newUri7 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri7;
        } else if (flag == 8) {
            newUri8 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri8;
        } else if (flag == 9) {
            newUri9 = FileProvider.getUriForFile(UploadVehicleLicenseActivity.this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri9;
        }
    }

    /**
     * 身份证识别
     *
     * @param context
     * @param faceData
     * @param backData
     * @throws JSONException
     */
    private void getIdCardInfo(Context context, String faceData, String backData) throws JSONException {
        // Posts both sides as JSON. On a msgcode of "1" with a non-empty result, it fills an
        // IdCardInfoEntity, adds the file ids of slots 8 and 9 and opens IdCardInfoActivity; every
        // other outcome only shows a toast or prints.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        // The wait dialog goes into the shared mLoadingDialog field, which the callbacks below
        // read when they dismiss it.
        mLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "19");
        // 60 * 1000 = 60000 is handed to the client's setTimeout; the other three request methods
        // use the same value.
        mAsyncHttpClient.setTimeout(60 * 1000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceData", faceData);
        jsonObject.put("backData", backData);
        ByteArrayEntity byteArrayEntity = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run. If it did, byteArrayEntity would stay null.
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The body is sent as an application/json byte entity. The callbacks run later, after this
        // method has already returned.
        mAsyncHttpClient.post(context, "https://ocr.example/logistics/api/ocr/getIdCard", byteArrayEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closes the dialog as soon as a reply arrives; onFinish dismisses it again after
                // either outcome.
                CommonUtils.dissDialog(mLoadingDialog);
                // Decodes the body with the platform default charset.
                String resultData = new String(responseBody);
                // CommonMainParser.IsForNet decides whether the body is treated as a normal reply.
                // When it returns false, the text from getServierInfosParser is shown instead.
                boolean isForNet = CommonMainParser.IsForNet(resultData);
                if (isForNet) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);

                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        // Only msgcode "1" counts as success. Any other code, or a missing one,
                        // shows the server's msg text.
                        if ("1".equals(msgcode)) {
                            // getJSONObject throws JSONException when "result" is absent or is not
                            // an object; the catch below prints it and no screen opens.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            if (jsonObject2.length() > 0) {
                                MyToastView.showToast("OCR识别成功！", context);
                                IdCardInfoEntity idCardInfoEntity = new IdCardInfoEntity();
                                // Every field is read with getString, which throws on a missing
                                // key. So the entity is passed on only when all expected keys are
                                // present; otherwise the catch absorbs the failure.
                                addData(jsonObject2, idCardInfoEntity);
                                // The entity carries fileId8 and fileId9 as recorded by
                                // setFileValue; they are null if getFileData has not delivered
                                // them.
                                idCardInfoEntity.setPhotofronturlId(fileId8);
                                idCardInfoEntity.setPhotobackurlId(fileId9);
                                idCardInfoRes = idCardInfoEntity;
                                submitIdCardData(context, idCardInfoRes);
                            } else {
                                MyToastView.showToast("OCR识别失败！", context);
                            }
                        } else {
                            MyToastView.showToast(msg, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(resultData), context);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the wait dialog also closes when
                // the request fails.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 驾驶证识别
     *
     * @param context
     * @param faceData
     * @param backData
     * @throws JSONException
     */
    private void getDrivingLicenseInfo(Context context, String faceData, String backData) throws JSONException {
        // Same request and reply handling as getIdCardInfo, sent to the driver-licence endpoint.
        // It fills a DrivingLicenseInfoEntity with the ids of slots 6 and 7 and opens
        // DrivingLicenseInfoActivity.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "19");
        mAsyncHttpClient.setTimeout(60 * 1000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceData", faceData);
        jsonObject.put("backData", backData);
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mAsyncHttpClient.post(context, "https://ocr.example/logistics/api/ocr/getDriverLicense", byteArrayEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CommonUtils.dissDialog(mLoadingDialog);
                String resultData = new String(responseBody);
                boolean isForNet = CommonMainParser.IsForNet(resultData);
                if (isForNet) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);

                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        if ("1".equals(msgcode)) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            if (jsonObject2.length() > 0) {
                                MyToastView.showToast("OCR识别成功！", context);
                                DrivingLicenseInfoEntity drivingLicenseInfoEntity = new DrivingLicenseInfoEntity();
                                addDrivingData(jsonObject2, drivingLicenseInfoEntity);
                                // Attaches the upload ids of slots 6 and 7, which are null until
                                // getFileData has delivered them.
                                drivingLicenseInfoEntity.setPhotofronturlId(fileId6);
                                drivingLicenseInfoEntity.setPhotobackurlId(fileId7);
                                drivingLicenseInfoRes = drivingLicenseInfoEntity;
                                submitDrivingLicenseData(context, drivingLicenseInfoRes);
                            } else {
                                MyToastView.showToast("OCR识别失败！", context);
                            }
                        } else {
                            MyToastView.showToast(msg, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(resultData), context);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 道路运输证识别
     *
     * @param context
     * @param faceData
     * @throws JSONException
     */
    private void getVehicleRoadLicenseInfo(Context context, String faceData) throws JSONException {
        // Sends only faceData, the single page from slot 5. On success it fills a
        // VehicleRoadLicenseInfoEntity, which receives no file ids here, and opens
        // VehicleRoadInfoActivity.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "19");
        mAsyncHttpClient.setTimeout(60 * 1000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceData", faceData);
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mAsyncHttpClient.post(context, "https://ocr.example/logistics/api/ocr/getVehicleRoadLicense", byteArrayEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CommonUtils.dissDialog(mLoadingDialog);
                String resultData = new String(responseBody);
                boolean isForNet = CommonMainParser.IsForNet(resultData);
                if (isForNet) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);

                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        if ("1".equals(msgcode)) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            if (jsonObject2.length() > 0) {
                                MyToastView.showToast("OCR识别成功！", context);
                                VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoEntity = new VehicleRoadLicenseInfoEntity();
                                addVehicleRoadData(jsonObject2, vehicleRoadLicenseInfoEntity);
                                vehicleRoadLicenseInfoRes = vehicleRoadLicenseInfoEntity;
                                submitVehicleRoadData(context, vehicleRoadLicenseInfoRes);
                            } else {
                                MyToastView.showToast("OCR识别失败！", context);
                            }
                        } else {
                            MyToastView.showToast(msg, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(resultData), context);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取车辆信息(双边)
     *
     * @param context
     * @param url
     * @param carBack
     * @param carHead
     */
    private void getVehicleLicenseInfo(Context context, String url, String carBack, String carHead) throws JSONException {
        // Shared by both vehicle types; the endpoint comes from url. carBack is stored as faceData
        // and carHead as backData, and ocrIdentify passes the main-side page first, so faceData
        // holds the main page.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(UploadVehicleLicenseActivity.this, "19");
        mAsyncHttpClient.setTimeout(60 * 1000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceData", carBack);
        jsonObject.put("backData", carHead);
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mAsyncHttpClient.post(context, url, byteArrayEntity, "application/json", new AsyncHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CommonUtils.dissDialog(mLoadingDialog);
                String resultData = new String(responseBody);
                boolean isForNet = CommonMainParser.IsForNet(resultData);
                if (isForNet) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);

                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        if ("1".equals(msgcode)) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            if (jsonObject2.length() > 0) {
                                MyToastView.showToast("OCR识别成功！", context);
                                VehicleLicenseInfoEntity vehicleLicenseInfoEntity = new VehicleLicenseInfoEntity();
                                addVehicleData(jsonObject2, vehicleLicenseInfoEntity);
                                vehicleLicenseInfoRes = vehicleLicenseInfoEntity;
                                // submitData chooses the target screen from activityFlag. No file
                                // ids are attached to this entity in this method.
                                submitData(context, vehicleLicenseInfoRes);
                            } else {
                                MyToastView.showToast("OCR识别失败！", context);
                            }
                        } else {
                            MyToastView.showToast(msg, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(resultData), context);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 提交车辆信息数据
     *
     * @param context
     * @param vehicleLicenseInfoRes
     */
    private void submitData(Context context, VehicleLicenseInfoEntity vehicleLicenseInfoRes) {
        // Only the two vehicle types lead to a screen. For any other activityFlag the recognised
        // entity is kept in vehicleLicenseInfoRes but nothing opens.
        switch (activityFlag) {
            case VEHICLE_LICENSE_FLAG: //行驶证
                submit(context, VehicleLicenseInfoActivity.class, vehicleLicenseInfoRes);
                break;
            case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                submit(context, TrailerActivity.class, vehicleLicenseInfoRes);
                break;
            default:
                break;
        }
    }

    /**
     * 提交车辆数据
     *
     * @param context
     * @param aclass
     * @param vehicleLicenseInfoRes
     */
    public void submit(Context context, Class aclass, VehicleLicenseInfoEntity vehicleLicenseInfoRes) {
        // The extra key "vehicleLicenseInfoEntity" must match what the target activity reads. The
        // context argument only builds the Intent; this activity starts it.
        Intent intent = new Intent(context, aclass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleLicenseInfoEntity", vehicleLicenseInfoRes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 提交道路运输证数据
     *
     * @param context
     * @param vehicleRoadLicenseInfoRes
     */
    private void submitVehicleRoadData(Context context, VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoRes) {
        // The target must read the entity under the key "vehicleRoadLicenseInfoEntity".
        Intent intent = new Intent(context, VehicleRoadInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleRoadLicenseInfoEntity", vehicleRoadLicenseInfoRes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 提交驾驶证数据
     *
     * @param context
     * @param drivingLicenseInfoRes
     */
    private void submitDrivingLicenseData(Context context, DrivingLicenseInfoEntity drivingLicenseInfoRes) {
        // The target must read the entity under the key "drivingLicenseInfoEntity".
        Intent intent = new Intent(context, DrivingLicenseInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("drivingLicenseInfoEntity", drivingLicenseInfoRes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 提交身份证数据
     *
     * @param context
     * @param idCardInfoRes
     */
    private void submitIdCardData(Context context, IdCardInfoEntity idCardInfoRes) {
        // The target must read the entity under the key "idCardInfoEntity".
        Intent intent = new Intent(context, IdCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("idCardInfoEntity", idCardInfoRes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化图片
     */
    private void getFilePath() {
        // Reads the launch extras, then sets titles, backgrounds and button images for the
        // document type and restores passed-in images. Restored images set only filePathN;
        // uploadFileN stays null, so checkPhotoIsNull still asks for uploads of those slots.
        Intent intent = getIntent();
        // 进入页面标识
        activityFlag = intent.getIntExtra("activityFlag", 0);
        intentFlag = intent.getStringExtra("intentFlag");

        // uploadFileId comes from the intent only outside "wl" mode. It may be null if the extra
        // is absent, which TextUtils.isEmpty in getFileData treats as empty.
        if (!"wl".equals(intentFlag)) {
            uploadFileId = intent.getStringExtra("uploadFileId");
        }
        switch (activityFlag) {
            case VEHICLE_LICENSE_FLAG: //行驶证
                tvUploadTitle.setText("请上传行驶证");
                tvTextTitle.setText("添加行驶证");
                vehicleMainTv.setText("上传行驶证主页");
                vehicleViceTv.setText("上传行驶证副页");
                // 设置图标
                vehicleMainLl.setBackgroundResource(R.drawable.default_bg);
                vehicleViceLl.setBackgroundResource(R.drawable.default_bg);
                uploadVehicleMainIv.setImageResource(R.drawable.default_take_photo_btn);
                uploadVehicleViceIv.setImageResource(R.drawable.default_take_photo_btn);

                //初始化图片
                Map<String, String> mapMsg = initFileView(intent);
                // An empty map means the intent lacked one of the two paths. The previews then
                // stay as the layout left them, and filePath1 and filePath2 stay null.
                if (!mapMsg.isEmpty()) {
                    this.filePath1 = mapMsg.get("filePath1");
                    this.filePath2 = mapMsg.get("filePath2");
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath1).apply(options).into(vehicleMainIv);
                    options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath2).apply(options).into(vehicleViceIv);
                }
                break;
            case TRAILER_VEHICLE_LICENSE_FLAG: //挂车行驶证
                tvUploadTitle.setText("请上传挂车行驶证");
                tvTextTitle.setText("添加挂车行驶证");
                vehicleMainTv.setText("上传挂车行驶证主页");
                vehicleViceTv.setText("上传挂车行驶证副页");
                // 设置图标
                vehicleMainLl.setBackgroundResource(R.drawable.default_bg);
                vehicleViceLl.setBackgroundResource(R.drawable.default_bg);
                uploadVehicleMainIv.setImageResource(R.drawable.default_take_photo_btn);
                uploadVehicleViceIv.setImageResource(R.drawable.default_take_photo_btn);

                //初始化图片
                mapMsg = initFileView(intent);
                if (!mapMsg.isEmpty()) {
                    this.filePath3 = mapMsg.get("filePath1");
                    this.filePath4 = mapMsg.get("filePath2");
                    Bitmap bm1 = BitmapFactory.decodeFile(filePath3);
                    Bitmap bm2 = BitmapFactory.decodeFile(filePath4);
                    vehicleMainIv.setVisibility(View.VISIBLE);
                    vehicleViceIv.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath3).apply(options).into(vehicleMainIv);
                    options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath4).apply(options).into(vehicleViceIv);
                }
                break;
            case VEHICLE_ROAD_LICENSE_FLAG: //道路运输证
                // Hides the whole vice section, so only slot 5 can be captured, which matches the
                // single-slot check for this type in checkPhotoIsNull.
                vehicleViceLl.setVisibility(View.GONE);
                tvUploadTitle.setText("请上传道路运输证");
                tvTextTitle.setText("添加道路运输证");
                vehicleMainTv.setText("上传道路运输证");
                // 设置图标
                vehicleMainLl.setBackgroundResource(R.drawable.default_bg);
                uploadVehicleMainIv.setImageResource(R.drawable.default_take_photo_btn);
                //初始化图片
                Bundle bundle = intent.getBundleExtra("filePath");
                if (bundle != null && !CommonUtils.isNull(bundle.getString("filePath1"))) {
                    this.filePath5 = bundle.getString("filePath1");
                    Bitmap bm1 = BitmapFactory.decodeFile(filePath5);
                    vehicleMainIv.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath5).apply(options).into(vehicleMainIv);
                }
                break;
            case DRIVING_LICENSE_FLAG: //驾驶证
                tvUploadTitle.setText("请上传驾驶证");
                tvTextTitle.setText("添加驾驶证");
                vehicleMainTv.setText("上传驾驶证主页");
                vehicleViceTv.setText("上传驾驶证副页");
                // 设置图标
                vehicleMainLl.setBackgroundResource(R.drawable.default_bg);
                vehicleViceLl.setBackgroundResource(R.drawable.default_bg);
                uploadVehicleMainIv.setImageResource(R.drawable.default_take_photo_btn);
                uploadVehicleViceIv.setImageResource(R.drawable.default_take_photo_btn);

                //初始化图片
                mapMsg = initFileView(intent);
                if (!mapMsg.isEmpty()) {
                    this.filePath6 = mapMsg.get("filePath1");
                    this.filePath7 = mapMsg.get("filePath2");
                    Bitmap bm1 = BitmapFactory.decodeFile(filePath6);
                    Bitmap bm2 = BitmapFactory.decodeFile(filePath7);
                    vehicleMainIv.setImageBitmap(bm1);
                    vehicleViceIv.setImageBitmap(bm2);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath6).apply(options).into(vehicleMainIv);
                    options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath7).apply(options).into(vehicleViceIv);
                }
                break;
            case ID_CARD_FLAG: //身份证
                tvUploadTitle.setText("请上传身份证");
                tvTextTitle.setText("添加身份证");
                vehicleMainTv.setText("上传身份证主页");
                vehicleViceTv.setText("上传身份证副页");
                // 设置图标
                vehicleMainLl.setBackgroundResource(R.drawable.id_card_main);
                vehicleViceLl.setBackgroundResource(R.drawable.id_card_vice);
                uploadVehicleMainIv.setImageResource(R.drawable.take_photo_btn);
                uploadVehicleViceIv.setImageResource(R.drawable.take_photo_btn);

                //初始化图片
                mapMsg = initFileView(intent);
                if (!mapMsg.isEmpty()) {
                    this.filePath8 = mapMsg.get("filePath1");
                    this.filePath9 = mapMsg.get("filePath2");
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath8).apply(options).into(vehicleMainIv);
                    options = new RequestOptions()
                            .placeholder(R.mipmap.load_error)
                            .error(R.mipmap.load_error).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(filePath9).apply(options).into(vehicleViceIv);
                }
                break;
        }
    }

    /**
     * 初始化页面显示图片
     *
     * @param intent
     * @return
     */
    public Map<String, String> initFileView(Intent intent) {
        // Reads the two paths as plain string extras. Only when both pass CommonUtils.isNull as
        // present are they decoded, shown in the two previews and returned under "filePath1" and
        // "filePath2". BitmapFactory.decodeFile returns null for a file it cannot read, which
        // leaves that preview without an image.
        Map<String, String> mapFile = new HashMap<>();
        Bitmap bm1, bm2;
        intent.getBundleExtra("filePath");
        String path1 = intent.getStringExtra("filePath1");
        String path2 = intent.getStringExtra("filePath2");
        if (!CommonUtils.isNull(path1) && !CommonUtils.isNull(path2)) {
            String filePath1 = intent.getStringExtra("filePath1");
            String filePath2 = intent.getStringExtra("filePath2");
            bm1 = BitmapFactory.decodeFile(filePath1);
            vehicleMainIv.setVisibility(View.VISIBLE);
            vehicleMainIv.setImageBitmap(bm1);
            bm2 = BitmapFactory.decodeFile(filePath2);
            vehicleViceIv.setVisibility(View.VISIBLE);
            vehicleViceIv.setImageBitmap(bm2);
            mapFile.put("filePath1", filePath1);
            mapFile.put("filePath2", filePath2);
        }
        return mapFile;
    }

    /**
     * 添加车辆信息
     *
     * @param jsonObject
     * @param vehicleLicenseInfoRes
     */
    private void addVehicleData(JSONObject jsonObject, VehicleLicenseInfoEntity vehicleLicenseInfoRes) throws JSONException {
        // Copies a fixed set of keys from the OCR result into the entity, in order. getString
        // throws JSONException at the first missing key, leaving the later setters uncalled, and
        // the exception propagates to the onSuccess catch.
        vehicleLicenseInfoRes.setVclN(jsonObject.getString("vclN"));
        vehicleLicenseInfoRes.setVcltype(jsonObject.getString("vcltype"));
        vehicleLicenseInfoRes.setOwnerName(jsonObject.getString("ownerName"));
        vehicleLicenseInfoRes.setNatureOfUsage(jsonObject.getString("natureOfUsage"));
        vehicleLicenseInfoRes.setVclBrand(jsonObject.getString("vclBrand"));
        vehicleLicenseInfoRes.setVin(jsonObject.getString("vin"));
        vehicleLicenseInfoRes.setEngine(jsonObject.getString("engine"));
        vehicleLicenseInfoRes.setRegTime(jsonObject.getString("regTime"));
        vehicleLicenseInfoRes.setLicensedateOfissue(jsonObject.getString("licensedateOfissue"));
        vehicleLicenseInfoRes.setAddress(jsonObject.getString("address"));
        vehicleLicenseInfoRes.setRecordId(jsonObject.getString("recordId"));
        vehicleLicenseInfoRes.setPassengers(jsonObject.getString("passengers"));
        vehicleLicenseInfoRes.setApproveTon(jsonObject.getString("approveTon"));
        vehicleLicenseInfoRes.setEnTn(jsonObject.getString("enTn"));
        vehicleLicenseInfoRes.setLoadTon(jsonObject.getString("loadTon"));
        vehicleLicenseInfoRes.setVclDrwTn(jsonObject.getString("vclDrwTn"));
        vehicleLicenseInfoRes.setOverallDimen(jsonObject.getString("overallDimen"));
        vehicleLicenseInfoRes.setNote(jsonObject.getString("note"));
        vehicleLicenseInfoRes.setInspectionRecord(jsonObject.getString("inspectionRecord"));
        vehicleLicenseInfoRes.setBarCode(jsonObject.getString("barCode"));
        vehicleLicenseInfoRes.setIssuingAuthority(jsonObject.getString("issuingAuthority"));
    }

    /**
     * 添加驾驶证信息
     *
     * @param jsonObject
     * @param drivingLicenseInfoRes
     */
    private void addDrivingData(JSONObject jsonObject, DrivingLicenseInfoEntity drivingLicenseInfoRes) throws JSONException {
        // Same pattern for the driver-licence fields: any missing key stops the copy and aborts
        // navigation through the caller's catch.
        drivingLicenseInfoRes.setIdcard(jsonObject.getString("idcard"));
        drivingLicenseInfoRes.setName(jsonObject.getString("name"));
        drivingLicenseInfoRes.setSex(jsonObject.getString("sex"));
        drivingLicenseInfoRes.setNationality(jsonObject.getString("nationality"));
        drivingLicenseInfoRes.setAddress(jsonObject.getString("address"));
        drivingLicenseInfoRes.setBirthday(jsonObject.getString("birthday"));
        drivingLicenseInfoRes.setFirstGetDocDate(jsonObject.getString("firstGetDocDate"));
        drivingLicenseInfoRes.setQuasiDriveType(jsonObject.getString("quasiDriveType"));
        drivingLicenseInfoRes.setBeginDate(jsonObject.getString("beginDate"));
        drivingLicenseInfoRes.setEndDate(jsonObject.getString("endDate"));
        drivingLicenseInfoRes.setFileNumber(jsonObject.getString("fileNumber"));
        drivingLicenseInfoRes.setRecord(jsonObject.getString("record"));
        drivingLicenseInfoRes.setIssuingAuthority(jsonObject.getString("issuingAuthority"));
    }

    /**
     * 添加道路运输证信息
     *
     * @param jsonObject
     * @param vehicleRoadLicenseInfoEntity
     */
    private void addVehicleRoadData(JSONObject jsonObject, VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoEntity) throws JSONException {
        // Same pattern for the single-page result. The key set here differs from the vehicle one,
        // so each endpoint's reply must carry exactly these names.
        vehicleRoadLicenseInfoEntity.setOwnerName(jsonObject.getString("ownerName"));
        vehicleRoadLicenseInfoEntity.setLicenseNumber(jsonObject.getString("licenseNumber"));
        vehicleRoadLicenseInfoEntity.setVehicleNumber(jsonObject.getString("vehicleNumber"));
        vehicleRoadLicenseInfoEntity.setVehicleType(jsonObject.getString("vehicleType"));
        vehicleRoadLicenseInfoEntity.setVehicleWeight(jsonObject.getString("vehicleWeight"));
        vehicleRoadLicenseInfoEntity.setVehicleSize(jsonObject.getString("vehicleSize"));
        vehicleRoadLicenseInfoEntity.setIssuingAuthority(jsonObject.getString("issuingAuthority"));
        vehicleRoadLicenseInfoEntity.setIssueDate(jsonObject.getString("issueDate"));
        vehicleRoadLicenseInfoEntity.setOwnerAddress(jsonObject.getString("ownerAddress"));
        vehicleRoadLicenseInfoEntity.setEconomicType(jsonObject.getString("economicType"));
        vehicleRoadLicenseInfoEntity.setBusinessCertificate(jsonObject.getString("businessCertificate"));
        vehicleRoadLicenseInfoEntity.setBusinessScope(jsonObject.getString("businessScope"));
    }

    /**
     * 添加身份证信息
     *
     * @param jsonObject
     * @param idCardInfoEntity
     */
    private void addData(JSONObject jsonObject, IdCardInfoEntity idCardInfoEntity) throws JSONException {
        // Same pattern for the ID result; the caller adds the two file ids after this returns.
        idCardInfoEntity.setIdcard(jsonObject.getString("idcard"));
        idCardInfoEntity.setName(jsonObject.getString("name"));
        idCardInfoEntity.setSex(jsonObject.getString("sex"));
        idCardInfoEntity.setEthnicity(jsonObject.getString("ethnicity"));
        idCardInfoEntity.setAddress(jsonObject.getString("address"));
        idCardInfoEntity.setBirth(jsonObject.getString("birth"));
        idCardInfoEntity.setValidFrom(jsonObject.getString("validFrom"));
        idCardInfoEntity.setValidTo(jsonObject.getString("validTo"));
        idCardInfoEntity.setIssue(jsonObject.getString("issue"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both wait dialogs when the activity is destroyed. CommonUtils.dissDialog handles
        // the OCR dialog, and the upload dialog is null-checked below.
        CommonUtils.dissDialog(mLoadingDialog);
        if (photoLoadingDialog != null) {
            photoLoadingDialog.dismiss();
        }

    }

}
