/*
 * Collects a carrier company's registration details from form fields and three document photos,
 * keeps a draft of them in an ACache entry, and submits them for registration. onCreate restores
 * the draft or takes the RegisterMessage from the intent and fills the form. It also asks
 * UploadFileManager for an upload id, which comes back through getFileData. Tapping a photo slot
 * sets flag to 1, 2 or 3; onActivityResult then uploads the picked image and hands it to
 * showImage, which saves it to a file and, for the first two slots, posts it as Base64 to an OCR
 * service whose reply fills form fields. Leaving the screen saves the draft, while a submit that
 * passes every check copies the fields into registerMessage, posts it, and on success clears the
 * draft and opens LoginActivity.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.consts.WordBookView;
import com.sybenex.shangang.defaultView.LineEdit;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Bank;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.RegisterMessage;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.manager.UploadFileManager;
import com.sybenex.shangang.manager.UploadFileView;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.ACache;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承运商注册
 */

public class CarrierRegistrationActivity extends BaseActivity implements WordBookView,UploadFileView {
    /**
     * Every view field here is bound by ButterKnife.bind in onCreate and stays null until that
     * call, so nothing that touches them may run before it.
     */
    @BindView(R.id.et_company_name)
    LineEdit etCompanyName;//公司名称
    @BindView(R.id.et_fixed_telephone)
    EditText etFixedTelephone;//固定电话
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;//详细地址
    @BindView(R.id.et_unionSocietyCode)
    EditText etUnionSocietyCode;//统一信用代码
    @BindView(R.id.et_registeredCapital)
    EditText etRegisteredCapital;//注册资金
    /**
     * A TextView rather than an input: its text is written only by setData from the picked
     * province, city and area names, and the submit check reads this text.
     */
    @BindView(R.id.et_address)
    TextView etAddress;//所属省份
    @BindView(R.id.et_businessScope)
    EditText etBusinessScope;//经营范围
    @BindView(R.id.et_faxNumber)
    EditText etFaxNumber;//传真号码
    @BindView(R.id.et_zipCode)
    EditText etZipCode;//邮编
    @BindView(R.id.et_accountName)
    EditText etAccountName;//开户名称
    @BindView(R.id.et_bankAccount)
    EditText etBankAccount;//银行账号
    @BindView(R.id.et_legalPerson)
    EditText etLegalPersonName;//法人名称
    @BindView(R.id.et_legalPerson_idCard)
    EditText etLegalPersonIdCard;//法人身份证号
    @BindView(R.id.et_linkman)
    EditText etLinkman;//联系人姓名
    @BindView(R.id.et_linkmanEmail)
    EditText etLinkmanEmail;//联系人邮箱
    @BindView(R.id.et_legalPersonMobile)
    EditText etLegalPersonMobile;//法人电话
    @BindView(R.id.et_linkmanIdCard)
    EditText etLinkmanIdCard;//联系人身份证号
    @BindView(R.id.iv_businessLicense)
    ImageView ivBusinessLicense;//营业执照
    @BindView(R.id.iv_idCard)
    ImageView ivIdCard;//承运商身份证图片
    @BindView(R.id.iv_authorization)
    ImageView ivAuthorization; //授权委托书
    /**
     * Opens ChooseBankActivity with request code 3; the picked bank's name goes to
     * tvAccountBankName and its code to bankCode.
     */
    @BindView(R.id.tv_choose_bank)
    TextView tvChooseBank;//银行选择
    @BindView(R.id.tv_accountBankName)
    TextView tvAccountBankName;//开户银行
    /**
     * Its text is set by the company-type dialog or the draft, always together with
     * companyTypeCode, so the name and code sent on submit stay paired.
     */
    @BindView(R.id.tv_companyType)
    TextView tvCompanyType;//公司类型
    @BindView(R.id.companyType_linear)
    LinearLayout companyTypeLinear;//公司类型布局
    @BindView(R.id.ll_businessLicense)
    LinearLayout llBusinessLicense;//营业执照布局
    @BindView(R.id.ll_idCard)
    LinearLayout llIdCard;//运输商身份证布局
    @BindView(R.id.ll_authorization)
    LinearLayout llAuthorization;//授权委托书布局
    @BindView(R.id.upload_businessLicense_iv)
    ImageView uploadBusinessLicenseIv;//上传营业执照
    @BindView(R.id.upload_idCard_iv)
    ImageView uploadIdCardIv;//上传身份证
    @BindView(R.id.upload_authorization_iv)
    ImageView uploadAuthorizationIv;//上传授权委托书
    @BindView(R.id.bank_linear)
    LinearLayout bankLinear;
    @BindView(R.id.address_linear)
    LinearLayout addressLinear;
    @BindView(R.id.mycar)
    RelativeLayout mycar;
    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView (R.id.onclick_layout_right)
    RelativeLayout onclickLayoutRight;
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.linear_etTrailer)
    LinearLayout linearEtTrailer;
    @BindView(R.id.forword_img)
    ImageView forwordImg;
    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.sub_btn)
    Button subBtn;
    /**
     * Holds the draft under the key "registerMessage". initView and saveRegisterMessage write it,
     * and a successful registration removes it.
     */
    private ACache aCache;

    /**
     * onActivityResult chooses its branch by these request codes. The TAKE_PHOTO branch reads the
     * image URI returned in the result intent, while the GET_PHOTO branch reads the slot's fixed
     * file through FileProvider.
     */
    private static final int TAKE_PHOTO = 160;
    private static final int GET_PHOTO = 161;
    /**
     * URIs of the image now being handled. The numbered copies keep one URI per slot (1, 2, 3),
     * and clearTakeAndGetPhoto nulls them by source.
     */
    private Uri imageUri,newUri;
    private Uri imageUri1,imageUri2,imageUri3,newUri1,newUri2,newUri3;
    /**
     * Set by btnUploadPhoto before the picker opens and read again when the result returns, so it
     * must not change in between: 1 licence, 2 ID card, 3 authorization letter.
     */
    private int flag;//三个不同图片的标识
    /**
     * Code of the picked company type. It is set by the dialog's item click or restored from the
     * draft, and it stays null when neither has happened.
     */
    private String companyTypeCode;//公司类型编号
    /**
     * Becomes "1" after a GET_PHOTO result and "2" after a TAKE_PHOTO result, and
     * clearTakeAndGetPhoto uses it to know which URI of the slot to drop.
     */
    private String flagCome = "0";
    //获取运输商营业执照
    private String fileUriPath1 = Environment
            .getExternalStorageDirectory().getPath() + "/register_businessLicensePhoto.jpg";
    /**
     * Slots 1 and 3 use files in the external storage root, built in field initializers; slot 2's
     * file lives in the app's private files directory.
     */
    private File fileUri1 = new File(fileUriPath1);
    //运输商法人身份证
    private String fileUriPath2;
    /**
     * Assigned in onCreate because getFilesDir needs the activity's base context, which is not
     * attached yet while field initializers run.
     */
    private File fileUri2;
    //授权委托书
    private String fileUriPath3 = Environment
            .getExternalStorageDirectory().getPath() + "/register_authorizationPhoto.jpg";
    private File fileUri3 = new File(fileUriPath3);
    /**
     * Starts as "" and changes only when a bank is picked or when the draft restores it.
     */
    private String bankCode = "";
    /**
     * The object that is submitted. It comes from the draft when one exists, otherwise directly
     * from the launching intent.
     */
    private RegisterMessage registerMessage;
    //地址选择
    private String proviceName; 		//对象省的名称
    private String citiesName;			//对象城市的名称
    private String areaName; 			//对象区的名称
    private String provCode; 			//省的编号
    private String cityCode; 			//城市的编号
    private String areaCode; 			//区的编号

    /**
     * uploadUrlId stays "" until getFileData delivers an id for type "1". filePath1 to filePath3
     * hold the local paths of the three images, and submit is refused unless all three are set.
     */
    private String uploadUrlId = "",filePath1,filePath2,filePath3,filePathId1,filePathId2,filePathId3;
    /**
     * Replaced on every showBottomDialog call; the cancel and item listeners dismiss whichever
     * dialog this field holds at that moment.
     */
    private Dialog dialog;//公司性质选择弹窗
    /**
     * Shared by both OCR requests, so starting a second request before the first ends overwrites
     * the reference the first one dismisses.
     */
    private LoadingDialog mLoadingDialog;//进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slot 2's file path is built before anything else runs, because the click handler passes
        // fileUri2 to btnUploadPhoto.
        fileUriPath2 = getFilesDir().getPath() + "/register_companyIdCardPhoto.jpg";
        fileUri2 = new File(fileUriPath2);
        // The layout must be inflated before ButterKnife.bind, and the binding must happen before
        // initView writes to the views.
        setContentView(R.layout.activity_carrier_registration);
        ButterKnife.bind(this);
        // The cache must exist before initView, which reads the draft from it.
        aCache = ACache.get(this);
        initView();
        // Requests the upload id for type "1". The answer arrives through getFileData, and it has
        // to arrive before an upload in onActivityResult can use a non-empty uploadUrlId.
        UploadFileManager.getFileId(this, this,"1");

    }

    /**
     * Fills the form in one of two ways. If a draft exists, it merges the intent's account fields
     * into the draft, shows the stored photos, and restores every text, code and address name.
     * Otherwise it only takes the intent's RegisterMessage.
     */
    private void initView() {
        actionbarText.setText("承运商注册");
        Intent intent = getIntent();
        RegisterMessage cachedMessage = (RegisterMessage) aCache.getAsObject("registerMessage");
        if(cachedMessage != null){
            registerMessage = cachedMessage;
            // When a draft exists, the intent is expected to carry a RegisterMessage as well,
            // because its fields are read without a null check.
            RegisterMessage intentMessage = (RegisterMessage) intent.getSerializableExtra("registerMessage");
            // The intent's password, phone, rule flag, user name, SMS code and its key replace the
            // cached ones. The merged object is written back at once so the cache matches it.
            registerMessage.setPassword(intentMessage.getPassword());
            registerMessage.setPhone(intentMessage.getPhone());
            registerMessage.setRuleFlag(intentMessage.getRuleFlag());
            registerMessage.setUserName(intentMessage.getUserName());
            registerMessage.setVerifyCode(intentMessage.getVerifyCode());
            registerMessage.setRedisKey(intentMessage.getRedisKey());
            aCache.put("registerMessage", registerMessage);
            //营业执照
            if (!CommonUtils.isNull(cachedMessage.getBusinessLicensePic())) {
                ivBusinessLicense.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext())
                        .load(cachedMessage.getBusinessLicensePic())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.load_error)        //占位图
                                .error(R.mipmap.load_error)
                                .skipMemoryCache(true)  //禁用内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.NONE))  //既有不缓存
                        .into(ivBusinessLicense);
            }
            //法人身份证
            if (!CommonUtils.isNull(cachedMessage.getLegalPersonIdCardPic())) {
                ivIdCard.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext())
                        .load(cachedMessage.getLegalPersonIdCardPic())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.load_error)        //占位图
                                .error(R.mipmap.load_error)
                                .skipMemoryCache(true)  //禁用内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.NONE))  //既有不缓存
                        .into(ivIdCard);
            }
            //授权委托书
            if (!CommonUtils.isNull(cachedMessage.getAuthorizationLetterPic())) {
                ivAuthorization.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext())
                        .load(cachedMessage.getAuthorizationLetterPic())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.load_error)        //占位图
                                .error(R.mipmap.load_error)
                                .skipMemoryCache(true)  //禁用内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.NONE))  //既有不缓存
                        .into(ivAuthorization);
            }
            // The fields are restored from cachedMessage, which is the same object as
            // registerMessage at this point.
            etCompanyName.setText(cachedMessage.getCorpName());//公司名称
            etLegalPersonName.setText(cachedMessage.getLegalPerson());//法人名称
            etLegalPersonIdCard.setText(cachedMessage.getLegalPersonIdCard());//法人身份证号
            etFixedTelephone.setText(cachedMessage.getFixedTelephone());//固定电话
            etDetailedAddress.setText(cachedMessage.getDetailedAddress());//详细地址
            tvCompanyType.setText(cachedMessage.getCompanyType());
            etUnionSocietyCode.setText(cachedMessage.getUnionSocietyCode());
            etLegalPersonMobile.setText(cachedMessage.getLegalPersonMobile());
            etRegisteredCapital.setText(cachedMessage.getRegisteredCapital());
            etBusinessScope.setText(cachedMessage.getBusinessScope());
            etFaxNumber.setText(cachedMessage.getFaxNumber());
            etZipCode.setText(cachedMessage.getZipCode());
            etLinkmanEmail.setText(cachedMessage.getLinkmanEmail());
            etLinkmanIdCard.setText(cachedMessage.getLinkmanIdCard());
            etAccountName.setText(cachedMessage.getAccountName());
            etLinkman.setText(cachedMessage.getLinkman());
            tvAccountBankName.setText(cachedMessage.getAccountBankName());
            etBankAccount.setText(cachedMessage.getBankAccount());
            // The codes are restored alongside the texts shown above, so an untouched form still
            // submits the bank and company-type codes that match those texts.
            bankCode = cachedMessage.getAccountBankCode();
            companyTypeCode = cachedMessage.getCompanyTypeCode();

            proviceName = cachedMessage.getProvName();
            citiesName = cachedMessage.getCityName();
            areaName = cachedMessage.getAreaName();
            // The address is shown only when both province and city are present, and a missing
            // area becomes "". For example, ("P", "C", null) displays "PC".
            if (!CommonUtils.isNull(proviceName) && !CommonUtils.isNull(citiesName)) {
                setData(proviceName, citiesName, CommonUtils.isNull(areaName) ? "": areaName);
            }

            // The photo paths come back from the draft, so a draft that already had all three
            // images passes checkPhotoIsNull without new uploads.
            filePath1 = registerMessage.getBusinessLicensePic();
            filePath2 = registerMessage.getLegalPersonIdCardPic();
            filePath3 = registerMessage.getAuthorizationLetterPic();
        }	else{
            // With no draft, the intent's object is used as is and the photo paths stay null until
            // images are picked.
            registerMessage = (RegisterMessage) intent.getSerializableExtra("registerMessage");
        }
    }
    /**
     * 点击手机返回按钮触发的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves the draft and finishes. Returning true consumes the key, so
        // the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveRegisterMessage();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A slot's upload icon and its preview image open the same picker for that slot; other ids
     * start the address picker, the bank picker, the company-type list, back or submit.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({
            R.id.onclick_layout_left,
            R.id.upload_businessLicense_iv,
            R.id.upload_idCard_iv,
            R.id.address_linear,
            R.id.tv_companyType,
            R.id.tv_choose_bank,
            R.id.upload_authorization_iv,
            R.id.iv_businessLicense,
            R.id.iv_idCard,
            R.id.iv_authorization,
            R.id.sub_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_linear://选择地址
                // Request code 0; onActivityResult accepts the answer only when the result code is
                // 1.
                Intent addressIntent = new Intent(this,MscActivity.class);
                startActivityForResult(addressIntent, 0);
                break;
            case R.id.upload_businessLicense_iv:
            case R.id.iv_businessLicense:
                btnUploadPhoto(1,fileUri1);
                break;
            case R.id.upload_idCard_iv:
            case R.id.iv_idCard:
                btnUploadPhoto(2,fileUri2);
                break;
            case R.id.upload_authorization_iv:
            case R.id.iv_authorization:
                btnUploadPhoto(3,fileUri3);
                break;
            case R.id.onclick_layout_left://返回
                saveRegisterMessage();
                finish();
                break;
            case R.id.sub_btn://提交
                // The photos are checked before any text field, so a missing image is reported
                // first.
                if(checkPhotoIsNull()){
                    return;
                }
                // Each check below stops at the first value CommonUtils.isNull rejects and shows
                // one toast for it; later fields are not checked until that one is filled.
                String corpName = etCompanyName.getText().toString();//公司名称
                String legalPerson = etLegalPersonName.getText().toString();//法人名称
                String legalPersonIdCard = etLegalPersonIdCard.getText().toString();//法人身份证号
                String fixedTelephone = etFixedTelephone.getText().toString();//固定电话
                String detailedAddress = etDetailedAddress.getText().toString();//详细地址
                String companyType = tvCompanyType.getText().toString();//公司类型
                String companyTypeCodes = companyTypeCode;
                String unionSocietyCode = etUnionSocietyCode.getText().toString();//统一信用代码
                String legalPersonMobile = etLegalPersonMobile.getText().toString();//法人电话
                String registeredCapital = etRegisteredCapital.getText().toString();//注册资金
                String businessScope = etBusinessScope.getText().toString();//经营范围
                String faxNumber = etFaxNumber.getText().toString();//传真号码
                String zipCode = etZipCode.getText().toString();//邮编
                String linkmanEmail = etLinkmanEmail.getText().toString();//联系人邮箱
                String linkmanIdCard = etLinkmanIdCard.getText().toString();//联系人身份证
                String accountName = etAccountName.getText().toString();//开户名称
                String linkman = etLinkman.getText().toString();//联系人
                String accountBankName = tvAccountBankName.getText().toString();//开户银行名称
                String bankAccount = etBankAccount.getText().toString();//银行账号
                if(CommonUtils.isNull(corpName)){
                    MyToastView.showToast("公司名称不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(legalPerson)){
                    MyToastView.showToast("法人名称不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(legalPersonIdCard)){
                    MyToastView.showToast("法人身份证号不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(fixedTelephone)){
                    MyToastView.showToast("固定电话不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(detailedAddress)){
                    MyToastView.showToast("详细地址不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(companyType)){
                    MyToastView.showToast("公司性质不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(unionSocietyCode)){
                    MyToastView.showToast("统一信用代码不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(legalPersonMobile)){
                    MyToastView.showToast("法人电话不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(registeredCapital)){
                    MyToastView.showToast("注册资金不能为空", getApplicationContext());
                    return;
                }
                // The address is checked through its displayed text, because setData is the only
                // thing that fills it.
                if(CommonUtils.isNull(etAddress.getText().toString())){
                    MyToastView.showToast("所属省份不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(businessScope)){
                    MyToastView.showToast("经营范围不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(faxNumber)){
                    MyToastView.showToast("传真号码不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(zipCode)){
                    MyToastView.showToast("邮编不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(linkmanEmail)){
                    MyToastView.showToast("联系人邮箱不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(linkmanIdCard)){
                    MyToastView.showToast("联系人身份证不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(accountName)){
                    MyToastView.showToast("开户名称不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(linkman)){
                    MyToastView.showToast("联系人姓名不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(accountBankName)){
                    MyToastView.showToast("开户银行不能为空", getApplicationContext());
                    return;
                }
                if(CommonUtils.isNull(bankAccount)){
                    MyToastView.showToast("银行账号不能为空", getApplicationContext());
                    return;
                }
                // Reached only after every check passes. The form values are copied into
                // registerMessage, which is then posted as a whole.
                registerMessage.setCorpName(corpName);
                registerMessage.setLegalPerson(legalPerson);
                registerMessage.setLegalPersonIdCard(legalPersonIdCard);
                registerMessage.setFixedTelephone(fixedTelephone);
                registerMessage.setDetailedAddress(detailedAddress);
                registerMessage.setCompanyType(companyType);
                // companyTypeCode is set by picking in the company-type dialog, or restored with
                // the type text from the draft.
                registerMessage.setCompanyTypeCode(companyTypeCodes);
                registerMessage.setUnionSocietyCode(unionSocietyCode);
                registerMessage.setLegalPersonMobile(legalPersonMobile);
                registerMessage.setRegisteredCapital(registeredCapital);
                registerMessage.setProvName(proviceName);
                registerMessage.setCityName(citiesName);
                registerMessage.setAreaName(areaName);
                registerMessage.setBusinessScope(businessScope);
                registerMessage.setFaxNumber(faxNumber);
                registerMessage.setZipCode(zipCode);
                registerMessage.setLinkmanEmail(linkmanEmail);
                registerMessage.setLinkmanIdCard(linkmanIdCard);
                registerMessage.setAccountName(accountName);
                registerMessage.setLinkman(linkman);
                registerMessage.setAccountBankCode(bankCode);
                registerMessage.setAccountBankName(accountBankName);
                registerMessage.setBankAccount(bankAccount);
                // Posts registerMessage; companyRegisterNew handles the network check and the
                // reply.
                companyRegisterNew();
                break;
            case R.id.tv_companyType://公司类型
                // This activity is passed as the listener, and tvCompanyType as the view to fill;
                // the list comes back through getData, which opens showBottomDialog.
                DictApi.getCompanyTypeList(this, this, tvCompanyType);
                break;
            case R.id.tv_choose_bank://开户银行选择
                Intent intent = new Intent(this,ChooseBankActivity.class);
                // Request code 3; onActivityResult handles the answer only when the result code is
                // 3 as well.
                startActivityForResult(intent,3);
                break;
            default:
                break;
        }

    }

    /**
     * 判断是否全部为空
     * @return false:不为空
     */
    public  Boolean checkPhotoIsNull() {
        if(CommonUtils.isNull(filePath1)||CommonUtils.isNull(filePath2)||CommonUtils.isNull(filePath3)){
            MyToastView.showToast("请先上传图片！", this);
            return true;
        }
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @OnLongClick({R.id.iv_businessLicense, R.id.iv_idCard,R.id.iv_authorization})
    public boolean onLongClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_businessLicense:
                // This check only tests for null, unlike checkPhotoIsNull, so an empty path still
                // opens the viewer.
                if(filePath1 != null){
                    Intent intent = new Intent(CarrierRegistrationActivity.this,PhotoActivity.class);
                    intent.putExtra("path",filePath1);
                    startActivity(intent);
                }
                break;
            case R.id.iv_idCard:
                if(filePath2 !=null){
                    Intent intent = new Intent(CarrierRegistrationActivity.this,PhotoActivity.class);
                    intent.putExtra("path",filePath2);
                    startActivity(intent);
                }
                break;
            case R.id.iv_authorization:
                if(filePath3 !=null){
                    Intent intent = new Intent(CarrierRegistrationActivity.this,PhotoActivity.class);
                    intent.putExtra("path",filePath3);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 上传照片/选择上传照片
     * @param flag 图片标识
     * @param fileUri 拍照保存的文件
     */
    public void btnUploadPhoto(int flag,File fileUri){
        // The slot is stored before the menu opens, because onActivityResult relies on flag to
        // choose the view, file, URI and picType.
        this.flag = flag;
        CommonUtils.initMenu(this,fileUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // picType maps flag 1, 2 and 3 to "1", "2" and "3"; any other flag leaves it as "".
            String picType = "";
            if(flag == 1){
                picType = "1";
            }else if(flag == 2){
                picType = "2";
            }else if(flag == 3){
                picType = "3";
            }
            switch (requestCode) {
                case TAKE_PHOTO:
                    // This branch runs only if CommonUtils.hasSdcard() is true; otherwise it shows
                    // a toast and nothing is uploaded or shown.
                    if (CommonUtils.hasSdcard()) {
                        // newUri is first built from the path of the URI in the result. On API 24
                        // and above it is then wrapped as a FileProvider content URI, because file
                        // URIs can no longer be handed to other apps there. intNewUri reads the
                        // newUri set by intNewUriData, so the order matters.
                        intNewUriData(data);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intNewUri();
                        }
                        //返回图片的url后通过showImage显示在界面
                        UploadFileManager.setUnloadFile(this, "uc" , uploadUrlId, CommonUtils.getPath(this, newUri), picType, "2","1", this);
                        showImage(newUri,"1");
                        flagCome = "2";
                        // Runs after flagCome is set, because clearTakeAndGetPhoto reads it.
                        clearTakeAndGetPhoto();
                    } else {
                        MyToastView.showToast("设备没有SD卡！", this);
                    }
                    break;
                case GET_PHOTO:
                    // Sets imageUri from the current slot's fixed file before the upload and
                    // showImage read it.
                    intImagUri();
                    //返回图片的url后通过showImage显示在界面
                    UploadFileManager.setUnloadFile(this, "uc", uploadUrlId, CommonUtils.getPath(this, imageUri), picType, "1","1", this);
                    showImage(imageUri,"2");
                    flagCome = "1";
                    clearTakeAndGetPhoto();
                    break;
                default:
                    break;
            }
        }
        if(requestCode == 3&&resultCode == 3){
            // The picked Bank arrives in the result extras under "bank"; its name is shown and its
            // code kept for the submit.
            Bank bank = (Bank) data.getExtras().get("bank");
            tvAccountBankName.setText(bank.getBankName());
            bankCode = bank.getBankCode();
        }
        //地址(省市区)
        if(resultCode == 1 && requestCode == 0){
            // All six values are stored, but only the three names are shown through setData and
            // later copied into registerMessage.
            proviceName = data.getStringExtra("proviceName");
            citiesName = data.getStringExtra("citiesName");
            areaName = data.getStringExtra("areaName");
            provCode = data.getStringExtra("provCode");
            cityCode = data.getStringExtra("cityCode");
            areaCode = data.getStringExtra("areaCode");
            setData(proviceName, citiesName, areaName);
        }

    }

    /**
     * 数据设置
     * @param provinceName 省名称
     * @param cityName 城市名称
     * @param areaName 区名称
     */
    private void setData(String provinceName, String cityName,String areaName) {
        etAddress.setText(provinceName+cityName+areaName);
    }

    /**
     * 保存注册信息到本地缓存
     */
    private void saveRegisterMessage() {
        String corpName = etCompanyName.getText().toString();//公司名称
        String legalPerson = etLegalPersonName.getText().toString();//法人名称
        String legalPersonIdCard = etLegalPersonIdCard.getText().toString();//法人身份证号
        String fixedTelephone = etFixedTelephone.getText().toString();//固定电话
        String detailedAddress = etDetailedAddress.getText().toString();//详细地址
        String companyType = tvCompanyType.getText().toString();//公司类型
        String companyTypeCodes = companyTypeCode;
        String unionSocietyCode = etUnionSocietyCode.getText().toString();//统一信用代码
        String legalPersonMobile = etLegalPersonMobile.getText().toString();//法人电话
        String registeredCapital = etRegisteredCapital.getText().toString();//注册资金
        String businessScope = etBusinessScope.getText().toString();//经营范围
        String faxNumber = etFaxNumber.getText().toString();//传真号码
        String zipCode = etZipCode.getText().toString();//邮编
        String linkmanEmail = etLinkmanEmail.getText().toString();//联系人邮箱
        String linkmanIdCard = etLinkmanIdCard.getText().toString();//联系人身份证
        String accountName = etAccountName.getText().toString();//开户名称
        String linkman = etLinkman.getText().toString();//联系人
        String accountBankName = tvAccountBankName.getText().toString();//开户银行名称
        String bankAccount = etBankAccount.getText().toString();//银行账号
        registerMessage.setBusinessLicensePic(filePath1);
        registerMessage.setLegalPersonIdCardPic(filePath2);
        registerMessage.setAuthorizationLetterPic(filePath3);
        registerMessage.setCorpName(corpName);
        registerMessage.setLegalPerson(legalPerson);
        registerMessage.setLegalPersonIdCard(legalPersonIdCard);
        registerMessage.setFixedTelephone(fixedTelephone);
        registerMessage.setDetailedAddress(detailedAddress);
        registerMessage.setCompanyType(companyType);
        registerMessage.setCompanyTypeCode(companyTypeCodes);
        registerMessage.setUnionSocietyCode(unionSocietyCode);
        registerMessage.setLegalPersonMobile(legalPersonMobile);
        registerMessage.setRegisteredCapital(registeredCapital);
        registerMessage.setProvName(proviceName);
        registerMessage.setCityName(citiesName);
        registerMessage.setAreaName(areaName);
        registerMessage.setBusinessScope(businessScope);
        registerMessage.setFaxNumber(faxNumber);
        registerMessage.setZipCode(zipCode);
        registerMessage.setLinkmanEmail(linkmanEmail);
        registerMessage.setLinkmanIdCard(linkmanIdCard);
        registerMessage.setAccountName(accountName);
        registerMessage.setLinkman(linkman);
        registerMessage.setAccountBankCode(bankCode);
        registerMessage.setAccountBankName(accountBankName);
        registerMessage.setBankAccount(bankAccount);
        // Put replaces any earlier draft stored under the same key.
        aCache.put("registerMessage",registerMessage);
    }

    /**
     * 拍照imageUri的转化
     */
    private void intImagUri(){
        if(flag==1){
            imageUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri1);
            imageUri = imageUri1;
        }else if(flag==2){
            imageUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri2);
            imageUri = imageUri2;
        }else if(flag==3){
            imageUri3 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", fileUri3);
            imageUri = imageUri3;
        }
    }

    @Override
    public void getFileData(String id, String string, String fileName) {
        if ("1".equals(string)) {
            uploadUrlId = id;
        }
    }

    /**
     * 显示图片
     *
     * @param uri 图片的uri
     */
    private void showImage(Uri uri,String picType) {
        if(flag==1){
            ivBusinessLicense.setVisibility(View.VISIBLE);
            Bitmap bitmap = CommonUtils.showImages(this, uri,ivBusinessLicense);
            filePath1 = CommonUtils.setPicToFile(this, bitmap, picType);
            if(!CommonUtils.isNull(filePath1)){
                try {
                    // Only the front image is sent; backData is passed as "".
                    getbusinessLicenseInfo(this,CommonUtils.fileToBase64(CommonUtils.fileCompression(this,"register_businessLicensePhoto",new File(filePath1))),"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(flag==2){
            ivIdCard.setVisibility(View.VISIBLE);
            Bitmap bitmap = CommonUtils.showImages(this, uri,ivIdCard);
            filePath2 = CommonUtils.setPicToFile(this, bitmap, picType);
            if(!CommonUtils.isNull(filePath2)){
                try {
                    getIdCardInfo(this,CommonUtils.fileToBase64(CommonUtils.fileCompression(this,"register_companyIdCardPhoto",new File(filePath2))),"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(flag==3){
            ivAuthorization.setVisibility(View.VISIBLE);
            Bitmap bitmap = CommonUtils.showImages(this, uri,ivAuthorization);
            filePath3 = CommonUtils.setPicToFile(this, bitmap, picType);
        }
    }

    /**
     * 根据相机和相册清除图片
     */
    private void clearTakeAndGetPhoto(){
        if(flag==1&&flagCome.equals("1")){
            newUri1 = null;
        }else if(flag==1&&flagCome.equals("2")){
            imageUri1 = null;
        }
        if(flag==2&&flagCome.equals("1")){
            newUri2 = null;
        }else if(flag==2&&flagCome.equals("2")){
            imageUri2 = null;
        }
        if(flag==3&&flagCome.equals("1")){
            newUri3 = null;
        }else if(flag==3&&flagCome.equals("2")){
            imageUri3 = null;
        }
    }

    /**
     * newUri的赋值，使用data
     */
    private void intNewUriData(Intent data){
        if(flag==1){
            newUri1 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri1;
        }else if(flag==2){
            newUri2 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri2;
        }else if(flag==3){
            newUri3 = Uri.parse(CommonUtils.getPath(this, data.getData()));
            newUri = newUri3;
        }
    }

    /**
     * newuri转化
     */
    private void intNewUri(){
        if(flag==1){
            newUri1 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri1;
        }else if(flag==2){
            newUri2 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri2;
        }else if(flag==3){
            newUri3 = FileProvider.getUriForFile(this, "com.sybenex.shangang.fileprovider", new File(newUri.getPath()));
            newUri = newUri3;
        }
    }
    /**
     * 获得营业执照信息
     * @param mContext 上下文
     * @param faceImg:正面图片
     * @param reverseImg:反面图片
     */
    private void getbusinessLicenseInfo(final Context mContext, String faceImg, String reverseImg) throws JSONException {
        AsyncHttpClient mClient = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(this, "19");
        // 60 * 1000 = 60000 milliseconds.
        mClient.setTimeout(60 * 1000);
        //拼装request
        JSONObject obj = new JSONObject();
        obj.put("faceData", faceImg);
        obj.put("backData", reverseImg);
        ByteArrayEntity entity = null;
        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            entity =  new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.post(mContext, "https://gateway.carrier-platform.example/logistics/api/ocr/getBusinessLicense", entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so it closes even if the reply turns out
                // to be malformed.
                mLoadingDialog.dismiss();
                String xmlStr = new String(responseBody);
                if (CommonMainParser.IsForNet(xmlStr)) {
                    try {
                        JSONObject returnjson = new JSONObject(xmlStr);
                        String msg = CommonUtils.getStringNodeValue(returnjson, "msg");// 返回的错误信息
                        String msgcode = CommonUtils.getStringNodeValue(returnjson, "msgcode");// 返回的状态码
                        // Success here is msgcode "1"; any other code shows the returned msg as a
                        // toast.
                        if ("1".equals(msgcode)) {
                            JSONObject result = returnjson.getJSONObject("result");
                            // An empty result object counts as a failed recognition.
                            if(result.length()>0){
                                MyToastView.showToast("OCR识别成功！",mContext);
                                // getString throws if a key is missing. The catch then swallows
                                // it, so the fields set before the missing key keep their new
                                // values and the ones after it keep their old ones.
                                etCompanyName.setText(result.getString("name"));//公司名称
                                etLegalPersonName.setText(result.getString("legalRepresentative"));//法人名称
                                etBusinessScope.setText(result.getString("businessScope"));//经营范围
                                etDetailedAddress.setText(result.getString("address"));//详细地址
                                etRegisteredCapital.setText(result.getString("registeredCapital"));
                                etUnionSocietyCode.setText(result.getString("registrationNumber"));
                            }else{
                                MyToastView.showToast("OCR识别失败！",mContext);
                            }
                        }else{
                            MyToastView.showToast(msg, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When CommonMainParser.IsForNet rejects the reply, the toast text comes from
                    // getServierInfosParser instead.
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(xmlStr), mContext);
                }
                // The return value is null; nothing in this class reads it.
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }


            @Override
            public void onFinish() {
                // The null check guards the shared dialog field before it is dismissed.
                super.onFinish();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获得身份证信息
     * @param mContext 上下文
     * @param faceImg:正面图片
     * @param reverseImg:反面图片
     */
    private void getIdCardInfo(final Context mContext, String faceImg, String reverseImg) throws JSONException {
        AsyncHttpClient mClient = new AsyncHttpClient();
        mLoadingDialog = LoginUtils.setDialog_wait(this, "19");
        mClient.setTimeout(60 * 1000);
        //拼装request
        JSONObject obj = new JSONObject();
        obj.put("faceData",faceImg);
        obj.put("backData",reverseImg);
        ByteArrayEntity entity = null;
        try {
            entity =  new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.post(mContext, "https://gateway.carrier-platform.example/logistics/api/ocr/getIdCard", entity, "application/json",new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, as in the licence request.
                mLoadingDialog.dismiss();
                String xmlStr = new String(responseBody);
                if (CommonMainParser.IsForNet(xmlStr)) {
                    try {
                        JSONObject returnjson = new JSONObject(xmlStr);
                        String msg = CommonUtils.getStringNodeValue(returnjson, "msg");// 返回的错误信息
                        String msgcode = CommonUtils.getStringNodeValue(returnjson, "msgcode");// 返回的状态码
                        // Same rule as the licence reply: msgcode "1" with a non-empty result
                        // fills the fields, an empty result shows the failure toast, and any other
                        // code shows msg.
                        if ("1".equals(msgcode)) {
                            JSONObject result = returnjson.getJSONObject("result");
                            if(result.length()>0){
                                MyToastView.showToast("OCR识别成功！",mContext);
                                etLinkmanIdCard.setText(result.getString("idcard"));//联系人身份证
                                etLinkman.setText(result.getString("name"));//联系人
                            }else{
                                MyToastView.showToast("OCR识别失败！",mContext);
                            }
                        }else{
                            MyToastView.showToast(msg, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(xmlStr), mContext);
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
     * 承运商注册提交
     */
    private void companyRegisterNew() {
        //是否有网的判断
        if (CommonUtils.getNetworkRequest(this)) {
            // The LoginManager is built with the progress text shown while the registration
            // request runs.
            LoginManager model = new LoginManager(this, true,"正在注册...");
            model.companyRegisterNew(registerMessage, new AsyncHttpResponseHandler(this) {

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                                               byte[] responseBody) {
                    String line = new String(responseBody);
                    try {
                        JSONObject returnjson = new JSONObject(line);
                        String msg = CommonUtils.getStringNodeValue(returnjson, "msg");// 返回的错误信息
                        String code = CommonUtils.getStringNodeValue(returnjson, "code");// 返回的状态码
                        // Success here is a "code" field equal to "1", unlike the OCR replies,
                        // which use "msgcode".
                        if ("1".equals(code)) {
                            MyToastView.showToast(msg,CarrierRegistrationActivity.this);
                            //清除注册缓存信息
                            aCache.remove("registerMessage");
                            Intent intent = new Intent();
                            intent.setClass(CarrierRegistrationActivity.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing LoginActivity if one
                            // is on the stack, and the new account's name and password are passed
                            // to it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("name",registerMessage.getUserName());
                            intent.putExtra("password",registerMessage.getPassword());
                            startActivity(intent);
                            finish();
                        } else {
                            MyToastView.showToast(msg,CarrierRegistrationActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
                }
            });
        }
    }

    @Override
    public void getData(List<DictItemBean> list, TextView textView) {
        if(list!=null&&list.size()>0){
            showBottomDialog(list,textView);
        }
    }

    /**
     * 公司性质
     * @param lists 选项列表
     * @param textView 显示选中项的控件
     */
    private void showBottomDialog(final List<DictItemBean> lists, final TextView textView) {
        // Builds a bottom dialog that shows only the list: the type row is hidden, and cancel and
        // outside taps dismiss it.
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View view = View.inflate(this, R.layout.bottom_dialog, null);
        LinearLayout llType = (LinearLayout) view.findViewById(R.id.ll_type);
        llType.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        listView.setVisibility(View.VISIBLE);
        TextView canceTextView = (TextView) view
                .findViewById(R.id.tv_cancel);
        canceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DictItemAdapter adapter = new DictItemAdapter(this,lists);
        listView.setAdapter(adapter);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is 93% of the screen width, truncated to an int; for example, 1080 * 0.93 =
        // 1004.4 gives 1004.
        int width = ScreenSizeUtil.getScreenWidth(this);
        lp.width = (int) (width * 0.93);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置弹出动画
        dialogWindow.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
        // A pick writes the item's name into the given TextView and stores its code in
        // companyTypeCode before closing, which keeps the name and code that submit sends paired.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(lists.get(i).getEnumFieldName());
                String enumFieldCode = lists.get(i).getEnumFieldCode();
                companyTypeCode = enumFieldCode;
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
