package com.sybenex.shangang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.consts.WordBookView;
import com.sybenex.shangang.defaultView.LineEdit;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarInformationEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding or editing a car: plate, owner, car kind and six photos. Dictionary pickers
 * return their items through getData.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, WordBookView {

    private MyCarInformationEntity entity;
    private LoadingDialog mLoadingDialog;
    private LineEdit carNo_edit; // 车牌号
    private TextView carcolor_text;//  车牌颜色
    private EditText etOwner,etPhone,etTransNo,etTrailer,etFrameNo,etEngineNo; //车辆所有人，车主联系方式，道路运输证号，挂车号，车架号，发动机号
    private TextView tvRegisterTime,tvHighsidedCar,cartype_text,carBrand_text,cardescription_text ; //行驶证注册日期，是否是高栏车，车型，品牌，车型描述
    private LinearLayout linear_type_description ,linear_etTrailer ,linear_trailerLicense ,llHighsidedCar,linerHighsidedCar ;
    private ImageView ivDrivingLicenseHead,ivUserCarPhoto,ivOperatingLicense,ivEnvironmentalLabel,ivTrailerLicense,ivVehicleList;
    private Button btDrivingLicenseHead,btUserCarPhoto,btOperatingLicense ,btEnvironmentalLabel,btTrailerLicense,btVehicleList;
    private Button subBtn;//提交按钮
    private String operationType;// 标识
    private Dialog dialog;
    /**
     * 1 driving licence head, 2 car photo, 3 operating licence, 4 environmental label, 5 trailer
     * licence, 6 vehicle list. These match the suffixes of the Uri, path and file fields below.
     */
    private int flag;// 标识当前操作的是哪一张照片（1-6）
    private int clickChose; // 标识由哪个控件点击
    private String userCode,carCode,carKindCode, carNoColor,carBrand, kindDescribe,flagSubmit;
    /**
     * Server-side names of photos already uploaded. They count as present when validating and are
     * sent back unchanged on save.
     */
    private String  drivingLicenseHead,userCarPhoto,operatingLicense,environmentalLabel,trailerLicense,vehicleList;//已上传的各类照片
    /**
     * newUri* hold gallery picks and imageUri* hold camera shots, one of each per photo slot.
     * newUri and imageUri point at the slot in use.
     */
    private Uri imageUri,newUri;
    private Uri imageUri1,imageUri2,imageUri3,imageUri4,imageUri5,imageUri6;
    private Uri newUri1,newUri2,newUri3,newUri4,newUri5,newUri6;
    /**
     * Local files produced by showImage for upload. They are empty or null until a photo is picked
     * for that slot.
     */
    private String filePath1,filePath2,filePath3,filePath4,filePath5,filePath6;
    /**
     * Fixed camera output files, one per slot. A new shot for a slot overwrites the previous file.
     */
    private String fileUriPath1 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_drivingLicenseHead.jpg";
    private File fileUri1 =new File(fileUriPath1);
    private String fileUriPath2 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_userCarPhoto.jpg";
    private File fileUri2 =new File(fileUriPath2);
    private String fileUriPath3 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_operatingLicense.jpg";
    private File fileUri3 =new File(fileUriPath3);
    private String fileUriPath4 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_environmentalLabel.jpg";
    private File fileUri4 =new File(fileUriPath4);
    private String fileUriPath5 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_trailerLicense.jpg";
    private File fileUri5 =new File(fileUriPath5);
    private String fileUriPath6 = Environment.getExternalStorageDirectory()
            .getPath() + "/shangangwuliu_vehicleList.jpg";
    private File fileUri6 =new File(fileUriPath6);

    /**
     * Last photo source: "1" camera, "2" gallery, "0" none yet.
     */
    private String flagCome ="0";
    private List<MyCarInformationEntity> myCarInformationList = new ArrayList<>();
    /**
     * Becomes true once clearFocusMethod has run. It is never reset, so focus is cleared only on
     * the first such tap.
     */
    private boolean isclear = false;
    /**
     * Set from the record or the picker. It stays an empty string if neither supplies it.
     */
    private String highsidedCarCode ="";// 是否是高栏车代码
    private String url01,url02,url03,url04,url05,url06;
    private String  urls_01,urls_02,urls_03,urls_04,urls_05,urls_06;
    private BitmapUtils bitmapUtils01,bitmapUtils02,bitmapUtils03,bitmapUtils04,bitmapUtils05,bitmapUtils06;
    private TimePickerView pvTime1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcar);
        // userCode may be null if nothing was stored under that key. It is passed as is to the
        // lookup and the save.
        userCode = getSharedPreferences("userCode", MODE_PRIVATE).getString("userCode", null);
        // entity is null when adding a car and holds the record when editing.
        entity = (MyCarInformationEntity) getIntent().getSerializableExtra("carInfo");
        operationType = getIntent().getStringExtra("flag");
        // initView must run before setDate, because setDate fills the views and uses the bitmap
        // loaders created there.
        initView();
        initTimePicker1();
        setDate(entity);
    }

    private void initView() {
        View view = findViewById(R.id.include_title);
        RelativeLayout onclick_layout_left = view.findViewById(R.id.onclick_layout_left);
        TextView actionbar_text = view.findViewById(R.id.actionbar_text);
        actionbar_text.setText("我的车辆");
        carNo_edit =  findViewById(R.id.carNo_edit);
        carcolor_text =  findViewById(R.id.carcolor_text);
        etFrameNo =  findViewById(R.id.etFrameNo);
        etEngineNo =  findViewById(R.id.etEngineNo);
        tvRegisterTime =  findViewById(R.id.tvRegisterTime);
        tvHighsidedCar =  findViewById(R.id.tvHighsidedCar);
        llHighsidedCar =  findViewById(R.id.llHighsidedCar);
        linerHighsidedCar =  findViewById(R.id.linerHighsidedCar);
        etOwner =  findViewById(R.id.etOwner);
        etPhone =  findViewById(R.id.etPhone);
        cartype_text =  findViewById(R.id.cartype_text);
        carBrand_text =  findViewById(R.id.carBrand_text);
        cardescription_text =  findViewById(R.id.cardescription_text);
        linear_type_description =  findViewById(R.id.linear_type_description);
        etTransNo =  findViewById(R.id.etTransNo);
        linear_etTrailer =  findViewById(R.id.linear_etTrailer);
        etTrailer =  findViewById(R.id.etTrailer);
        ivDrivingLicenseHead =  findViewById(R.id.ivDrivingLicenseHead);
        btDrivingLicenseHead =  findViewById(R.id.btDrivingLicenseHead);
        ivUserCarPhoto =  findViewById(R.id.ivUserCarPhoto);
        btUserCarPhoto =  findViewById(R.id.btUserCarPhoto);
        ivOperatingLicense =  findViewById(R.id.ivOperatingLicense);
        btOperatingLicense =  findViewById(R.id.btOperatingLicense);
        ivEnvironmentalLabel =  findViewById(R.id.ivEnvironmentalLabel);
        btEnvironmentalLabel =  findViewById(R.id.btEnvironmentalLabel);
        linear_trailerLicense =  findViewById(R.id.linear_trailerLicense);
        ivTrailerLicense =  findViewById(R.id.ivTrailerLicense);
        btTrailerLicense =  findViewById(R.id.btTrailerLicense);
        ivVehicleList =  findViewById(R.id.ivVehicleList);
        btVehicleList =  findViewById(R.id.btVehicleList);
        subBtn =  findViewById(R.id.subBtn);

        carcolor_text.setOnClickListener(this);
        cartype_text.setOnClickListener(this);
        carBrand_text.setOnClickListener(this);
        cardescription_text.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        onclick_layout_left.setOnClickListener(this);
        ivDrivingLicenseHead.setOnClickListener(this);
        btDrivingLicenseHead.setOnClickListener(this);
        tvRegisterTime.setOnClickListener(this);
        llHighsidedCar.setOnClickListener(this);

        ivUserCarPhoto.setOnClickListener(this);
        btUserCarPhoto.setOnClickListener(this);
        ivOperatingLicense.setOnClickListener(this);
        btOperatingLicense.setOnClickListener(this);
        ivEnvironmentalLabel.setOnClickListener(this);
        btEnvironmentalLabel.setOnClickListener(this);
        ivTrailerLicense.setOnClickListener(this);
        btTrailerLicense.setOnClickListener(this);
        ivVehicleList.setOnClickListener(this);
        btVehicleList.setOnClickListener(this);
        bitmapUtils01 =new  BitmapUtils(this);
        bitmapUtils02 =new  BitmapUtils(this);
        bitmapUtils03 =new  BitmapUtils(this);
        bitmapUtils04 =new  BitmapUtils(this);
        bitmapUtils05 =new  BitmapUtils(this);
        bitmapUtils06 =new  BitmapUtils(this);
        // Plate lookups are only wired up when adding a car. An existing record already has its
        // data and a fixed plate.
        if(entity ==null){
            carNo_edit.setOnFocusChangeListener(this);
        }
        // operationType "2" means editing, so the plate number cannot be changed.
        if ("2".equals(operationType)) {// 编辑
            carNo_edit.setEnabled(false);
        }
        etOwner.setEnabled(true);
        etPhone.setEnabled(true);
        etTransNo.setEnabled(true);
        etTrailer.setEnabled(true);
    }

    private void setDate(MyCarInformationEntity entity){
        if(entity !=null){
            carNo_edit.setText(entity.getCarNo());
            etOwner.setText(entity.getCarOwnerName());
            etPhone.setText(entity.getCarOwnerMobile());
            etTransNo.setText(entity.getTransportNum());
            etTrailer.setText(entity.getTrailer());
            carcolor_text.setText(entity.getCarNoColorName());
            tvHighsidedCar.setText("1".equals(entity.getIsGaoLan()) ?"是":"否");
            highsidedCarCode =entity.getIsGaoLan();
            etFrameNo.setText(entity.getVin());
            etEngineNo.setText(entity.getEngineNumber());
            tvRegisterTime.setText(entity.getDrivingRegisterDate());
            carNoColor =entity.getCarNoColor();
            cartype_text.setText(entity.getCarKind());
            carBrand_text.setText(entity.getCarBrand());
            carBrand =entity.getCarBrand();
            carKindCode =entity.getCarKindCode();
            cardescription_text.setText(entity.getKindDescribeName());
            kindDescribe =entity.getKindDescribe();
            carCode =entity.getCarCode();
            drivingLicenseHead =entity.getLicenseHead();
            userCarPhoto =entity.getCarPhoto();
            operatingLicense =entity.getOperateLicense();
            environmentalLabel =entity.getEnvironmentLabel();
            trailerLicense =entity.getLicenseTrailer();
            vehicleList =entity.getvList();
            setVisibleOrUnVisible(entity.getCarKindCode());
             intImageUri(entity);
        }
    }

    /**
     * Empties memory and disk caches of all six image loaders. It is called before every finish in
     * this class, so images cached here are not kept after leaving the screen.
     */
    public void clearBitmap(){
        if(bitmapUtils01 !=null) {
            bitmapUtils01.clearCache();
            bitmapUtils01.clearDiskCache();
            bitmapUtils01.clearMemoryCache();
        }
        if(bitmapUtils02 !=null) {
            bitmapUtils02.clearCache();
            bitmapUtils02.clearDiskCache();
            bitmapUtils02.clearMemoryCache();
        }

        if(bitmapUtils03 !=null) {
            bitmapUtils03.clearCache();
            bitmapUtils03.clearDiskCache();
            bitmapUtils03.clearMemoryCache();
        }

        if(bitmapUtils04 !=null) {
            bitmapUtils04.clearCache();
            bitmapUtils04.clearDiskCache();
            bitmapUtils04.clearMemoryCache();
        }

        if(bitmapUtils05 !=null) {
            bitmapUtils05.clearCache();
            bitmapUtils05.clearDiskCache();
            bitmapUtils05.clearMemoryCache();
        }

        if(bitmapUtils06 !=null) {
            bitmapUtils06.clearCache();
            bitmapUtils06.clearDiskCache();
            bitmapUtils06.clearMemoryCache();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carBrand_text:
                clickChose = 5;
                if (!isclear) {
                    clearFocusMethod();
                }
                DictApi.getMyCarBrand(this, this, carBrand_text);
                break;
            case R.id.carcolor_text:
                clickChose = 1;
                if (!isclear) {
                    clearFocusMethod();
                }
                DictApi.sendResqus(this, this, "carNoColor", carcolor_text);
                break;
            case R.id.cartype_text:
                clickChose = 2;
                if (!isclear) {
                    clearFocusMethod();
                }
             DictApi.getMyCarType(this, this, cartype_text);
                break;
            case R.id.cardescription_text:
                clickChose = 3;
                if (!isclear) {
                    clearFocusMethod();
                }
                DictApi.sendResqus(this, this, "kindDescribe", cardescription_text);
                break;
            case R.id.llHighsidedCar:
                clickChose = 4;
                DictApi.sendResqus(this, this, "gaolanFlag", tvHighsidedCar);
                break;
            case R.id.onclick_layout_left:
                clearBitmap();
                finish();
                break;
            case R.id.ivDrivingLicenseHead:
                flag =1;
                setDialog();
                break;
            case R.id.btDrivingLicenseHead: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =1;
                CommonUtils.initMenu(this,fileUri1);
                break;
            case R.id.ivUserCarPhoto:
                flag =2;
                setDialog();
                break;
            case R.id.btUserCarPhoto: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =2;
                CommonUtils.initMenu(this,fileUri2);
                break;
            case R.id.ivOperatingLicense:
                 flag =3;
                setDialog();
                break;
            case R.id.btOperatingLicense: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =3;
                CommonUtils.initMenu(this,fileUri3);
                break;
            case R.id.ivEnvironmentalLabel:
                flag =4;
                setDialog();
                break;
            case R.id.btEnvironmentalLabel: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =4;
                CommonUtils.initMenu(this,fileUri4);
                break;
            case R.id.ivTrailerLicense:
                flag =5;
                setDialog();
                break;
            case R.id.btTrailerLicense: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =5;
                CommonUtils.initMenu(this,fileUri5);
                break;
            case R.id.ivVehicleList:
                flag =6;
                setDialog();
                break;
            case R.id.btVehicleList: // 更换照片
                if (!isclear) {
                    clearFocusMethod();
                }
                flag =6;
                CommonUtils.initMenu(this,fileUri6);
                break;
 case R.id.tvRegisterTime: // 选择行驶证注册日期
                    pvTime1.show();
                    break;
            case R.id.subBtn:
                // The first tap on submit only clears focus from the plate field and returns, so
                // that a lookup for a newly typed plate can run and fill the form before anything
                // is sent. The user has to tap again to submit. isclear stays true afterwards, so
                // later taps go straight to validation.
                if (!isclear) {
                    clearFocusMethod();
                    return;
                }
                if (TextUtils.isEmpty(carNo_edit.getText().toString().trim())) {
                    MyToastView.showToast("车牌号不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(carNoColor)) {
                    MyToastView.showToast("车牌颜色不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(etOwner.getText().toString().trim())) {
                    MyToastView.showToast("车辆所有人不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    MyToastView.showToast("车主联系方式不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(carKindCode)) {
                    MyToastView.showToast("车型不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(etTransNo.getText().toString().trim())) {
                    MyToastView.showToast("道路运输证号不能为空", this);
                    return;
                }
                // A required photo passes if either a newly picked local file (filePathN) or an
                // already uploaded server file name exists. An existing record can therefore be
                // saved without re-picking its photos.
                if (CommonUtils.isNull(filePath1) &&  CommonUtils.isNull(drivingLicenseHead)) {
                    MyToastView.showToast("行驶证不能为空", this);
                    return;
                }
                if (CommonUtils.isNull(filePath2) &&  CommonUtils.isNull(userCarPhoto)) {
                    MyToastView.showToast("车辆照片不能为空", this);
                    return;
                }
                if (CommonUtils.isNull(filePath3) &&  CommonUtils.isNull(operatingLicense)) {
                    MyToastView.showToast("道路运输证不能为空", this);
                    return;
                }
                // Only this car kind code makes kind description, trailer number and trailer
                // licence photo required. These are the same fields that setVisibleOrUnVisible
                // shows for this code.
                if("K000000522567".equals(carKindCode)){
                    if (TextUtils.isEmpty(kindDescribe)) {
                        MyToastView.showToast("车型描述不能为空", this);
                        return;
                    }
                    if (TextUtils.isEmpty(etTrailer.getText().toString().trim())) {
                        MyToastView.showToast("挂车号不能为空", this);
                        return;
                    }
                    if (CommonUtils.isNull(filePath5) &&  CommonUtils.isNull(trailerLicense)) {
                        MyToastView.showToast("挂车行驶证不能为空", this);
                        return;
                    }
                }
                if(CommonUtils.isNull(etFrameNo.getText().toString().trim())){
                    MyToastView.showToast("车架号不能为空", this);
                    return;
                }
                if(CommonUtils.isNull(etEngineNo.getText().toString().trim())){
                    MyToastView.showToast("发动机号不能为空", this);
                    return;
                }
                if(CommonUtils.isNull(tvRegisterTime.getText().toString().trim())){
                    MyToastView.showToast("行驶证注册日期不能为空", this);
                    return;
                }
                if("K000000522567".equals(carKindCode) && CommonUtils.isNull(tvHighsidedCar.getText().toString().trim())){
                    MyToastView.showToast("是否是高栏车不能为空", this);
                    return;
                }
                saveMyCarInformation();
                break;
            default:
                break;
        }
    }

    /**
     * 获取车辆信息
     */
    private void getCarInformation() {
        final String carNo = carNo_edit.getText().toString().trim();
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager mLoginManager = new LoginManager(this,true, "正在获取...");
            mLoadingDialog = LoginUtils.setDialog_wait(this, "1");
            mLoginManager.getCarInformation(carNo,userCode,
                    new AsyncHttpResponseHandler(this) {
                        @Override
                        public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                                                            byte[] responseBody) {
                            mLoadingDialog.dismiss();
                            String result = new String(responseBody);
                            // The list is cleared on every response so that get(0) below is always
                            // the record from this response.
                            myCarInformationList.clear();
                            if (CommonMainParser.IsForNet(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    String msg = CommonUtils.getStringNodeValue(object, "msg");
                                    String msgcode = CommonUtils.getStringNodeValue(object,
                                            "msgcode");
                                    // msgcode "1" means the request succeeded. The result's "flag"
                                    // then decides the branch: "1" means a record exists for this
                                    // plate and the form is filled from it, and "0" means there is
                                    // none and the form is unlocked for entry.
                                    if ("1".equals(msgcode)) {
                                        JSONObject resultobj = object.getJSONObject("result");
                                        flagSubmit = CommonUtils.getStringNodeValue(resultobj,
                                                "flag");
                                        if ("1".equals(flagSubmit)) {
                                            JSONObject ojb = resultobj.getJSONObject("drivers");
                                            MyCarInformationEntity entity = new MyCarInformationEntity();
                                            entity.setId(CommonUtils.getStringNodeValue(ojb, "id"));
                                            // carCode is stored on the activity, not only on the
                                            // entity, so that the later save refers to the record
                                            // returned by this lookup.
                                            carCode=CommonUtils.getStringNodeValue(ojb, "carCode");
                                            entity.setCarCode(carCode);
                                            entity.setCarNo(CommonUtils.getStringNodeValue(ojb, "carNo"));
                                            entity.setCarNoColor(CommonUtils.getStringNodeValue(ojb, "carNoColor"));
                                            entity.setCarNoColorName(CommonUtils.getStringNodeValue(ojb, "carNoColorName"));
                                            entity.setCarOwnerName(CommonUtils.getStringNodeValue(ojb, "carOwnerName"));
                                            entity.setCarOwnerMobile(CommonUtils.getStringNodeValue(ojb, "carOwnerMobile"));
                                            entity.setCarKindCode(CommonUtils.getStringNodeValue(ojb, "carKindCode"));
                                            entity.setCarKind(CommonUtils.getStringNodeValue(ojb, "carKind"));
                                            entity.setCarBrand(CommonUtils.getStringNodeValue(ojb, "carBrand"));
                                            entity.setKindDescribe(CommonUtils.getStringNodeValue(ojb, "kindDescribe"));
                                            entity.setKindDescribeName(CommonUtils.getStringNodeValue(ojb, "kindDescribeName"));
                                            entity.setTransportNum(CommonUtils.getStringNodeValue(ojb, "transportNum"));
                                            entity.setTrailer(CommonUtils.getStringNodeValue(ojb, "trailer"));
                                            entity.setVin(CommonUtils.getStringNodeValue(ojb, "vin"));
                                            entity.setEngineNumber(CommonUtils.getStringNodeValue(ojb, "engineNumber"));
                                            entity.setIsGaoLan(CommonUtils.getStringNodeValue(ojb, "isGaolan"));
                                            entity.setDrivingRegisterDate(CommonUtils.getStringNodeValue(ojb, "drivingRegisterDate"));
                                            entity.setLicenseHead(CommonUtils.getStringNodeValue(ojb, "licenseHead"));
                                            entity.setLicenseHeadLs(CommonUtils.getStringNodeValue(ojb, "licenseHeadLs"));
                                            entity.setCarPhoto(CommonUtils.getStringNodeValue(ojb, "carPhoto"));
                                            entity.setCarPhotoLs(CommonUtils.getStringNodeValue(ojb, "carPhotoLs"));
                                            entity.setOperateLicense(CommonUtils.getStringNodeValue(ojb, "operateLicense"));
                                            entity.setOperateLicenseLs(CommonUtils.getStringNodeValue(ojb, "operateLicenseLs"));
                                            entity.setEnvironmentLabel(CommonUtils.getStringNodeValue(ojb, "environmentLabel"));
                                            entity.setEnvironmentLabelLs(CommonUtils.getStringNodeValue(ojb, "environmentLabelLs"));
                                            entity.setLicenseTrailer(CommonUtils.getStringNodeValue(ojb, "licenseTrailer"));
                                            entity.setLicenseTrailerLs(CommonUtils.getStringNodeValue(ojb, "licenseTrailerLs"));
                                            entity.setvList(CommonUtils.getStringNodeValue(ojb, "vList"));
                                            entity.setvListLs(CommonUtils.getStringNodeValue(ojb, "vListLs"));
                                            myCarInformationList.add(entity);
                                            setDate(myCarInformationList.get(0));
                                        }else if("0".equals(flagSubmit)){
                                            setClickBle( true);
                                            intImageUrlNull();
                                            // For this message the plate is cleared so the same
                                            // plate cannot be submitted again. Other messages with
                                            // flag "0" are not shown.
                                            if("已添加过".equals(msg)){
                                                carNo_edit.setText("");
                                                MyToastView.showToast(msg, AddCarActivity.this);
                                             }
                                        }

                                    } else {
                                        MyToastView.showToast(msg, AddCarActivity.this);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MyToastView.showToast(
                                        CommonMainParser.getServierInfosParser(result),
                                        AddCarActivity.this);
                            }
                            return null;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if(mLoadingDialog !=null){
                                mLoadingDialog.dismiss();
                            }
                        }
                    });
        }

    }

    /**
     * Locks or unlocks the kind picker and three text fields together, depending on whether the
     * plate already has a record.
     */
    private void setClickBle(boolean flag){
         cartype_text.setClickable(flag);
        etOwner.setEnabled(flag);
        etTransNo.setEnabled(flag);
        etTrailer.setEnabled(flag);
     }

    /**
     * url0N is the full-size file used by the preview dialog, and urls_0N is the "ls" path shown
     * in the thumbnail ImageView. A null name from the entity is appended as the text "null".
     */
    private void intImageUri(MyCarInformationEntity entity){
        url01 = "http://tms.example/file/"+entity.getLicenseHead();
        urls_01 = "http://tms.example/file/ls/" +entity.getLicenseHeadLs();
         bitmapUtils01.display(ivDrivingLicenseHead, urls_01);

        url02 = "http://tms.example/file/"+entity.getCarPhoto();
         urls_02 = "http://tms.example/file/ls/" +entity.getCarPhotoLs();
        bitmapUtils02.display(ivUserCarPhoto, urls_02);

        url03 = "http://tms.example/file/"+entity.getOperateLicense();
        urls_03 = "http://tms.example/file/ls/" +entity.getOperateLicenseLs();
        bitmapUtils03.display(ivOperatingLicense, urls_03);

        url04 = "http://tms.example/file/"+entity.getEnvironmentLabel();
        urls_04 = "http://tms.example/file/ls/" +entity.getEnvironmentLabelLs();
        bitmapUtils04.display(ivEnvironmentalLabel, urls_04);

        url05 = "http://tms.example/file/"+entity.getLicenseTrailer();
        urls_05 = "http://tms.example/file/ls/" +entity.getLicenseTrailerLs();
        bitmapUtils05.display(ivTrailerLicense, urls_05);

        url06 = "http://tms.example/file/"+entity.getvList();
        urls_06 = "http://tms.example/file/ls/" +entity.getvListLs();
        bitmapUtils06.display(ivVehicleList, urls_06);
        // The displayed images now come from the server, so any locally picked Uris and file paths
        // are reset. The submit then sends the existing server names, with empty local paths.
        intImageUriNull();
    }

    private void intImageUriNull(){
        newUri1 =null;imageUri1=null;newUri2 =null;imageUri2=null;newUri3 =null;imageUri3=null;
        newUri4 =null;imageUri4=null;newUri5 =null;imageUri5=null;newUri6 =null;imageUri6=null;
        filePath1 ="";filePath2 ="";filePath3 ="";filePath4 ="";filePath5 ="";filePath6 ="";
    }

    /**
     * Blanks all server image URLs and redraws the six thumbnails from the empty URLs, so nothing
     * from a previous lookup stays on screen.
     */
    private void intImageUrlNull(){
        url01 ="";urls_01 ="";url02 ="";urls_02 ="";url03 ="";urls_03 ="";
        url04 ="";urls_04 ="";url05 ="";urls_05 ="";url06 ="";urls_06 ="";
         bitmapUtils01.display(ivDrivingLicenseHead, urls_01);
        bitmapUtils02.display(ivUserCarPhoto, urls_02);
        bitmapUtils03.display(ivOperatingLicense, urls_03);
        bitmapUtils04.display(ivEnvironmentalLabel, urls_04);
        bitmapUtils05.display(ivTrailerLicense, urls_05);
        bitmapUtils06.display(ivVehicleList, urls_06);}

    /**
     * Preview source for the slot named by flag, in order of precedence: gallery pick, then camera
     * shot, then the full-size server image.
     */
    private void setDialog(){
        if(flag ==1){
            if (newUri1 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri1);
            }else if(imageUri1 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri1);
            }else{// 加载网络图片
                 CommonUtils.setUrlDialog(this,url01);
            }
        }else if(flag ==2){
            if (newUri2 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri2);
            }else if(imageUri2 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri2);
            }else{// 加载网络图片
                CommonUtils.setUrlDialog(this,url02);
            }
        }else if(flag ==3){
            if (newUri3 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri3);
            }else if(imageUri3 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri3);
            }else{// 加载网络图片
                CommonUtils.setUrlDialog(this,url03);
            }
        }else if(flag ==4){
            if (newUri4 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri4);
            }else if(imageUri4 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri4);
            }else{// 加载网络图片
                CommonUtils.setUrlDialog(this,url04);
            }
        }else if(flag ==5){
            if (newUri5 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri5);
            }else if(imageUri5 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri5);
            }else{// 加载网络图片
                CommonUtils.setUrlDialog(this,url05);
            }
        }else if(flag ==6){
            if (newUri6 != null){// 相册选取的图片
                CommonUtils.setDialog(this,newUri6);
            }else if(imageUri6 != null){// 调用系统相机
                CommonUtils.setDialog(this,imageUri6);
            }else{// 加载网络图片
                CommonUtils.setUrlDialog(this,url06);
            }
        }
    }

    /**
     * Dismisses any lookup dialog first, because clearing focus can start a new lookup with its
     * own loading dialog.
     */
    private void clearFocusMethod() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        carNo_edit.clearFocus();
        isclear = true;
    }
    /**
     * 保存信息
     */
    private void saveMyCarInformation() {
        final String carNo = carNo_edit.getText().toString().trim();// 车牌号
        final String carOwnerName = etOwner.getText().toString().trim();// 车辆所有人
        final String carOwnerMobile = etPhone.getText().toString().trim();// 车主联系方式
        final String transportNum = etTransNo.getText().toString().trim();// 道路运输证号
        final String trailer = etTrailer.getText().toString().trim();// 挂车号
        final String driverUserName= carBrand_text.getText().toString().trim(); //品牌
        final String Vin= etFrameNo.getText().toString().trim();// 车架号
        final String engineNumber= etEngineNo.getText().toString().trim();// 发动机号
        final String drivingRegisterDate= tvRegisterTime.getText().toString().trim();// 行驶证注册日期
        // Disabled to block repeated submits while the request runs; onSuccess and onFinish enable
        // it again.
        subBtn.setClickable(false);
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager mLoginManager = new LoginManager(this,true, "正在获取...");
            mLoadingDialog = LoginUtils.setDialog_wait(this, "1");
            // Arguments are positional and must stay in the order expected by
            // submitMyCarMessageInfoNormal. New local paths and existing server names are both
            // sent for each photo.
            mLoginManager.submitMyCarMessageInfoNormal(carCode,operationType,userCode, carNo,carNoColor,
                    carOwnerName,carOwnerMobile,carKindCode,kindDescribe,transportNum,
                    trailer,filePath1,filePath2,filePath3,filePath4,filePath5,filePath6,
                    drivingLicenseHead,userCarPhoto,operatingLicense,environmentalLabel,
                    trailerLicense,vehicleList,Vin,engineNumber,drivingRegisterDate,highsidedCarCode,driverUserName,
                    new AsyncHttpResponseHandler(this) {
                        @Override
                        public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                                                            byte[] responseBody) {
                            subBtn.setClickable(true);
                            String result = new String(responseBody);
                            if (CommonMainParser.IsForNet(result)) {
                                // The loading dialog is also dismissed in onFinish. Both places
                                // check the dialog, so either path closes it.
                                mLoadingDialog.dismiss();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    String msgcode = CommonUtils.getStringNodeValue(object,
                                            "msgcode");
                                    String msg = CommonUtils.getStringNodeValue(object, "msg");
                                    if ("1".equals(msgcode)) {
                                        Intent intent = new Intent();
                                        // Broadcasts this action before finishing so any receiver
                                        // registered for it can reload its car data.
                                        intent.setAction("refresh_myMultiCarInfo");
                                        sendBroadcast(intent, null);
                                        clearBitmap();
                                        finish();
                                    } else {
                                        MyToastView.showToast(msg, AddCarActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MyToastView.showToast(
                                        CommonMainParser.getServierInfosParser(result),
                                        AddCarActivity.this);
                            }
                            return null;
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if(mLoadingDialog !=null){
                                mLoadingDialog.dismiss();
                            }
                            subBtn.setClickable(true);
                        }
                    });
        }
    }

    // 接收相册选图或拍照返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 160 is the gallery request and 161 the camera request; the same codes are passed
                // to openPic and takePicture below.
                case 160:// 相册选图
                    if (CommonUtils.hasSdcard()) {
                        // intNewUriData must run before intNewUri, because intNewUri reads
                        // newUri.getPath() from the plain file Uri set here. On API 24 and above
                        // that Uri is then replaced by a FileProvider content Uri for the same
                        // file.
                        intNewUriData(data);
                        // 如果是兼容7.0
                        if (Build.VERSION.SDK_INT >= 24) {
                            intNewUri();// 进行转换
                        }
                        showImage(newUri,"1");
                        flagCome ="2";
                        clearTakeAndGetPhoto();
                    } else {
                        MyToastView.showToast("设备没有SD卡！", this);
                    }
                    break;
                case 161:// 拍照
                    // Camera photos go to the fixed file of the current slot (fileUri1..6). This
                    // builds the content Uri for that file so showImage can read it.
                    intImagUri();// 进行转换
                    showImage(imageUri,"2");
                      flagCome ="1";
                    clearTakeAndGetPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The photo slot comes from flag, which was set by the last photo button tapped. flag must
     * still hold that value when the result returns.
     */
    private void intNewUriData(Intent data) {
        if(flag ==1){
            newUri1 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri1;
         }else if(flag ==2){
            newUri2 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri2;
        }else if(flag ==3){
            newUri3 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri3;
        }else if(flag ==4){
            newUri4 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri4;
        }else if(flag ==5){
            newUri5 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri5;
        }else if(flag ==6){
            newUri6 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri =newUri6;
        }
    }
    private void intNewUri() {
        if(flag ==1){
            newUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri1;
        }else if(flag ==2){
            newUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri2;
        }else if(flag ==3){
            newUri3 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri3;
        }else if(flag ==4){
            newUri4 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri4;
        }else if(flag ==5){
            newUri5 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri5;
        }else if(flag ==6){
            newUri6 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri=newUri6;
        }
    }

    /**
     * Shows the picked image in the ImageView of the current slot and stores the processed file
     * path for upload. flags "1" marks a gallery image and "2" a camera image.
     */
    private void showImage(Uri uri,String flags) {
        Bitmap images = null;
        if(flag ==1){
            images = CommonUtils.showImages(this,uri,ivDrivingLicenseHead);
            filePath1 = CommonUtils.setPicToFile(this,images,flags);
        }else if(flag ==2){
            images = CommonUtils.showImages(this,uri,ivUserCarPhoto);
            filePath2 = CommonUtils.setPicToFile(this,images,flags);
        }else if(flag ==3){
            images = CommonUtils.showImages(this,uri,ivOperatingLicense);
            filePath3 = CommonUtils.setPicToFile(this,images,flags);
        }else if(flag ==4){
            images = CommonUtils.showImages(this,uri,ivEnvironmentalLabel);
            filePath4 = CommonUtils.setPicToFile(this,images,flags);
        }else if(flag ==5){
            images = CommonUtils.showImages(this,uri,ivTrailerLicense);
            filePath5 = CommonUtils.setPicToFile(this,images,flags);
        }else if(flag ==6){
            images = CommonUtils.showImages(this,uri,ivVehicleList);
            filePath6 = CommonUtils.setPicToFile(this,images,flags);
        }
    }

    private  void intImagUri(){
        if(flag ==1){
             imageUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri1);
            imageUri=imageUri1;
         }else if(flag ==2){
            imageUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri2);
            imageUri=imageUri2;
          }else if(flag ==3){
            imageUri3 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri3);
            imageUri=imageUri3;
        }else if(flag ==4){
            imageUri4 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri4);
            imageUri=imageUri4;
        }else if(flag ==5){
            imageUri5 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri5);
            imageUri=imageUri5;
        }else if(flag ==6){
            imageUri6 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri6);
            imageUri=imageUri6;
        }
    }
    /**
     * Keeps only the most recent source for the current photo so setDialog previews what was
     * actually chosen last. After a camera shot (flagCome "1") the gallery Uri of that slot is
     * dropped. After a gallery pick (flagCome "2") the camera Uri is dropped. Only the slot named
     * by flag is touched.
     */
    private void clearTakeAndGetPhoto(){
        if(flag ==1 && flagCome.equals("1")){
            newUri1 =null;
        }else  if(flag ==1 && flagCome.equals("2")){
            imageUri1 =null;
        }
        if(flag ==2 && flagCome.equals("1")){
            newUri2 =null;
        }else  if(flag ==2 && flagCome.equals("2")){
            imageUri2 =null;
        }
        if(flag ==3 && flagCome.equals("1")){
            newUri3 =null;
        }else  if(flag ==3 && flagCome.equals("2")){
            imageUri3 =null;
        }
        if(flag ==4 && flagCome.equals("1")){
            newUri4 =null;
        }else  if(flag ==4 && flagCome.equals("2")){
            imageUri4 =null;
        }
        if(flag ==5 && flagCome.equals("1")){
            newUri5 =null;
        }else  if(flag ==5 && flagCome.equals("2")){
            imageUri5 =null;
        }
        if(flag ==6 && flagCome.equals("1")){
            newUri6 =null;
        }else  if(flag ==6 && flagCome.equals("2")){
            imageUri6 =null;
        }
    }

    // 检测权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 3 is the camera permission request and 4 the storage permission request. Only the
            // first grant result is checked.
            case 3:// 调用系统相机申请拍照权限回调
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (CommonUtils.hasSdcard()) {
                        if (Build.VERSION.SDK_INT >= 24) {// 判断当前版本号
                            CommonUtils.takePicture(this, imageUri, 161);
                        }
                    } else {
                        MyToastView.showToast("设备没有SD卡！", AddCarActivity.this);
                    }

                } else {
                    MyToastView.showToast("请允许打开相机！", AddCarActivity.this);
                }
                break;
            case 4:// 调用系统相册申请Sdcard权限回调
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.openPic(this, 160);
                } else {
                    MyToastView.showToast("请允许打操作SDCard！", AddCarActivity.this);
                }
                break;

            default:
                break;
        }
    }

    // 焦点改变
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.carNo_edit:
                // A lookup runs only when focus leaves a non-empty plate field. This listener is
                // only registered when adding a new car.
                if (carNo_edit.getText().toString().trim().isEmpty()) {
                } else if (!hasFocus) {
                    getCarInformation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getData(List<DictItemBean> parser, TextView view) {
        // A null or empty dictionary list opens no dialog.
        if (parser != null && parser.size() > 0) {
            showBottomDialog(parser, view);
        }
    }

    private void showBottomDialog(final List<DictItemBean> list, final TextView textView) {
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View view = View.inflate(this, R.layout.bottom_dialog, null);

        // 隐藏选择方式区域
        LinearLayout ll_type = view.findViewById(R.id.ll_type);
        ll_type.setVisibility(View.GONE);
        // 显示车牌颜色，车辆类型，车辆描述
        final ListView lv_list = view.findViewById(R.id.lv_list);
        lv_list.setVisibility(View.VISIBLE);
        // 取消按钮
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DictItemAdapter dictItemAdapter = new DictItemAdapter(this, list);
        lv_list.setAdapter(dictItemAdapter);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 获取Dialog布局
        Window window = dialog.getWindow();
        // 设置Dialog大小
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 93 percent of the screen width; for example, 1080 px gives 1004.
        params.width = (int) (ScreenSizeUtil.getScreenWidth(this) * 0.93);
        window.setAttributes(params);
        // 设置Dialog的位置
        window.setGravity(Gravity.BOTTOM);
        // 添加动画
        window.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
        // 车牌颜色，车辆类型，车辆描述
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 textView.setText(list.get(position).getEnumFieldName());
                 String code = list.get(position).getEnumFieldCode();
                // clickChose tells which picker opened this list: 1 plate colour, 2 car kind, 3
                // kind description, 4 high-sided flag. The brand picker (5) has no branch, so only
                // its text changes; the save reads the brand from carBrand_text.
                if(clickChose == 1 ){
                    carNoColor=code;
                }else if(clickChose == 2 ){
                    carKindCode=code;
                    // Picking a kind also switches the trailer-related rows, so the form matches
                    // the extra checks made on submit.
                    setVisibleOrUnVisible(code);

                }else if(clickChose == 3 ){
                    kindDescribe=code;
                }else if(clickChose == 4 ){
                    highsidedCarCode=code;
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the trailer-related rows for "K000000522567" and hides them for "K000000522336". Any
     * other code, including null, leaves the visibility as it was.
     */
    private void setVisibleOrUnVisible(String flag){
        if("K000000522567".equals(flag)){
            linear_type_description.setVisibility(View.VISIBLE);
             linear_etTrailer.setVisibility(View.VISIBLE);
             linear_trailerLicense.setVisibility(View.VISIBLE);
            linerHighsidedCar.setVisibility(View.VISIBLE);
        }else if("K000000522336".equals(flag)){
            linear_type_description.setVisibility(View.GONE);
            linear_etTrailer.setVisibility(View.GONE);
            linear_trailerLicense.setVisibility(View.GONE);
            linerHighsidedCar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        clearBitmap();
        finish();
    }

    private void initTimePicker1() {
        Date nowDate1 = new Date(System.currentTimeMillis());
        SimpleDateFormat dformat1 = new SimpleDateFormat("yyyy ");
        double year1 = Double.parseDouble(dformat1.format(nowDate1));
        SimpleDateFormat dformat2 = new SimpleDateFormat("MM ");
        double month1 = Double.parseDouble(dformat2.format(nowDate1));
        SimpleDateFormat dformat3 = new SimpleDateFormat("dd ");
        double day1 = Double.parseDouble(dformat3.format(nowDate1));
        Calendar selectedDate1 = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set((int) year1, (int) (month1 - 1), (int) day1);

        TimePickerBuilder build = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvRegisterTime.setText(getTime(date));
            }
        });
        // Only year, month and day columns are shown; the three time columns get empty labels.
        build.setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selectedDate1)
                .setRangDate(startDate, endDate);
            pvTime1 = build .build();

    }

    /**
     * Stored and shown as yyyy-MM-dd, the text that is then sent as drivingRegisterDate.
     */
    private String getTime(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
