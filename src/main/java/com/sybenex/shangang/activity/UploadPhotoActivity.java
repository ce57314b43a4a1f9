/*
 * Runs the identity-card step of registration. The user picks or takes a front and a back photo;
 * each one is shown, saved to a local path and uploaded. Both photos then go to an OCR endpoint,
 * and its result opens a review screen. One RegisterMessage is held in a field and mirrored in
 * ACache under "registerMessage", so coming back restores earlier photos, and the reviewed name,
 * number and address return through a sticky EventBus event. The field flag is set by
 * btnUploadPhoto before the picker opens and is read later by onActivityResult, showImage and
 * getFileData.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.IdCardInfoEntity;
import com.sybenex.shangang.entity.RegisterMessage;
import com.sybenex.shangang.eventBusBean.IdCardInfoBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.UploadFileManager;
import com.sybenex.shangang.manager.UploadFileView;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.ACache;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LogUtils;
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

/**
 * 上传身份证页面
 */
public class UploadPhotoActivity extends BaseActivity implements UploadFileView {
    private static final String TAG = "UploadPhotoActivity";
    @BindView(R.id.vehicle_main_ll)
    LinearLayout vehicleMainLl;
    @BindView(R.id.vehicle_vice_ll)
    LinearLayout vehicleViceLl;
    @BindView(R.id.vehicle_main_tv)
    TextView vehicleMainTv;
    @BindView(R.id.vehicle_vice_tv)
    TextView vehicleViceTv;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.upload_vehicle_main_iv)
    ImageView uploadVehicleMainIv;
    @BindView(R.id.upload_vehicle_vice_iv)
    ImageView uploadVehicleViceIv;
    @BindView(R.id.vehicle_main_iv)
    ImageView vehicleMainIv;
    @BindView(R.id.vehicle_vice_iv)
    ImageView vehicleViceIv;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_upload_title)
    TextView tvUploadTitle;
    @BindView(R.id.tv_text_title)
    TextView tvTextTitle;

    private int activityFlag = 0;
    /**
     * Set to "1" after a camera result and "2" after an album result; clearTakeAndGetPhoto reads
     * it to drop the Uri of the other source for the current side.
     */
    private String flagCome = "0";
    private RegisterMessage registerMessage;
    private int flag; //1 身份证主页，2身份证副页
    private Uri imageUri1, newUri1;  //身份证主页相片
    private Uri imageUri2, newUri2; //  身份证副页相片
    /**
     * Working Uris for whichever side flag selects: imageUri comes from the camera path
     * (intImagUri), newUri from the album path (intNewUriData, then intNewUri).
     */
    private Uri imageUri, newUri;
    private String fileUriPath1;
    private File fileUri1;

    private String fileUriPath2;
    private File fileUri2;
    @BindView(R.id.btn_identify_info)
    Button btnIdentifyInfo;
    @BindView(R.id.btn_submit_register)
    Button btnSubmitRegister;
    /**
     * Local paths written by showImage or restored from the cache; checkPhotoIsNull, the
     * long-press preview and ocrIdentify all read them.
     */
    private String filePath1, filePath2; //身份证主页副页路径
    private ACache aCache;
    private LoadingDialog mLoadingDialog;
    /**
     * Replaced by each successful OCR reply before it is sent to the review screen.
     */
    IdCardInfoEntity idCardInfoRes = new IdCardInfoEntity();
    /**
     * Stays empty until getFileData receives the type "1" reply to the getFileId call in initView;
     * every upload and the next screen receive this value.
     */
    private String uploadUrlId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each side has a fixed file in app-private storage. The file is handed to the picker menu
        // as the camera target, and intImagUri later wraps the same file in a FileProvider Uri.
        fileUriPath1 = getFilesDir().getPath() + "/register_idCardPhoto.jpg";
        fileUri1 = new File(fileUriPath1);
        fileUriPath2 = getFilesDir().getPath() + "/register_idCardPhotoVice.jpg";
        fileUri2 = new File(fileUriPath2);
        setContentView(R.layout.activity_upload_photo);
        ButterKnife.bind(this);
        aCache = ACache.get(this);
        // Registers for the sticky onEventIdCardInfo subscription; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        //上传文件，调用接口获取fileId
        UploadFileManager.getFileId(UploadPhotoActivity.this, this, "1");
        Intent intent = getIntent();
        // A cached message takes priority over the one in the intent, but the phone, password and
        // rule flag are copied from the intent and the result is cached again, so values entered
        // anew replace the old ones.
        RegisterMessage register = (RegisterMessage) aCache.getAsObject("registerMessage");
        if (register != null) {
            registerMessage = register;
            //如果缓存有数据，获取重新回去的手机号和密码
            RegisterMessage message = (RegisterMessage) intent.getSerializableExtra("registerMessage");
            registerMessage.setPassword(message.getPassword());
            registerMessage.setPhone(message.getPhone());
            registerMessage.setRuleFlag(message.getRuleFlag());
            vehicleMainIv.setVisibility(View.VISIBLE);
            aCache.put("registerMessage", registerMessage);

            // Photos saved earlier are reloaded with Glide from their stored paths, using
            // load_error as both the placeholder and the error image.
            if (!CommonUtils.isNull(register.getIdCardMainPath())) {
                vehicleMainIv.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(register.getIdCardMainPath()).apply(new RequestOptions()
                        .placeholder(R.mipmap.load_error).error(R.mipmap.load_error)).into(vehicleMainIv);
            }
            if (!CommonUtils.isNull(register.getIdCardVicePath())) {
                vehicleViceIv.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(register.getIdCardVicePath()).apply(new RequestOptions()
                        .placeholder(R.mipmap.load_error).error(R.mipmap.load_error)).into(vehicleViceIv);
            }

            // Restoring the paths lets a returning user pass checkPhotoIsNull without choosing the
            // photos again.
            filePath1 = registerMessage.getIdCardMainPath();
            filePath2 = registerMessage.getIdCardVicePath();
        } else {
            // First visit: nothing is cached yet, so the intent's object is used directly.
            registerMessage = (RegisterMessage) intent.getSerializableExtra("registerMessage");
        }

        tvUploadTitle.setText("请上传身份证");
        tvTextTitle.setText("添加身份证");
        vehicleMainTv.setText("上传身份证主页");
        vehicleViceTv.setText("上传身份证副页");
        vehicleMainLl.setBackgroundResource(R.drawable.id_card_main);
        vehicleViceLl.setBackgroundResource(R.drawable.id_card_vice);

        uploadVehicleMainIv.setImageResource(R.drawable.take_photo_btn);
        uploadVehicleViceIv.setImageResource(R.drawable.take_photo_btn);
    }

    @Override
    public void getFileData(String fileUrl, String uploadUrltype, String fileId) {
        if ("1".equals(uploadUrltype)) {
            uploadUrlId = fileUrl;
        } else {
            if (flag == 1) {
                registerMessage.setCardPhotoFileId(fileUrl);
            } else if (flag == 2) {
                registerMessage.setCardPhotoViceFileId(fileUrl);
            }
        }

    }

    /**
     * Opens PhotoActivity with the stored path, or does nothing when that side has no path. It
     * always returns true, which consumes the long press so the click handler does not also reopen
     * the picker.
     */
    @OnLongClick({R.id.vehicle_main_iv, R.id.vehicle_vice_iv})
    @SuppressLint("NonConstantResourceId")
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
            default:
                break;
        }
        return true;
    }

    @OnClick({R.id.onclick_layout_left, R.id.upload_vehicle_main_iv, R.id.vehicle_main_iv, R.id.upload_vehicle_vice_iv,
            R.id.vehicle_vice_iv, R.id.btn_next, R.id.btn_identify_info})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            // Both checks must pass: two photo paths, then a name, number and address that only
            // arrive through onEventIdCardInfo after review.
            case R.id.btn_next:
                //先判断两张图片是否上传，再判断身份证信息是否完整。
                if (checkPhotoIsNull()) {
                    return;
                }
                if (CommonUtils.isNull(registerMessage.getName()) || CommonUtils.isNull(registerMessage.getIdCardNumber())
                        || CommonUtils.isNull(registerMessage.getAddress())) {
                    MyToastView.showToast("请先识别照片，并添加核对后的完整信息！", getApplicationContext());
                    return;
                }
                // The cached copy is only logged; the in-memory registerMessage is what goes to
                // the next screen.
                RegisterMessage messageCache = (RegisterMessage) aCache.getAsObject("registerMessage");
                LogUtils.e(TAG, "@@@@@@@@@" + messageCache.toString());
                Intent intent = new Intent(UploadPhotoActivity.this, UploadDriverPhotoActivity.class);
                intent.putExtra("registerMessage", registerMessage);
                intent.putExtra("uploadUrlId", uploadUrlId);
                startActivity(intent);
                break;
            //身份证主页上传
            case R.id.upload_vehicle_main_iv:
            // Tapping either the camera button or the photo already shown reopens the picker for
            // the front side.
            case R.id.vehicle_main_iv:
                btnUploadPhoto(1, fileUri1);
                break;
            //身份证副页上传
            case R.id.upload_vehicle_vice_iv:
            case R.id.vehicle_vice_iv:
                btnUploadPhoto(2, fileUri2);
                break;
            case R.id.btn_identify_info:
                //先判断两张图片是否上传，再将图片信息通过识别接口，然后在调用OCR后台的接口。跳转到核对页面保存信息。
                if (checkPhotoIsNull()) {
                    return;
                }
                //将图片文件路径存入到对象中。
                uploadPhoto();
                //通过OCR识别接口获取
                ocrIdentify();
                break;
            default:
                break;
        }
    }

    /**
     * 通过OCR识别接口获取得到身份证正反面信息，并传入参数到核对身份证页面。
     */
    public void ocrIdentify() {
        // Each side is compressed under its own name before Base64 encoding. The caller's
        // checkPhotoIsNull guarantees that both paths are non-empty here.
        String faceBase64 = CommonUtils.fileToBase64(CommonUtils.fileCompression(UploadPhotoActivity.this,
                "register_idCardPhoto", new File(filePath1)));
        String backBase64 = CommonUtils.fileToBase64(CommonUtils.fileCompression(UploadPhotoActivity.this,
                "register_idCardPhotoVice", new File(filePath2)));
        try {
            getIdCardInfo(this, faceBase64, backBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"faceData","backData"} as a JSON body with a 60-second timeout. The loading dialog
     * created here is dismissed in onSuccess and again in onFinish, and a successful reply leads
     * on to submitIdCardData.
     */
    private void getIdCardInfo(final Context context, String faceData, String backData) throws JSONException {
        AsyncHttpClient client = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(UploadPhotoActivity.this, "19");
        client.setTimeout(60 * 1000);//设置连接超时
        JSONObject params = new JSONObject();
        params.put("faceData", faceData);
        params.put("backData", backData);
        ByteArrayEntity entity = null;
        try {
            // UTF-8 is always supported on the platform, so the catch is not expected to run and
            // the entity is normally set.
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, "https://gateway.example/logistics/api/ocr/getIdCard", entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
                mLoadingDialog.dismiss();
                String result = new String(response);
                // When the parser rejects the reply, its server message is shown and nothing more
                // is done.
                if (!CommonMainParser.IsForNet(result)) {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(result), context);
                    return null;
                }
                try {
                    JSONObject reasonObj = new JSONObject(result);
                    String msg = CommonUtils.getStringNodeValue(reasonObj, "msg");
                    String msgCode = CommonUtils.getStringNodeValue(reasonObj, "msgcode");
                    // Only msgcode "1" reads the result; any other code shows the server's msg.
                    if ("1".equals(msgCode)) {
                        JSONObject result1 = reasonObj.getJSONObject("result");
                        // An empty result object counts as a recognition failure.
                        if (result1.length() > 0) {
                            MyToastView.showToast("OCR识别成功！", context);
                            IdCardInfoEntity idCardInfoEntity = new IdCardInfoEntity();
                            // getString throws JSONException for any missing key; the catch below
                            // swallows it, so no review screen opens in that case.
                            idCardInfoEntity.setIdcard(result1.getString("idcard"));
                            idCardInfoEntity.setName(result1.getString("name"));
                            idCardInfoEntity.setSex(result1.getString("sex"));
                            idCardInfoEntity.setEthnicity(result1.getString("ethnicity"));
                            idCardInfoEntity.setAddress(result1.getString("address"));
                            idCardInfoEntity.setBirth(result1.getString("birth"));
                            idCardInfoEntity.setValidFrom(result1.getString("validFrom"));
                            idCardInfoEntity.setValidTo(result1.getString("validTo"));
                            idCardInfoEntity.setIssue(result1.getString("issue"));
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
                // The handler's return value is not used by this code, so null is returned on
                // every path.
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Only the default handling runs; the dialog is closed in onFinish.
                super.onFailure(statusCode, headers, response, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check guards the dismissal in case the dialog was never assigned.
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 跳转到核对身份证信息页面核对
     */
    private void submitIdCardData(Context context, IdCardInfoEntity idCardInfoRes) {
        // Packs the OCR entity and puts "UploadPhotoActivity" under activityFlag. The reviewed
        // data comes back through onEventIdCardInfo, not through an activity result.
        Intent intent = new Intent(context, IdCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("idCardInfoEntity", idCardInfoRes);
        bundle.putString("activityFlag", "UploadPhotoActivity");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //接受IdCardInfoActivity中传输过来的核对无误后的身份证信息，并将信息存在cache中。
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventIdCardInfo(IdCardInfoBean idCardInfoBean) {
        // Only the name, ID number and address are copied. The cache is rewritten so that a later
        // visit restores them along with the photo paths. Because the subscription is sticky, a
        // stored event is also delivered when this activity registers.
        if (idCardInfoBean != null) {
            registerMessage.setName(idCardInfoBean.getName());
            registerMessage.setIdCardNumber(idCardInfoBean.getIdCardNumber());
            registerMessage.setAddress(idCardInfoBean.getAddress());
            aCache.put("registerMessage", registerMessage);
        }
    }


    /**
     * 将已保存到手机的图片路径存入注册信息对象中。
     */
    public void uploadPhoto() {
        //将图片路径存入对象中
        registerMessage.setIdCardMainPath(filePath1);
        // The paths are held only in memory until the next aCache.put, such as the one in
        // onEventIdCardInfo.
        registerMessage.setIdCardVicePath(filePath2);
    }

    /**
     * 判断所有图片是否上传
     */
    public Boolean checkPhotoIsNull() {
        // A null or empty path on either side shows a toast and returns true, so callers stop.
        if (CommonUtils.isNull(filePath1) || CommonUtils.isNull(filePath2)) {
            MyToastView.showToast("请先上传身份证图片！", this);
            return true;
        }
        return false;
    }

    /**
     * 区分需要上传的2张照片，拍照上传或从相册选取
     */
    public void btnUploadPhoto(int i, File imageUri) {
        // flag must be set before the menu opens, because every result handler decides the side
        // from it.
        flag = i;
        CommonUtils.initMenu(this, imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // picType is "25" for the front and "26" for the back; with flag still 0 it stays empty.
        super.onActivityResult(requestCode, resultCode, data);
        String picType = "";
        if (flag == 1) {
            picType = "25";
        } else if (flag == 2) {
            picType = "26";
        }
        // Cancelled or failed pickers are ignored and leave the current photos in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 160://相册选取标记
                    if (CommonUtils.hasSdcard()) {
                        intNewUriData(data);
                        // On API 24 and later, the resolved file path is rewrapped as a content
                        // Uri through the app's FileProvider before display.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intNewUri();
                        }
                        // showImage must run before the upload, because it writes the filePath1 or
                        // filePath2 that the upload sends.
                        showImage(newUri, "1");
                        if (flag == 1) {
                            // The album branch passes "2" where the camera branch passes "1",
                            // matching the flagCome value set afterwards.
                            UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath1, picType, "2", "1", this);
                        } else if (flag == 2) {
                            UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath2, picType, "2", "1", this);
                        }
                        flagCome = "2";
                        clearTakeAndGetPhoto();
                    } else {
                        MyToastView.showToast("设备没有SD卡！", this);
                    }
                    break;
                case 161://拍照标记
                    // The camera wrote into fileUri1 or fileUri2, so only a FileProvider Uri for
                    // that file is needed.
                    intImagUri();
                    showImage(imageUri, "2");
                    if (flag == 1) {
                        UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath1, picType, "1", "1", this);
                    } else if (flag == 2) {
                        UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, filePath2, picType, "1", "1", this);
                    }
                    flagCome = "1";
                    clearTakeAndGetPhoto();
                    break;
            }
        }
    }


    /**
     * Wraps the fixed camera file for the current side and makes it the working imageUri.
     */
    private void intImagUri() {
        if (flag == 1) {
            imageUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri1);
            imageUri = imageUri1;
        } else if (flag == 2) {
            imageUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri2);
            imageUri = imageUri2;
        }
    }

    /**
     * 相册及拍照，更改图片显示
     */
    private void showImage(Uri imageUri, String s) {
        // showImages displays the picture in the side's view, and setPicToFile turns that into the
        // stored path; s is "1" for album results and "2" for camera results.
        if (flag == 1) {
            vehicleMainIv.setVisibility(View.VISIBLE);
            filePath1 = CommonUtils.setPicToFile(this, CommonUtils.showImages(this, imageUri, vehicleMainIv), s);
        } else if (flag == 2) {
            vehicleViceIv.setVisibility(View.VISIBLE);
            filePath2 = CommonUtils.setPicToFile(this, CommonUtils.showImages(this, imageUri, vehicleViceIv), s);
        }
    }

    /**
     * After a camera result the side's album Uri is cleared, and after an album result its camera
     * Uri, so each side keeps only the source that was last used.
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
    }

    private void intNewUriData(Intent data) {
        if (flag == 1) {
            // The gallery Uri is resolved to a file path and parsed back into a Uri; intNewUri
            // depends on getPath() returning that file path.
            newUri1 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri1;
        } else if (flag == 2) {
            newUri2 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri2;
        }
    }

    private void intNewUri() {
        if (flag == 1) {
            // Builds a File from the parsed path and wraps it with the same FileProvider authority
            // that the camera uses.
            newUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri1;
        } else if (flag == 2) {
            newUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sticky and normal event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

}
