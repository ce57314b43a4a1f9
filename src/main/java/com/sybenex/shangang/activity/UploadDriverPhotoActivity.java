/*
 * Runs the driver-registration step that collects the main and secondary pages of a driving
 * licence, checks them by OCR and then submits the full registration. Each photo comes from the
 * camera or the gallery through CommonUtils.initMenu, is shown and saved locally in
 * onActivityResult, and is uploaded at once through UploadFileManager, whose getFileData callback
 * stores the returned file id on registerMessage. Identification sends both saved photos as base64
 * to an OCR endpoint and opens DrivingLicenseInfoActivity with the result; reviewed plate and
 * licence fields come back through a sticky EventBus event and are written to registerMessage and
 * the ACache copy. Submission then builds a JSON payload from the cached RegisterMessage and, on
 * success, goes to the login screen. The shared field flag names the slot being worked on (1 main,
 * 2 secondary), so btnUploadPhoto must set it before any picker result arrives.
 */
package com.sybenex.shangang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.DrivingLicenseInfoEntity;
import com.sybenex.shangang.entity.RegisterMessage;
import com.sybenex.shangang.eventBusBean.DriverLicenseInfoBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.manager.UploadFileManager;
import com.sybenex.shangang.manager.UploadFileView;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.ACache;
import com.sybenex.shangang.util.AesUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDriverPhotoActivity extends BaseActivity implements UploadFileView {
    private static final String TAG = UploadDriverPhotoActivity.class.getSimpleName();
    @BindView(R.id.tv_text_title)
    TextView tvTextTitle;
    @BindView(R.id.tv_upload_title)
    TextView tvUploadTitle;
    @BindView(2131231901)
    ImageView vehicleMainIv;
    @BindView(R.id.vehicle_main_ll)
    LinearLayout vehicleMainLl;
    @BindView(R.id.vehicle_main_tv)
    TextView vehicleMainTv;
    @BindView(2131231897)
    ImageView uploadVehicleMainIv;
    @BindView(2131231904)
    ImageView vehicleViceIv;
    @BindView(R.id.vehicle_vice_ll)
    LinearLayout vehicleViceLl;
    @BindView(R.id.vehicle_vice_tv)
    TextView vehicleViceTv;
    @BindView(2131231898)
    ImageView uploadVehicleViceIv;
    @BindView(R.id.btn_identify_info)
    Button btnIdentifyInfo;
    @BindView(R.id.btn_submit_register)
    Button btnSubmitRegister;

    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    /**
     * Local paths of the saved, displayed photos for slot 1 and slot 2, set by showImage; they
     * stay null until a photo is chosen, which blocks preview, identification and submission.
     */
    private String filePath1, filePath2;
    /**
     * imageUri holds the camera URI and newUri the gallery URI for the current slot; the numbered
     * copies keep them per slot so clearTakeAndGetPhoto can drop the one from the other source.
     */
    private Uri imageUri, newUri, imageUri1, newUri1, imageUri2, newUri2;
    private LoadingDialog mLoadingDialog;
    private int activityFlag = 0;
    /**
     * Set to "1" after a camera result and "2" after a gallery result; clearTakeAndGetPhoto reads
     * it to choose which URI to discard.
     */
    private String flagCome = "0";
    /**
     * Fixed camera output files in the external storage root, one per slot; btnUploadPhoto hands
     * them to the picker menu and intImagUri wraps them with FileProvider.
     */
    private String fileUriPath1 = Environment.getExternalStorageDirectory().getPath() + "/register_driverPhoto.jpg";
    private File fileUri1 = new File(fileUriPath1);
    private String fileUriPath2 = Environment.getExternalStorageDirectory().getPath() + "/register_driverPhotoVice.jpg";
    private File fileUri2 = new File(fileUriPath2);
    /**
     * Registration draft received from the launching intent; this activity adds photo paths,
     * uploaded file ids and reviewed licence fields to it.
     */
    private RegisterMessage registerMessage;
    private ACache aCache;
    DrivingLicenseInfoEntity drivingLicenseInfoRes = new DrivingLicenseInfoEntity();
    /**
     * Business id from the intent, sent with every photo upload and as businessId in the
     * registration payload; empty if the extra is absent.
     */
    String uploadUrlId = "";
    /**
     * Slot of the picker currently open: 1 for the main page, 2 for the secondary page; any other
     * value makes every slot-specific branch below do nothing.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_driver_photo);
        ButterKnife.bind(this);
        aCache = ACache.get(this);
        // Registration here is paired with unregister in onDestroy, so events only reach a live
        // activity.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Reads the intent extras and resets both slots to the placeholder background and take-photo
     * button, so a new screen always starts with no images shown.
     */
    private void initView() {
        Intent intent = getIntent();
        uploadUrlId = intent.getStringExtra("uploadUrlId");
        registerMessage = (RegisterMessage) intent.getSerializableExtra("registerMessage");
        tvUploadTitle.setText("请上传驾驶证");
        tvTextTitle.setText("添加驾驶证");
        vehicleMainTv.setText("上传驾驶证主页");
        vehicleViceTv.setText("上传驾驶证副页");
        vehicleMainLl.setBackgroundResource(R.drawable.default_bg);
        vehicleViceLl.setBackgroundResource(R.drawable.default_bg);
        uploadVehicleMainIv.setImageResource(R.drawable.default_take_photo_btn);
        uploadVehicleViceIv.setImageResource(R.drawable.default_take_photo_btn);
    }

    /**
     * A long press opens the saved photo of that slot full screen in PhotoActivity, and is ignored
     * while the slot has no photo; returning true consumes the long press, so the click handler
     * does not also start the picker.
     */
    @OnLongClick({2131231901, 2131231904})
    public boolean onLongClicked(View view) {
        switch (view.getId()) {
            case R.id.vehicle_main_iv:
                if (filePath1 != null) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("path", filePath1);
                    startActivity(intent);
                }
                break;
            case R.id.vehicle_vice_iv:
                if (filePath2 != null) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("path", filePath2);
                    startActivity(intent);
                }
                break;
        }
        return true;
    }

    @OnClick({2131230882,2131230892, 2131231413, 2131231897, 2131231901,
            2131231898, 2131231904})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:// 完成返回
                finish();
                break;
            case R.id.btn_identify_info:// 识别信息
                // Both photos are required; uploadPhoto only records their paths on the draft
                // before OCR starts.
                if (checkPhotoIsNull()) return;
                uploadPhoto();
                ocrIdentify();
                break;
            case R.id.btn_submit_register:// 提交注册
                if (checkPhotoIsNull()) return;
                // Plate number, licence number and licence class arrive only through
                // onEventDriverLicenseInfo after OCR review, so their absence means the user has
                // not finished that step.
                if (CommonUtils.isNull(registerMessage.getCarNo()) || CommonUtils.isNull(registerMessage.getDrivingNo()) ||
                        CommonUtils.isNull(registerMessage.getDrivingType())) {
                    MyToastView.showToast("请先识别照片，并添加核对后的完整信息！", getApplicationContext());
                    return;
                }
                // This local copy from the cache shadows the field; the cache is the copy that
                // onEventDriverLicenseInfo updates, while phone and plain password for the login
                // redirect are still read from the field.
                RegisterMessage registerMessage = (RegisterMessage) aCache.getAsObject("registerMessage");
                JSONObject object = null;
                try {
                    // Only the encrypted password goes into the payload; the plain one is passed
                    // on to prefill the login screen after success.
                    String encryptStr = AesUtils.aesEncrypt(registerMessage.getPassword(), "YOUR_AES_KEY_16B");
                    object = new JSONObject();
                    object.put("address", registerMessage.getAddress());
                    object.put("appCode", "wl");
                    object.put("businessId", uploadUrlId);
                    object.put("corpType", "wl_driver");
                    object.put("drivingNo", registerMessage.getDrivingNo());
                    object.put("drivingType", registerMessage.getDrivingType());
                    object.put("idCard", registerMessage.getIdCardNumber());
                    object.put("linkmanMobile", registerMessage.getPhone());
                    object.put("password", encryptStr);
                    object.put("regRedisKey", registerMessage.getRedisKey());
                    object.put("realName", registerMessage.getName());
                    object.put("validierung", registerMessage.getVerifyCode());
                    // The licence file ids are filled by getFileData; the card photo ids are not
                    // set anywhere in this activity and are sent as the draft holds them.
                    object.put("cardPhotoFileId", registerMessage.getCardPhotoFileId());
                    object.put("cardPhotoViceFileId", registerMessage.getCardPhotoViceFileId());
                    object.put("drivingLicenseFileId", registerMessage.getDrivingLicenseFileId());
                    object.put("drivingLicenseViceFileId", registerMessage.getDrivingLicenseViceFileId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (registerMessage != null) {
                    driverRegisterNew(object.toString(), this.registerMessage.getPhone(), this.registerMessage.getPassword());
                }
                break;
            // The preview and the upload icon of a slot start the same picker; the first argument
            // selects the slot and the file the camera writes to.
            case R.id.vehicle_main_iv:
                btnUploadPhoto(1, fileUri1);
                break;
            case R.id.upload_vehicle_main_iv:
                btnUploadPhoto(1, fileUri1);
                break;
            case R.id.vehicle_vice_iv:
                btnUploadPhoto(2, fileUri2);
                break;
            case R.id.upload_vehicle_vice_iv:
                btnUploadPhoto(2,fileUri2);
                break;
        }
    }

    /**
     * Compresses each saved photo under a fixed name, encodes it as base64 and posts both; callers
     * must have passed checkPhotoIsNull first, since both paths are used unchecked.
     */
    public void ocrIdentify() {
        String base64_face = CommonUtils.fileToBase64(CommonUtils.fileCompression(this, "register_driverPhoto", new File(filePath1)));
        String base64_back = CommonUtils.fileToBase64(CommonUtils.fileCompression(this, "register_driverPhotoVice", new File(filePath2)));
        try {
            getDrivingLicenseInfo(this, base64_face, base64_back);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获得驾驶证信息
    private void getDrivingLicenseInfo(Context context, String base64_face, String base64_back) throws JSONException {
        AsyncHttpClient client = new AsyncHttpClient();
        // Kept in a field so onSuccess, onFinish and onDestroy can all dismiss it.
        mLoadingDialog = LoginUtils.setDialog_wait(this, "19");
        // Sixty-second timeout, long enough for a request carrying two base64 images.
        client.setTimeout(60000);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("faceData", base64_face);
        jsonParams.put("backData", base64_back);
        ByteArrayEntity entity = null;
        try {
            // The body is the JSON object encoded as UTF-8 bytes, with faceData for the main page
            // and backData for the secondary page.
            entity = new ByteArrayEntity(jsonParams.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, "https://gateway.logistics.example/logistics/api/ocr/getDriverLicense", entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                CommonUtils.dissDialog(mLoadingDialog);
                String response = new String(arg2);
                if (CommonMainParser.IsForNet(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        // Success needs msgcode "1" and a non-empty result object; getString
                        // throws JSONException for any missing key, which lands in the catch below
                        // without a toast or navigation.
                        if ("1".equals(msgcode)) {
                            JSONObject results = jsonObject.getJSONObject("result");
                            if (results.length() > 0) {
                                MyToastView.showToast("OCR识别成功！", context);
                                DrivingLicenseInfoEntity drivingLicenseInfoRes = new DrivingLicenseInfoEntity();
                                drivingLicenseInfoRes.setIdcard(results.getString("idcard"));
                                drivingLicenseInfoRes.setName(results.getString("name"));
                                drivingLicenseInfoRes.setSex(results.getString("sex"));
                                drivingLicenseInfoRes.setNationality(results.getString("nationality"));
                                drivingLicenseInfoRes.setAddress(results.getString("address"));
                                drivingLicenseInfoRes.setBirthday(results.getString("birthday"));
                                drivingLicenseInfoRes.setFirstGetDocDate(results.getString("firstGetDocDate"));
                                drivingLicenseInfoRes.setQuasiDriveType(results.getString("quasiDriveType"));
                                drivingLicenseInfoRes.setBeginDate(results.getString("beginDate"));
                                drivingLicenseInfoRes.setEndDate(results.getString("endDate"));
                                drivingLicenseInfoRes.setFileNumber(results.getString("fileNumber"));
                                drivingLicenseInfoRes.setRecord(results.getString("record"));
                                drivingLicenseInfoRes.setIssuingAuthority(results.getString("issuingAuthority"));
                                // The result is kept on the activity and also passed to the review
                                // screen.
                                UploadDriverPhotoActivity.this.drivingLicenseInfoRes = drivingLicenseInfoRes;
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
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(response), context);
                }
                // The handler signature returns a list, but nothing is produced here, so null is
                // returned.
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                   Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 接受驾驶证信息的EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventDriverLicenseInfo(DriverLicenseInfoBean infoBean) {
        // Copies the reviewed plate number, licence number and class onto the draft and rewrites
        // the cached copy, because the submit branch reads the draft from the cache, not from the
        // field.
        if(infoBean!=null){
            registerMessage.setCarNo(infoBean.getCarNo());
            registerMessage.setDrivingNo(infoBean.getDrivingNo());
            registerMessage.setDrivingType(infoBean.getDrivingType());
            aCache.put("registerMessage",registerMessage);
        }
    }

    /**
     * 跳转到驾驶证信息页面
     */
    private void submitDrivingLicenseData(Context context, DrivingLicenseInfoEntity drivingLicenseInfoRes) {
        // Sends the OCR result as a Serializable extra, tagged with this activity's name under
        // activityFlag.
        Intent drivingLicenseInfoIntent = new Intent(context, DrivingLicenseInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("drivingLicenseInfoEntity", drivingLicenseInfoRes);
        bundle.putString("activityFlag", "UploadDriverPhotoActivity");
        drivingLicenseInfoIntent.putExtras(bundle);
        startActivity(drivingLicenseInfoIntent);
    }
    /**
     * Records the local paths only; the files were already uploaded when each photo was chosen.
     */
    public void uploadPhoto() {

        registerMessage.setDriverPhotoMainPath(filePath1);
        registerMessage.setDriverPhotoVicePath(filePath2);

    }
    /**
     * Returns true, after a toast, when either photo is missing, so callers return early.
     */
    public Boolean checkPhotoIsNull() {
        if (CommonUtils.isNull(filePath1) || CommonUtils.isNull(filePath2)) {
            MyToastView.showToast("请先上传驾驶证图片！", this);
            return true;
        }
        return false;
    }
    public void btnUploadPhoto(int flag, File fileUri) {
        // Set before the menu opens so that onActivityResult, showImage and getFileData know which
        // slot the result belongs to.
        this.flag = flag;
        CommonUtils.initMenu(this, fileUri);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slot decides the file type code sent with the upload: slot 1 sends "27", slot 2
        // "28"; with any other flag it stays empty.
        String constTypes = "";
        if(flag == 1){
            constTypes = "27";
        }else if(flag == 2){
            constTypes = "28";
        }

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Camera result: the photo is in the slot's fixed file, so a FileProvider URI for
                // it is built, displayed and saved, and the saved path is uploaded with source
                // "1".
                case 161:// 拍照
                    intImagUri();
                    showImage(imageUri, "2");

                    if (flag == 1) UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath1, constTypes, "1", "1",this);
                    else UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath2, constTypes, "1", "1",this);
                    flagCome = "1";
                    clearTakeAndGetPhoto();
                    break;
                case 160:// 相册
                    if (CommonUtils.hasSdcard()) {
                        intNewUriData(data);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intNewUri();
                        }
                        showImage(newUri, "1");

                        // Gallery uploads pass source "2" where camera uploads pass "1"; showImage
                        // receives the opposite codes, "1" for gallery and "2" for camera.
                        if (flag == 1) UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath1, constTypes, "2", "1",this);
                        else UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath2, constTypes, "2", "1",this);

                        flagCome = "2";
                        clearTakeAndGetPhoto();
                    } else {
                        MyToastView.showToast("设备没有SD卡！", this);
                    }
                    break;

            }
        }
    }

    @Override
    public void getFileData(String fileId, String status, String url) {
        if (!"1".equals(status)) {
            if(flag == 1) {
                registerMessage.setDrivingLicenseFileId(fileId);
            }else if(flag == 2){
                registerMessage.setDrivingLicenseViceFileId(fileId);
            }
        }
    }

    // 初始化图片路径
    private void intImagUri() {
        if(flag == 1) {
            // The authority string must match the FileProvider authority the app declares, or
            // getUriForFile throws IllegalArgumentException.
            imageUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri1);
            imageUri = imageUri1;
        }else if(flag == 2){
            imageUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri2);
            imageUri = imageUri2;
        }
    }

    /**
     * Loads the URI into the slot's image view through CommonUtils.showImages, saves that image
     * with setPicToFile, and keeps the returned path as the slot's filePath used for upload and
     * OCR.
     */
    private void showImage(Uri uri, String type) {
        if(flag == 1) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            filePath1 = CommonUtils.setPicToFile(this, CommonUtils.showImages(this, uri, vehicleMainIv), type);
        }else if(flag == 2){
            vehicleViceIv.setVisibility(View.VISIBLE);
            filePath2 = CommonUtils.setPicToFile(this, CommonUtils.showImages(this, uri, vehicleViceIv), type);
        }
    }
    /**
     * Drops the URI left over from the other source: for slot 1 a camera result clears the gallery
     * URI and a gallery result clears the camera URI; for slot 2 only a camera result clears the
     * gallery URI.
     */
    private void clearTakeAndGetPhoto() {
        if(flag == 1 && flagCome.equals("1")) {
            newUri1 = null;
        }else if(flag == 1 && flagCome.equals("2")){
            imageUri1 = null;
        }
        if(flag == 2 && flagCome.equals("1")) {
            newUri2 = null;
        }
    }


    // 初始化 从相册取图片地址
    private void intNewUriData(Intent data) {
        // Resolves the gallery content URI to a filesystem path and stores it as a Uri, so
        // intNewUri can read it back through getPath().
        if(flag == 1) {
            newUri1 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri1;
        }else if(flag == 2){
            newUri2 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri2;
        }
    }

    // 初始化 7.0从相册取图片地址
    private void intNewUri() {
        if(flag == 1) {
            newUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri1;
        }else if(flag == 2){
            newUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri2;
        }
    }



    //        注册 司机
    private void driverRegisterNew(String info, final String user, final String pwd) {
        // The request is sent only when the network check passes; otherwise nothing happens and no
        // message is shown here.
        if (CommonUtils.getNetworkRequest(this)) {
            new LoginManager(this, true, "正在获取...").driverRegisterNew(info, new AsyncHttpResponseHandler(this) {

                @Override
                public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                    String response = new String(arg2);
                    if (CommonMainParser.IsForNetToUser(response)) {

                        try {
                            JSONObject object = new JSONObject(response);
                            String message = CommonUtils.getStringNodeValue(object, "message");
                            String code = CommonUtils.getStringNodeValue(object, "code");
                            // Code "200" means success: the cached draft is removed, the login
                            // screen opens with the phone and plain password as extras, and this
                            // screen finishes.
                            if ("200".equals(code)) {

                                MyToastView.showToast(message, UploadDriverPhotoActivity.this);
                                aCache.remove("registerMessage");
                                Intent intent = new Intent();
                                intent.setClass(UploadDriverPhotoActivity.this, LoginActivity.class);
                                // With CLEAR_TOP, an existing LoginActivity in the task is brought
                                // forward and every activity above it is closed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("name", user);
                                intent.putExtra("password", pwd);
                                UploadDriverPhotoActivity.this.startActivity(intent);
                                UploadDriverPhotoActivity.this.finish();
                            } else {
                                MyToastView.showToast(message, UploadDriverPhotoActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {

                        MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(response), UploadDriverPhotoActivity.this);
                    }
                    return null;
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in onCreate, and the loading dialog is dismissed so
        // it does not outlive the activity's window.
        EventBus.getDefault().unregister(this);
        CommonUtils.dissDialog(mLoadingDialog);
    }

}
