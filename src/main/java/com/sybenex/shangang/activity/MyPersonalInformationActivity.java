/*
 * Shows and edits the signed-in driver's profile: name, phone, region, address and two pictures,
 * the drivingLicense image and the idCardPhoto image. onCreate finds the views, loads the profile
 * from the server into fields, and setView copies those fields into the views. The shared int flag
 * records which picture is being handled (1 for drivingLicense in ivTouXiang, 2 for idCardPhoto in
 * myIdCardPhoto). A picture comes from the camera or the gallery and returns through
 * onActivityResult to setPicToFile, which shrinks it, saves a JPEG in the app's files directory
 * and records its path. savePersonal later sends the region codes, address and those paths through
 * LoginManager.
 */
package com.sybenex.shangang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.ActionSheetDialog;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.FileUtil;
import com.sybenex.shangang.util.LoginUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 我的--个人信息界面
* */
public class MyPersonalInformationActivity extends BaseActivity implements View.OnTouchListener {
    private TextView tv;
    private RelativeLayout rg_left;
    private TextView mTxtLoginName,mTxtUserName,mTxtProvName;
    private EditText etAddress;
    private Button bt_save;
    private String userName;
    private String phone;
    private String address;
    private String provName;
    private String cityName;
    private String areaName;
    private String drivingLicense;//图片的路径（行驶证照片）
    private String idCardPhoto;//图片的路径（身份证照片）
    private ImageView ivTouXiang;
    private ImageView myIdCardPhoto;
    private TextView myCarTv2;
    /**
     * Tapping this row opens MscActivity with request code 0; its reply supplies the region names
     * and codes read in onActivityResult.
     */
    RelativeLayout wheel;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; request code 3 is
     * also used for the permission request, which comes back through onRequestPermissionsResult
     * instead.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int REQUESTCODE_CUTTING = 3;
    /**
     * Camera output file name inside getFilesDir(); initMenu passes the same name as a literal,
     * and onActivityResult reads it back after a capture.
     */
    public static final String IMAGE_FILE_NAME = "image_qzb";
    private TextView upload01;
    /**
     * bitmap holds the newly chosen flag 1 picture and bitmap_carPhoto the flag 2 one; both stay
     * null until a picture is chosen, and setDialog then falls back to the server image.
     */
    private Bitmap bitmap,bitmap_carPhoto;
    /**
     * provCode, cityCode and areaCode start with the server's values and are replaced when the
     * region picker returns; savePersonal sends whichever is current.
     */
    private String proviceName,citiesName,areaName1,provCode,cityCode,areaCode;
    private LoadingDialog mLoadingDialog;
    private String userCode;
    private String fileName,sname;
    /**
     * filePath (flag 1) and filePath1 (flag 2) hold saved JPEG paths from setPicToFile; each stays
     * null until a picture of that kind is chosen.
     */
    private String filePath,filePath1;
    /**
     * 1 selects the drivingLicense picture and ivTouXiang, 2 selects idCardPhoto and
     * myIdCardPhoto; it must be set before a picture dialog or picker starts, because the result
     * callbacks read it later.
     */
    private int flag = 0;
    private BitmapUtils bitmapUtils01,bitmapUtils02,bitmap1;
    /**
     * urls_01 and urls_02 use the "ls" path and fill the small views; url01 and url02 use the
     * plain path and fill the enlarged dialog.
     */
    private String urls_01,urls_02,url01,url02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_myinformation);		//设置当前的布局相应的资源id:public void setContentView(int layoutResID)
        // init must run first, because setListener and the asynchronous setView both use the views
        // it looks up.
        init();
        // The address cursor stays hidden until onTouch turns it on with the first touch on the
        // field.
        etAddress.setCursorVisible(false);
        try {
            // The profile loads asynchronously, so the views show their layout defaults until the
            // server reply reaches setView.
            selectPeopleCenterMain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    public void init(){
        View v = findViewById(R.id.myPersonalInformation);
        tv = (TextView) v.findViewById(R.id.actionbar_text);
        tv.setText("我的信息");
        rg_left =  (RelativeLayout) v.findViewById(R.id.onclick_layout_left);

        mTxtLoginName = (TextView) findViewById(R.id.login_Name);
        mTxtUserName= (TextView) findViewById(R.id.user_Name);
        mTxtProvName = (TextView) findViewById(R.id.provName);
        etAddress = (EditText) findViewById(R.id.et_address);
        bt_save = (Button) findViewById(R.id.bt_save);
        wheel = (RelativeLayout) findViewById(R.id.rela5);
        etAddress.setOnTouchListener(this);
        myIdCardPhoto = (ImageView)findViewById(R.id.mycar_photo);//我的车辆图像
        ivTouXiang = (ImageView) findViewById(R.id.imge01);
        upload01 = (TextView) findViewById(R.id.upload01);
        myCarTv2 = (TextView) findViewById(R.id.mycar_tv2);

    }

    private void setListener() {
        myIdCardPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // flag is set before setDialog because setDialog chooses both the image and the
                // fallback URL from it.
                flag = 2;
                setDialog();
            }
        });
        ivTouXiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = 1;
                setDialog();
            }
        });
        wheel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPersonalInformationActivity.this, MscActivity.class);
                // Request code 0 together with resultCode 1 is what onActivityResult treats as a
                // region choice.
                startActivityForResult(intent, 0);
            }
        });
        upload01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button picks a new flag 1 picture; tapping ivTouXiang itself only enlarges
                // it.
                flag = 1;
                initMenu();
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savePersonal();
            }
        });
        rg_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the image caches filled by setView before the screen closes.
                clearBitmap();
                finish();
            }
        });
        myCarTv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // flag is assigned after initMenu returns, but this still works, because flag is
                // read only in later callbacks after the user picks a source.
                initMenu();
                flag = 2;
            }
        });
    }

    //清除图片缓存
    public void clearBitmap(){
        // Each BitmapUtils stays null until setView has run, so on a failed or skipped load there
        // is nothing to clear.
        if(bitmapUtils01 !=  null){
            bitmapUtils01.clearCache();
            bitmapUtils01.clearDiskCache();
            bitmapUtils01.clearMemoryCache();
        }
        if(bitmapUtils02 !=  null){
            bitmapUtils02.clearCache();
            bitmapUtils02.clearDiskCache();
            bitmapUtils02.clearMemoryCache();
        }
    }

    private void selectPeopleCenterMain() {
        // 获取
        SharedPreferences preferences = this.getSharedPreferences("userCode",
                Context.MODE_PRIVATE);
        // userCode is null if nothing was ever stored under "userCode"; it is passed on to both
        // the load and save requests as it is.
        userCode = preferences.getString("userCode", null);
        // Without a network connection the method returns before the loading dialog is created, so
        // the screen shows no profile data.
        if (!CommonUtils.getNetworkRequest(this)) { // 没网的情况下的考虑
            return;
        }
        LoginManager loginManger = new LoginManager(this, true, "正在获取...");
        // The dialog is kept in mLoadingDialog so onFinish can dismiss it when the request ends,
        // whether it succeeded or failed.
        mLoadingDialog = LoginUtils.setDialog_wait(MyPersonalInformationActivity.this, "5");

        loginManger.getDriverMessageInfo(userCode,new AsyncHttpResponseHandler(this) {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                // Decodes the reply with the platform default charset before the JSON check.
                String json = new String(responseBody);
                // Only a reply that CommonMainParser accepts is parsed; otherwise the server's
                // message is shown as a toast and the fields stay unchanged.
                if(CommonMainParser.IsForNet(json)){
                    try {
                        JSONObject jobj = new JSONObject(json);
                        JSONObject jsonObj = jobj.getJSONObject("result");
                        userName = CommonUtils.getStringNodeValue(jsonObj, "userName");
                        phone = CommonUtils.getStringNodeValue(jsonObj, "loginName");
                        address = CommonUtils.getStringNodeValue(jsonObj, "address");
                        provName = CommonUtils.getStringNodeValue(jsonObj, "provName");
                        cityName = CommonUtils.getStringNodeValue(jsonObj, "cityName");
                        areaName = CommonUtils.getStringNodeValue(jsonObj, "areaName");
                        provCode = CommonUtils.getStringNodeValue(jsonObj, "provCode");
                        cityCode = CommonUtils.getStringNodeValue(jsonObj, "cityCode");
                        areaCode = CommonUtils.getStringNodeValue(jsonObj, "areaCode");
                        drivingLicense = CommonUtils.getStringNodeValue(jsonObj, "drivingLicense");
                        idCardPhoto = CommonUtils.getStringNodeValue(jsonObj, "idCardPhoto");
                        // Runs only after every field has been read, so setView sees one whole
                        // reply.
                        setView();//根据返回数据设置视图
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(json), MyPersonalInformationActivity.this);
                }
                // The returned list is not used here; all the results are stored in the activity's
                // fields.
                return null;
            }


            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingDialog.dismiss();
            }
        });
    }

    /*
    * 根据服务器返回数据设置页面上的值
    * */
    private void setView(){
        // The value labelled userName goes to mTxtLoginName and the phone (loginName) goes to
        // mTxtUserName; savePersonal reads them back with the same swap.
        mTxtLoginName.setText(userName);
        mTxtUserName.setText(phone);
        // Names are joined without a separator, for example three names A, B, C show as "ABC".
        mTxtProvName.setText(provName+cityName+areaName);
        etAddress.setText(address);
        bitmapUtils01 = new BitmapUtils(MyPersonalInformationActivity.this);
        // Both URLs are built from the stored picture name; url01 is kept for setDialog even when
        // the image is hidden.
        url01 = "http://files.example/file/"+drivingLicense;
        urls_01 = "http://files.example/file/ls/"+drivingLicense;
        // An empty name means no picture is stored, so the view is hidden instead of loading a URL
        // that has nothing after the directory.
        if(drivingLicense.equals("")){
            ivTouXiang.setVisibility(View.INVISIBLE);
        }else{
            ivTouXiang.setVisibility(View.VISIBLE);
            bitmapUtils01.display(ivTouXiang,urls_01);
        }
        bitmapUtils02 = new BitmapUtils(MyPersonalInformationActivity.this);
        url02 = "http://files.example/file/"+idCardPhoto;
        urls_02 = "http://files.example/file/ls/"+idCardPhoto;
        if(idCardPhoto.equals("")){
            myIdCardPhoto.setVisibility(View.INVISIBLE);
        }else{
            myIdCardPhoto.setVisibility(View.VISIBLE);
            bitmapUtils02.display(myIdCardPhoto,urls_02);
        }
    }

    /**
     * 选择提示对话框
     */
    private void initMenu() {
        // The sheet cannot be dismissed by touching outside it, so the user must choose one of the
        // sources or use the dialog's own cancel.
        new ActionSheetDialog(MyPersonalInformationActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("请选择照片来源", 18)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 判断是否获得了相机权限
                        if (ContextCompat.checkSelfPermission(MyPersonalInformationActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MyPersonalInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 7.0及以上需通过FileProvider提供文件路径
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri imageUri = FileProvider.getUriForFile(MyPersonalInformationActivity.this.getApplicationContext(), "com.sybenex.shangang.fileprovider", new File(getFilesDir(), "image_qzb"));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            } else {
                                Uri imageUri = Uri.fromFile(new File(getFilesDir(), "image_qzb"));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            }
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        } else {// 申请相机和文件读写权限
                            //判断权限是否被拒绝
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MyPersonalInformationActivity.this, Manifest.permission.CAMERA)) {
                                MyToastView.showToast("您已经拒绝过一次", MyPersonalInformationActivity.this);
                            }
                            // Request code 3 is answered in onRequestPermissionsResult, which
                            // calls startTakePhoto on success.
                            ActivityCompat.requestPermissions(MyPersonalInformationActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                        }
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The picked image's Uri comes back in data and goes to
                                // setPicToFile under SELECT_PIC_BY_PICK_PHOTO.
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                            }
                        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0, from the region picker, goes to default here and is handled by the check
        // after the switch.
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:

                File tempFile = new File(getFilesDir() + "/" + IMAGE_FILE_NAME);
                // Any result but RESULT_CANCELED reads the capture target, which must be
                // the same IMAGE_FILE_NAME file in the app's own files that initMenu passes as
                // EXTRA_OUTPUT.
                if (resultCode != RESULT_CANCELED) {
                    setPicToFile(Uri.fromFile(tempFile));
                }
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                // A null Intent, as when the gallery is left with nothing chosen, returns at once
                // and skips the region check below.
                if (data == null) {
                    return;
                }
                setPicToFile(data.getData());
                break;
            case REQUESTCODE_CUTTING:
                if (data != null) {
                    Bundle bundles = data.getExtras();
                    if (bundles != null) {
                        // The "data" extra is a Bitmap that is compressed twice: once into an
                        // in-memory stream and once into a file named from the current month, day,
                        // hour, minute and second in the files directory.
                        Bitmap bitmap = bundles.getParcelable("data");
                        //在应用私有目录中创建文件
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
                        Date date = new Date();
                        String str = sdf.format(date);
                        String path = new File(getFilesDir(), str + ".jpg").getAbsolutePath();
                        File file = new File(path);
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        FileOutputStream fo = null;
                        try {
                            fo = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                        try {
                            fo.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // A region choice arrives as request code 0 with resultCode 1; the new codes replace the
        // server's values for the next save.
        if (resultCode == 1 && requestCode == 0) {
            proviceName = data.getStringExtra("proviceName");
            citiesName = data.getStringExtra("citiesName");
            areaName1 = data.getStringExtra("areaName");
            provCode = data.getStringExtra("provCode");
            cityCode = data.getStringExtra("cityCode");
            areaCode = data.getStringExtra("areaCode");
            setData(proviceName, citiesName, areaName1);
        }
    }

    private void setData(String proviceName, String citiesName, String areaName1) {
        // Updates only the label; the codes were already stored in fields by the caller.
        mTxtProvName.setText(proviceName + citiesName + areaName1);
    }

    /**
     * Shrinks the image at uri, saves it as a JPEG in the app's files directory, records its path
     * for the current flag and shows it.
     */
    private void setPicToFile(Uri uri) {
        if (uri == null) {
            return;
        }
        // FileUtil turns the content or file Uri into a filesystem path for
        // BitmapFactory.decodeFile.
        String realFilePath = FileUtil.getRealFilePath(this, uri);

        // 对图片进行压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realFilePath, options);
        int width = 1024;// 手动输入大小
        int height;
        // Example: a 4000x3000 image is wider than 1024, so height = 3000*1024/4000 = 768; an
        // 800x600 image keeps width 800 and height 600.
        if (options.outWidth > width) {// 比较实际和输入值的大小，决定是否要缩小
            height = (options.outHeight * width) / options.outWidth;
        } else {
            height = options.outHeight;
            width = options.outWidth;
        }

        options.inJustDecodeBounds = false;
        // Integer division gives the sample step: 4000/1024 = 3 for the wide image, and 800/800 =
        // 1 for an image that needs no shrinking.
        options.inSampleSize = options.outWidth / width;

        if (flag == 1) {
            Bitmap decoded = BitmapFactory.decodeFile(realFilePath, options);
            // If the decode fails, the method returns and the earlier bitmap, file and path are
            // kept.
            if (decoded == null) {
                return;
            }
            bitmap = decoded;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            sname = "lange_driver";
        } else {
            Bitmap decoded = BitmapFactory.decodeFile(realFilePath, options);
            if (decoded == null) {
                return;
            }
            bitmap_carPhoto = decoded;
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            bitmap_carPhoto.compress(Bitmap.CompressFormat.JPEG, 75, baos1);
            sname = "lange_idCardPhoto";
        }

        // 在应用私有目录中创建文件
        String path = new File(getFilesDir(), sname + ".jpg").getAbsolutePath();
        fileName = path;
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (flag == 1) {
            // The file gets the same bitmap at JPEG quality 75, the same setting as the in-memory
            // compress above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fo);
        } else {
            bitmap_carPhoto.compress(Bitmap.CompressFormat.JPEG, 75, fo);
        }
        try {
            fo.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is recorded only when the source path was resolved; savePersonal sends filePath
        // and filePath1 as upload files.
        if (flag == 1) {
            filePath = realFilePath != null ? fileName : null;
        } else if (flag == 2) {
            filePath1 = realFilePath != null ? fileName : null;
        }

        if (flag == 1) {
            // The view is made visible because setView hides it when the server has no picture
            // stored.
            ivTouXiang.setVisibility(View.VISIBLE);
            setPicToView(bitmap);
        } else {
            myIdCardPhoto.setVisibility(View.VISIBLE);
            setPicToView(bitmap_carPhoto);
        }

    }

    private void setPicToView(Bitmap bitmap) {
        // The view is chosen from flag and not from the argument, so flag must still match the
        // bitmap passed in.
        if (flag == 1) {
            ivTouXiang.setImageBitmap(bitmap);
        } else if (flag == 2) {
            myIdCardPhoto.setImageBitmap(bitmap);
        }
    }

    /**
     * 保存个人信息
     */
    private void savePersonal() {
        // userName here is read from mTxtUserName, which setView fills with the phone value; both
        // trimmed labels must be non-empty before anything is sent.
        String userName = mTxtUserName.getText().toString().trim();
        String userLogin = mTxtLoginName.getText().toString().trim();
        // The address is stored untrimmed, exactly as typed.
        address = etAddress.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            MyToastView.showToast("账号不能为空", this);
            return;
        }
        if (TextUtils.isEmpty(userLogin)) {
            MyToastView.showToast("姓名不能为空", this);
            return;
        }
        if (!CommonUtils.getNetworkRequest(this)) { // 没网的情况下的考虑
            return;
        }
        // 获取
        LoginManager loginManger = new LoginManager(this, true, "正在获取...");
        // filePath and filePath1 are null for any picture not replaced in this session, and the
        // region codes are the server's unless the picker changed them.
        loginManger.modifyDriverMessageInfo(userCode,provCode, cityCode, areaCode, address,filePath,filePath1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Turns the cursor on and moves focus to the address field on its first touch.
        etAddress.setCursorVisible(true);
        etAddress.findFocus();
        etAddress.setFocusable(true);
        etAddress.setFocusableInTouchMode(true);
        etAddress.requestFocus();
        // Returning false leaves the touch to the EditText's own handling, so the normal cursor
        // placement and keyboard still happen.
        return false;
    }

    protected void setDialog() {
        // The dialog is shown before its window content is set, because the view with
        // R.id.bigimage exists only after setContentView.
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_06);
        ImageView bigImage = (ImageView)window.findViewById(R.id.bigimage);
        bitmap1 = new BitmapUtils(MyPersonalInformationActivity.this);
        // A picture chosen in this session takes priority; without one, the full-size server image
        // is loaded by URL.
        if(flag == 1){
            if(bitmap == null){
                bitmap1.display(bigImage,url01);
            }else{
                bigImage.setImageBitmap(bitmap);
            }
        }else if(flag == 2){
            if(bitmap_carPhoto == null){
                bitmap1.display(bigImage,url02);
            }else{
                bigImage.setImageBitmap(bitmap_carPhoto);
            }
        }
    }
    /**
     * Starts the same camera capture as initMenu, into the same IMAGE_FILE_NAME target; it is
     * called once the camera permission has been granted.
     */
    private void startTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.sybenex.shangang.fileprovider", new File(getFilesDir(), IMAGE_FILE_NAME));
        } else {
            imageUri = Uri.fromFile(new File(getFilesDir(), IMAGE_FILE_NAME));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    }

    /*
   * 权限申请的回调函数*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // Only the first result, CAMERA in the order requested by initMenu, decides
                // whether the camera starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                } else {
                    MyToastView.showToast("请允许打开相机！", this);
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request code 4 opens the picture chooser through CommonUtils.openPic when
                    // the first permission in that request is granted.
                    CommonUtils.openPic(this, 160);
                } else {
                    MyToastView.showToast("请允许打操作SDCard！", this);
                }
                break;
            default:
                break;
        }
    }
}
