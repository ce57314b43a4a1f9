/*
 * Shows and edits a carrier's profile: on creation it reads a stored user code, fetches the
 * profile from the server, and fills text views and three photo thumbnails. The user can then
 * change the region, the address and any of the three photos, and save. The int field flag drives
 * the photo flow: the taps in setListener set it to 1, 2 or 3, and the camera or gallery result,
 * setPicToFile's scaling and copying, the preview and the enlarged dialog all branch on it to pick
 * the slot. Each slot keeps a server URL, an optional decoded bitmap and a local file path, and
 * savePersonal sends the three paths with the loaded and edited profile fields. Region picks come
 * back from a separate activity under request code 0.
 */
package com.sybenex.shangang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

//承运商信息
public class CarrierInformationActivity extends BaseActivity implements
        OnTouchListener {

    private TextView tv;
    private TextView mTxtLoginName;
    private TextView mTxtUserName;
    private TextView mTxtProvName;
    private TextView mTxtCityName;
    private TextView mTxtAreaName;
    /**
     * Address field; onCreate hides its cursor, and onTouch shows it again on the first touch.
     */
    private EditText etAddress;
    /**
     * Slot 1 picture decoded from the last local pick; while it is null, setDialog loads url01
     * from the server instead.
     */
    private Bitmap bitmap;

    private byte[] encode;
    private ByteArrayOutputStream out;
    /**
     * Path of the local JPEG copy for slot 1, set by setPicToFile; it stays null until a new
     * picture is chosen and is passed as it stands by savePersonal.
     */
    private String filePath;
    /**
     * Same as filePath, for slot 2.
     */
    private String filePath1;
    /**
     * Same as filePath, for slot 3.
     */
    private String filePath3;
    private Bitmap photo;
    /**
     * Base name of the external-storage copy, chosen per slot in setPicToFile, so repeated picks
     * for one slot overwrite the same file.
     */
    private String sname;
    private String fileName;
    /**
     * Slot 2 picture decoded from the last local pick; setDialog falls back to url02 while it is
     * null.
     */
    private Bitmap bitmap_carPhoto;
    private ImageView myCarPhoto;

    /**
     * Request codes for startActivityForResult; 3 is also the request code passed to
     * requestPermissions from the camera item.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int REQUESTCODE_CUTTING = 3;
    /**
     * Camera output file in the root of external storage; the capture intent and the result
     * handler both build this same path.
     */
    public static final String IMAGE_FILE_NAME = "image_qzb";
    private ImageView ivTouXiang;
    /**
     * Current photo slot: 1 is ivTouXiang, 2 is myCarPhoto, 3 is zuZhiPhoto; 0 until the first
     * photo action.
     */
    private int flag = 0;
    private RelativeLayout rg_left;
    private TextView upload01;
    private TextView myCarTv2;
    private String provName;
    private String cityName;
    private TextView carrier_phone;
    private String address;
    private LoadingDialog mLoadingDialog;
    private String companyName;
    private String loginName;
    private String linkMan;
    private String phone;
    private String provCode;
    private String cityCode;
    private String areaCode;
    private String areaName;
    /**
     * Photo names returned by the server; setView appends each to two URL prefixes, and an empty
     * name hides that thumbnail.
     */
    private String businessPhoto;
    private String taxPhoto;
    private String organizationPhoto;
    private Button bt_save;
    private String userCode;
    private BitmapUtils bitmap1;
    /**
     * Full-size URLs used only by setDialog; the urls_ fields below hold the ls variants shown as
     * thumbnails.
     */
    private String url01;
    private String url02;
    private String url03;
    private Bitmap bitmap_zuzhi;
    private ImageView zuZhiPhoto;
    private TextView zuzhi_tv;
    private boolean bitmap01;
    /**
     * Thumbnail loaders created in setView and emptied by clearBitmap before the screen closes.
     */
    private BitmapUtils bitmapUtils01;
    private BitmapUtils bitmapUtils02;
    private BitmapUtils bitmapUtils03;
    private String urls_01;
    private String urls_02;
    private String urls_03;
    /**
     * Row that opens the region picker under request code 0.
     */
    RelativeLayout wheel;
    /**
     * Region names returned by the picker, shown through setData.
     */
    private String proviceName;
    private String citiesName;
    private String areaName1;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setListener and before the cursor line, because both use the view
        // fields it assigns; the server load is asynchronous, so listeners are attached before any
        // data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carrier_information);
        init();
        etAddress.setCursorVisible(false);
        // Any exception while starting the request is printed, and the screen still gets its
        // listeners.
        try {
            selectPeopleCenterMain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void init() {
        // The action bar views live inside the included myPersonalInformation layout, so they are
        // found through it; all other views come from the activity layout.
        View mView = findViewById(R.id.myPersonalInformation);
        tv = (TextView) mView.findViewById(R.id.actionbar_text);
        tv.setText("承运商信息");

        rg_left = (RelativeLayout) mView.findViewById(R.id.onclick_layout_left);
        mTxtLoginName = (TextView) findViewById(R.id.login_Name);
        mTxtUserName = (TextView) findViewById(R.id.user_Name);
        mTxtProvName = (TextView) findViewById(R.id.provName);
        mTxtCityName = (TextView) findViewById(R.id.cityName);
        mTxtAreaName = (TextView) findViewById(R.id.areaName);
        etAddress = (EditText) findViewById(R.id.et_address);
        bt_save = (Button) findViewById(R.id.bt_save);
        wheel = (RelativeLayout) findViewById(R.id.rela5);
        // The activity itself handles touches on the address field, see onTouch.
        etAddress.setOnTouchListener(this);

        myCarPhoto = (ImageView) findViewById(R.id.mycar_photo);
        ivTouXiang = (ImageView) findViewById(R.id.imge01);
        upload01 = (TextView) findViewById(R.id.upload01);
        myCarTv2 = (TextView) findViewById(R.id.mycar_tv2);
        zuzhi_tv = (TextView) findViewById(R.id.zuzhi_tv);
        zuZhiPhoto = (ImageView) findViewById(R.id.zuzhi_photo);
        carrier_phone = (TextView) findViewById(R.id.carrier_phone);
    }

    /**
     * Wires two kinds of photo actions: tapping a thumbnail sets flag and enlarges it with
     * setDialog, while tapping an upload link sets flag and opens initMenu to choose a new
     * picture. The pairs are ivTouXiang with upload01, myCarPhoto with myCarTv2, and zuZhiPhoto
     * with zuzhi_tv.
     */
    private void setListener() {
        myCarPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                setDialog();
            }
        });
        zuZhiPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                setDialog();
            }
        });
        ivTouXiang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                setDialog();
            }
        });
        wheel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(CarrierInformationActivity.this,
                        com.sybenex.shangang.activity.MscActivity.class);
                // The result comes back through onActivityResult, which applies the picked region
                // when the result code is 1.
                startActivityForResult(mIntent, 0);

            }
        });
        upload01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                initMenu();
            }
        });
        zuzhi_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 3;
                initMenu();
            }
        });

        bt_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                savePersonal();
            }
        });
        rg_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the thumbnail loaders' caches before leaving the screen.
                clearBitmap();
                finish();
            }
        });

        myCarTv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag is set right after the menu is shown; the sheet item callbacks and the
                // later activity result run after this handler returns, so they still see 2.
                initMenu();
                flag = 2;

            }
        });
    }

    /**
     * Clears the memory and disk caches of each loader made in setView; a loader is still null if
     * setView never ran, and is then skipped.
     */
    public void clearBitmap() {
        if (bitmapUtils01 != null) {
            bitmapUtils01.clearCache();
            bitmapUtils01.clearDiskCache();
            bitmapUtils01.clearMemoryCache();
        }

        if (bitmapUtils02 != null) {
            bitmapUtils02.clearCache();
            bitmapUtils02.clearDiskCache();
            bitmapUtils02.clearMemoryCache();
        }
        if (bitmapUtils03 != null) {
            bitmapUtils03.clearCache();
            bitmapUtils03.clearDiskCache();
            bitmapUtils03.clearMemoryCache();
        }
    }

    private void selectPeopleCenterMain() {
        // The preferences file and the key are both named userCode; the value is null if it was
        // never stored, and is then passed as it stands to both the load and save requests.
        SharedPreferences sp = getSharedPreferences("userCode",MODE_PRIVATE);
        userCode = sp.getString("userCode", null);
        // Without a network nothing is requested and no dialog is shown, so the fields stay empty.
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager mLoginManager = new LoginManager(this, true, "正在获取...");
            // This wait dialog is dismissed in onFinish below.
            mLoadingDialog = LoginUtils.setDialog_wait(this, "5");
            mLoginManager.getCarrierInformation(userCode,
                    new AsyncHttpResponseHandler(this) {
                        @Override
                        public List<DictItemBean> onSuccess(int statusCode,
                                                            Header[] headers, byte[] responses) {
                            try {
                                String results = new String(responses);
                                // IsForNet decides whether the body is a success payload;
                                // otherwise the server's message is extracted and shown as a
                                // toast.
                                if (CommonMainParser.IsForNet(results)) {
                                    JSONObject jsonObject = new JSONObject(
                                            results);

                                    JSONObject object = jsonObject
                                            .getJSONObject("result");
                                    // Every value is kept in a field, not only shown, so
                                    // savePersonal can resend the company name and phone and reuse
                                    // the region codes.
                                    companyName = CommonUtils.getStringNodeValue(object, "companyName");
                                    linkMan = CommonUtils.getStringNodeValue(object, "linkMan");
                                    loginName = CommonUtils.getStringNodeValue(object, "loginName");
                                    phone = CommonUtils.getStringNodeValue(object, "phone");
                                    provCode = CommonUtils.getStringNodeValue(object, "provCode");
                                    provName = CommonUtils.getStringNodeValue(object, "provName");
                                    cityCode = CommonUtils.getStringNodeValue(object, "cityCode");
                                    cityName = CommonUtils.getStringNodeValue(object, "cityName");
                                    areaCode = CommonUtils.getStringNodeValue(object, "areaCode");
                                    areaName = CommonUtils.getStringNodeValue(object, "areaName");
                                    address = CommonUtils.getStringNodeValue(object, "address");
                                    businessPhoto = CommonUtils.getStringNodeValue(object, "businessPhoto");
                                    taxPhoto = CommonUtils.getStringNodeValue(object, "taxPhoto");
                                    organizationPhoto = CommonUtils.getStringNodeValue(object, "organizationPhoto");

                                    // Runs only after all fields are stored, since setView reads
                                    // them.
                                    setView();
                                } else {
                                    String mResultMsg = CommonMainParser
                                            .getServierInfosParser(results);
                                    MyToastView.showToast(mResultMsg,
                                            CarrierInformationActivity.this);
                                }
                            } catch (JSONException e) {
                                // A malformed body is printed, and the screen keeps its empty
                                // fields.
                                e.printStackTrace();
                            }
                            // Every path returns null.
                            return null;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mLoadingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Copies the loaded fields into the views. For each photo it builds two URLs from the stored
     * name: the ls path, displayed now in the thumbnail, and the plain path, kept for setDialog.
     * Example: businessPhoto a.jpg gives url01 ending in file/a.jpg and urls_01 ending in
     * file/ls/a.jpg. An empty name hides the thumbnail with INVISIBLE, which keeps its space in
     * the layout.
     */
    private void setView() {
        mTxtUserName.setText(companyName);
        mTxtLoginName.setText(linkMan);
        carrier_phone.setText(phone);
        mTxtProvName.setText(provName);
        mTxtCityName.setText(cityName);
        mTxtAreaName.setText(areaName);
        etAddress.setText(address);

        // Each slot gets its own loader, which clearBitmap later clears.
        bitmapUtils01 = new BitmapUtils(this);
        url01 = "http://carrier.example/file/" + businessPhoto;
        urls_01 = "http://carrier.example/file/ls/" + businessPhoto;
        if (businessPhoto.equals("")) {
            ivTouXiang.setVisibility(View.INVISIBLE);
        } else {
            ivTouXiang.setVisibility(View.VISIBLE);
            bitmapUtils01.display(ivTouXiang, urls_01);
        }

        bitmapUtils02 = new BitmapUtils(this);
        url02 = "http://carrier.example/file/" + taxPhoto;

        urls_02 = "http://carrier.example/file/ls/" + taxPhoto;
        if (taxPhoto.equals("")) {
            myCarPhoto.setVisibility(View.INVISIBLE);
        } else {
            myCarPhoto.setVisibility(View.VISIBLE);
            bitmapUtils02.display(myCarPhoto, urls_02);
        }

        bitmapUtils03 = new BitmapUtils(this);
        url03 = "http://carrier.example/file/" + organizationPhoto;
        urls_03 = "http://carrier.example/file/ls/" + organizationPhoto;
        if (organizationPhoto.equals("")) {
            zuZhiPhoto.setVisibility(View.INVISIBLE);
        } else {
            zuZhiPhoto.setVisibility(View.VISIBLE);
            bitmapUtils03.display(zuZhiPhoto, urls_03);
        }


    }

    /**
     * 选择照片来源：拍照或相册
     */
    private void initMenu() {
        // Shows a two-item source sheet that cannot be cancelled by touching outside; it never
        // changes flag, so callers choose the slot.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("请选择照片来源", 18).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {


                // The camera starts only when both the camera and read-storage permissions are
                // already granted.
                if (ContextCompat.checkSelfPermission(CarrierInformationActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CarrierInformationActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(),"com.sybenex.shangang.fileprovider",new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {

                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,

                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

                    }
                    // With EXTRA_OUTPUT the camera writes the full image to IMAGE_FILE_NAME, so
                    // onActivityResult reads that file instead of the result intent.
                    startActivityForResult(intentFromCapture, SELECT_PIC_BY_TACK_PHOTO);
                } else {
                    // A toast appears when the system reports an earlier denial of the camera
                    // permission; both permissions are then requested either way. This branch
                    // never starts the camera, so the user taps the item again once access is
                    // granted.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(CarrierInformationActivity.this,
                            Manifest.permission.CAMERA)){
                        MyToastView.showToast("您已经拒绝过一次", CarrierInformationActivity.this);
                    }
                    ActivityCompat.requestPermissions(CarrierInformationActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTCODE_CUTTING);

                }
            }
        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The gallery returns the chosen image's Uri in the result data, which
                // setPicToFile resolves to a file path.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, SELECT_PIC_BY_PICK_PHOTO);
            }
        }).show();
    }


    /**
     * Routes each result by request code: camera and gallery results go through setPicToFile for
     * the current slot, code 3 stores an extras bitmap as a file, and the region picker's result
     * is applied after the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                File picture = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                // Any result but RESULT_CANCELED assumes the camera wrote IMAGE_FILE_NAME.
                if (resultCode != RESULT_CANCELED)
                    setPicToFile(Uri.fromFile(picture));
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                // A gallery pick that returns no data is ignored.
                if (data != null)
                    setPicToFile(data.getData());
                break;
            case REQUESTCODE_CUTTING:
                // Reads a bitmap under the extras key data and writes it as a quality 100 JPEG
                // under /sdcard; no field or view is updated here.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photos = bundle.getParcelable("data");
                        ByteArrayOutputStream baops = new ByteArrayOutputStream();
                        photos.compress(Bitmap.CompressFormat.JPEG, 100, baops);

                        // Ten digits: month, day, 12-hour hour, minute and second.
                        SimpleDateFormat format = new SimpleDateFormat("MMddhhmmss");
                        Date date = new Date(System.currentTimeMillis());
                        String fileName = "/sdcard/" + format.format(date) + ".jpg";
                        File files = new File(fileName);
                        try {
                            files.createNewFile();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(files);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // If the file cannot be opened, the case ends without writing.
                            break;
                        }
                        //想要存的位图
                        photos.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        try {
                            out.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        //回显省市区选择结果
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

    /**
     * Shows the picked region names; the caller has already stored the matching codes.
     */
    private void setData(String proviceName2, String citiesName2,
                         String areaName12) {
        mTxtProvName.setText(proviceName2);
        mTxtCityName.setText(citiesName2);
        mTxtAreaName.setText(areaName12);
    }

    /**
     * 设置图片，将图片进行压缩
     *
     * @param uri
     */
    private void setPicToFile(Uri uri) {
        // A null Uri leaves the slot's earlier path and picture as they were.
        if (uri == null) return;
        String filePath = FileUtil.getRealFilePath(this, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为ture只获取图片大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        Bitmap bitmap = null;
        // 计算缩放比
        int scale = 1;
        // Target width cap in pixels.
        int SIZE = 1024;
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // Only sources wider than the cap are scaled; srcHeight is derived in proportion but never
        // read afterwards.
        if (srcWidth > SIZE) {
            srcWidth = SIZE;
            srcHeight = options.outHeight * SIZE / options.outWidth;
        }
        options.inJustDecodeBounds = false;
        // Example: a 4000 by 3000 source gives srcWidth 1024 and scale 4000 / 1024 = 3 by integer
        // division; the decoder rounds inSampleSize down to a power of two, so it decodes at 2000
        // by 1500. A source 1024 wide or narrower gives scale 1.
        scale = options.outWidth / srcWidth;
        // 设置缩放比
        options.inSampleSize = scale;
        // JPEG quality for the stored copy.
        int sSize = 75;

        // Each branch decodes the source for its slot, keeps the bitmap in that slot's field so
        // setDialog can show it, and sets sname for the copy.
        if (flag == 1) {
            // 使用BitmapFactory得到图片
            bitmap = BitmapFactory.decodeFile(filePath, options);
            this.bitmap = bitmap;
            ByteArrayOutputStream out1 = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, sSize, out1);
            sname = "lange_driver";
        } else if (flag == 2) {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap_carPhoto = bitmap;
            ByteArrayOutputStream out2 = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, sSize, out2);
            sname = "lange_carPhoto";

        } else if (flag == 3) {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap_zuzhi = bitmap;
            ByteArrayOutputStream out3 = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, sSize, out3);
            sname = "lange_zuzhi";

        }
        // A source that cannot be decoded clears the slot's path, so no earlier copy is sent, and
        // nothing is written.
        if (bitmap == null && flag != 0) {
            clearSlot();
            return;
        }
        // The copy lives in the root of external storage; for example, slot 2 writes
        // lange_carPhoto.jpg and replaces any earlier copy for that slot.
        File files = new File(Environment.getExternalStorageDirectory() + "/" + sname + ".jpg");
        fileName = Environment.getExternalStorageDirectory() + "/" + sname + ".jpg";
        try {
            files.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the copy cannot be opened, the slot's path is cleared and no preview is shown.
            clearSlot();
            return;
        }
        // 想要存的位图

        if (flag == 1) {
            // Compresses the slot's decoded bitmap into the copy at quality 75.
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, sSize, out);
        } else if (flag == 2) {
            bitmap_carPhoto.compress(Bitmap.CompressFormat.JPEG, sSize, out);
        } else if (flag == 3) {
            bitmap_zuzhi.compress(Bitmap.CompressFormat.JPEG, sSize, out);
        }
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The local filePath here is the resolved source path and shadows the field. If the source
        // could not be resolved, the slot's field becomes null. Otherwise it points at the copy
        // in external storage that savePersonal sends.
        if (flag == 1) {
            if (filePath != null) {
                this.filePath = fileName;
            } else {
                this.filePath = null;
            }
        } else if (flag == 2) {
            if (filePath != null) {
                this.filePath1 = fileName;
            } else {
                this.filePath1 = null;
            }
        } else if (flag == 3) {
            if (filePath != null) {
                this.filePath3 = fileName;
            } else {
                this.filePath3 = null;
            }
        }
        // Puts the new picture into the slot's thumbnail and makes it visible even if setView had
        // hidden it.
        if (flag == 1) {
            setPicToView(this.bitmap);
        } else if (flag == 2) {
            setPicToView(bitmap_carPhoto);
        } else if (flag == 3) {
            setPicToView(bitmap_zuzhi);

        }

    }

    /**
     * Resets only the path of the slot chosen by flag; the decoded bitmap field keeps its value,
     * so setDialog still shows it.
     */
    private void clearSlot() {
        if (flag == 1) {
            this.filePath = null;
        } else if (flag == 2) {
            this.filePath1 = null;
        } else if (flag == 3) {
            this.filePath3 = null;
        }
    }

    /**
     * 将图片显示到当前选中的ImageView
     *
     * @param bitmap
     */

    private void setPicToView(Bitmap bitmap) {
        // Shows the bitmap in the thumbnail that matches flag and makes that view visible; for any
        // other flag value nothing changes.
        if (flag == 1) {
            ivTouXiang.setVisibility(View.VISIBLE);
            ivTouXiang.setImageBitmap(bitmap);
        } else if (flag == 2) {
            myCarPhoto.setVisibility(View.VISIBLE);
            myCarPhoto.setImageBitmap(bitmap);
        } else if (flag == 3) {
            zuZhiPhoto.setVisibility(View.VISIBLE);
            zuZhiPhoto.setImageBitmap(bitmap);
        }

    }

    private void savePersonal() {
        // Read at save time, so typed edits are included.
        address = etAddress.getText().toString();
        // A province code must exist, either from the server load or from the region picker,
        // before the address is checked. The company name and phone are sent as loaded, because
        // this screen does not edit them.
        if (provCode != null && !provCode.equals("")) {
            if (address.equals("") || address == null) {
                MyToastView.showToast("请填写地址", this);
                return;
            }
            // With no network the save is skipped without a message.
            if (CommonUtils.getNetworkRequest(this)) {
                LoginManager manager = new LoginManager(this, true, "正在获取...");
                // Each photo path is null for a slot with no new picture; LoginManager builds and
                // sends the request.
                manager.getSaveCaccierMessageInfo(userCode, companyName,
                        phone, provCode, cityCode,
                        areaCode, address, filePath, filePath1, filePath3);
            }

        } else {
            MyToastView.showToast("请填写省市", this);
            return;

        }

    }

    // 点击地址输入框时显示光标并获取焦点
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false at the end lets the EditText still handle the touch itself, placing the
        // cursor and opening the keyboard.
        this.etAddress.setCursorVisible(true);// 再次点击显示光标
        this.etAddress.findFocus();
        this.etAddress.setFocusable(true);
        this.etAddress.setFocusableInTouchMode(true);
        this.etAddress.requestFocus();
        return false;
    }

    /**
     * Shows the current slot's picture enlarged, using layout dialog_06: the locally decoded
     * bitmap if the user picked one, otherwise the full-size server URL built in setView. The
     * content view is set after show(), so it replaces the default content that AlertDialog
     * installs when it is first shown.
     */
    protected void setDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_06);
        ImageView image = (ImageView) window.findViewById(R.id.bigimage);
        // A new loader is made for each dialog, and the field keeps only the latest one.
        bitmap1 = new BitmapUtils(this);
        if (flag == 1) {
            if (bitmap == null) {
                bitmap1.display(image, url01);
            } else {
                image.setImageBitmap(bitmap);
            }

        } else if (flag == 2) {
            if (bitmap_carPhoto == null) {
                bitmap1.display(image, url02);
            } else {
                image.setImageBitmap(bitmap_carPhoto);
            }
        } else if (flag == 3) {
            if (bitmap_zuzhi == null) {
                bitmap1.display(image, url03);
            } else {
                image.setImageBitmap(bitmap_zuzhi);
            }
        }
    }

}
