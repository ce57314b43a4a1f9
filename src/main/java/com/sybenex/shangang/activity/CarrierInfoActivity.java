/*
 * Fetches the carrier's company record from the server and fills this screen's form and document
 * images with it. onCreate binds the views through CarrierInfoActivity_ViewBinding, reads userCode
 * from preferences and starts the request in getCompanyMessageInfo. When the reply has code "200",
 * Gson decodes its "result" object into companyMessage and initView copies it into the views.
 * initView also loads up to three file images, chosen by business type "1", "2" or "3", and keeps
 * their URLs in filePath1..3. A long press on one of those images opens PhotoActivity with the
 * stored URL. Before a successful reply the form stays empty and long presses open nothing.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LineEdit;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.CarrierInfo;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承运商信息
 */

public class CarrierInfoActivity extends BaseActivity {

    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.forword_img)
    ImageView forwordImg;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.onclick_layout_right)
    RelativeLayout onclickLayoutRight;
    @BindView(R.id.mycar)
    RelativeLayout mycar;
    @BindView(R.id.actionbar_text)
    TextView actionbarText;

    @BindView(R.id.et_company_name)
    LineEdit etCompanyName;
    @BindView(R.id.et_legalPerson)
    EditText etLegalPersonName;
    @BindView(R.id.et_legalPerson_idCard)
    EditText etLegalPersonIdCard;
    @BindView(R.id.et_fixed_telephone)
    EditText etFixedTelephone;
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;
    @BindView(R.id.tv_companyType)
    TextView tvCompanyType;
    @BindView(R.id.companyType_linear)
    LinearLayout companyTypeLinear;
    @BindView(R.id.et_unionSocietyCode)
    EditText etUnionSocietyCode;
    @BindView(R.id.et_legalPersonMobile)
    EditText etLegalPersonMobile;
    @BindView(R.id.linear_etTrailer)
    LinearLayout linearEtTrailer;
    @BindView(R.id.et_registeredCapital)
    EditText etRegisteredCapital;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.address_linear)
    LinearLayout addressLinear;
    @BindView(R.id.et_businessScope)
    EditText etBusinessScope;
    @BindView(R.id.et_faxNumber)
    EditText etFaxNumber;
    @BindView(R.id.et_zipCode)
    EditText etZipCode;
    @BindView(R.id.et_linkmanEmail)
    EditText etLinkmanEmail;
    @BindView(R.id.et_linkmanIdCard)
    EditText etLinkmanIdCard;
    @BindView(R.id.et_accountName)
    EditText etAccountName;
    @BindView(R.id.et_linkman)
    EditText etLinkman;
    @BindView(R.id.tv_accountBankName)
    TextView tvAccountBankName;
    @BindView(R.id.bank_linear)
    LinearLayout bankLinear;
    @BindView(R.id.et_bankAccount)
    EditText etBankAccount;
    @BindView(R.id.sub_btn)
    Button subBtn;
    @BindView(R.id.iv_businessLicense)
    ImageView ivBusinessLicense;
    @BindView(R.id.upload_businessLicense_iv)
    ImageView uploadBusinessLicenseIv;
    @BindView(R.id.ll_businessLicense)
    LinearLayout llBusinessLicense;
    @BindView(R.id.iv_idCard)
    ImageView ivIdCard;
    @BindView(R.id.upload_idCard_iv)
    ImageView uploadIdCardIv;
    @BindView(R.id.ll_idCard)
    LinearLayout llIdCard;
    @BindView(R.id.iv_authorization)
    ImageView ivAuthorization;
    @BindView(R.id.upload_authorization_iv)
    ImageView uploadAuthorizationIv;
    @BindView(R.id.ll_authorization)
    LinearLayout llAuthorization;
    @BindView(R.id.tv_choose_bank)
    TextView tvChooseBank;
    /**
     * Comes from the "userCode" preferences file and is null when that key has never been stored.
     */
    private String userCode;
    /**
     * Stays null until a reply with code "200" is decoded; initView does nothing while it is null.
     */
    private CarrierInfo companyMessage;
    /**
     * Starts as "" but initView overwrites it with getBankCode(), which may replace it with null.
     */
    private String bankCode = "";
    private String proviceName;
    private String citiesName;
    private String areaName;
    /**
     * URLs of the files with business type "1", "2" and "3". Each is null until initView finds an
     * entry of that type, and onLongClicked checks for that null before opening a viewer.
     */
    private String filePath1;
    private String filePath2;
    private String filePath3;

    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.activity_carrier_info);
        // Must follow setContentView because the bindings look views up in the inflated layout,
        // and must precede the request because the reply handler writes into these views.
        ButterKnife.bind(this);
        SharedPreferences sharedPreferences1 = getSharedPreferences("userCode", Context.MODE_PRIVATE);
        userCode = sharedPreferences1.getString("userCode", null);
        actionbarText.setText("我的信息");
        // The request is started last so that initView, which the reply handler calls, finds every
        // view already bound.
        getCompanyMessageInfo(userCode);
    }

    private void initView() {
        if (null != CarrierInfoActivity.this.companyMessage) {
            if (companyMessage.getSysFileLogListVos() != null &&
                    companyMessage.getSysFileLogListVos().size() > 0) {
                // Entries are matched by type in list order, so a repeated type overwrites the
                // earlier one. For types ["2","1","2"], filePath2 ends up holding the third
                // entry's URL, and that URL is the last one loaded into ivIdCard.
                for (int i = 0; i < companyMessage.getSysFileLogListVos().size(); i++) {
                    CarrierInfo person = companyMessage.getSysFileLogListVos().get(i);
                    if ("1".equals(person.getBusinessType())) {
                        filePath1 = person.getFileUrl();
                        // The image is made visible only when an entry of its type exists;
                        // otherwise it keeps the visibility set by the layout.
                        ivBusinessLicense.setVisibility(View.VISIBLE);
                        // Memory caching is skipped and the disk strategy is NONE, so every visit
                        // fetches the image from its URL again. load_error is shown both while the
                        // image loads and when loading fails.
                        Glide.with(
                                getApplicationContext()).load(
                                filePath1)
                                .apply(
                                        new RequestOptions()
                                                .placeholder(R.mipmap.load_error)
                                                .error(R.mipmap.load_error)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(
                                                        DiskCacheStrategy.NONE))
                                .into(ivBusinessLicense);
                    }
                    if ("2".equals(person.getBusinessType())) {
                        filePath2 = person.getFileUrl();
                        ivIdCard.setVisibility(View.VISIBLE);
                        Glide.with(
                                getApplicationContext()).load(
                                filePath2)
                                .apply(
                                        new RequestOptions()
                                                .placeholder(R.mipmap.load_error)
                                                .error(R.mipmap.load_error)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(
                                                        DiskCacheStrategy.NONE))
                                .into(ivIdCard);
                    }
                    if ("3".equals(person.getBusinessType())) {
                        filePath3 = person.getFileUrl();
                        ivAuthorization.setVisibility(View.VISIBLE);
                        Glide.with(
                                getApplicationContext()).load(
                                filePath3)
                                .apply(
                                        new RequestOptions()
                                                .placeholder(R.mipmap.load_error)
                                                .error(R.mipmap.load_error)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(
                                                        DiskCacheStrategy.NONE))
                                .into(ivAuthorization);
                    }
                }
            }
            // The text fields take the record's values one by one with no checks, so each field
            // shows exactly what the server sent.
            etCompanyName.setText(companyMessage.getCorpName());
            etLegalPersonName.setText(companyMessage.getCorpLegalperson());
            etLegalPersonIdCard.setText(companyMessage.getCorpLegalpersonIdNumber());
            etFixedTelephone.setText(companyMessage.getTelephoneNumber());
            etDetailedAddress.setText(companyMessage.getAddress());
            tvCompanyType.setText(companyMessage.getCorpEnttype_dictText());
            etUnionSocietyCode.setText(companyMessage.getUnionSocietyCode());
            etLegalPersonMobile.setText(companyMessage.getCorpLegalpersonContact());
            etRegisteredCapital.setText(companyMessage.getCorpCapital());
            etBusinessScope.setText(companyMessage.getCorpBusinessScope());
            etFaxNumber.setText(companyMessage.getFaxNumber());
            etZipCode.setText(companyMessage.getZipCode());
            etLinkmanEmail.setText(companyMessage.getEmailAddress1());
            etLinkmanIdCard.setText(companyMessage.getLinkmanIdnum());
            etAccountName.setText(companyMessage.getBankAccountName());
            etLinkman.setText(companyMessage.getLinkman());
            tvAccountBankName.setText(companyMessage.getCorpBankname());
            etBankAccount.setText(companyMessage.getCorpBankaccount());
            bankCode = companyMessage.getBankCode();
            proviceName = companyMessage.getProvCode_dictText();
            citiesName = companyMessage.getCityCode_dictText();
            areaName = companyMessage.getAreaCode_dictText();
            // The combined address is written only when both province and city are non-empty
            // according to CommonUtils.isNull, and a missing area is replaced by "". For province
            // "P", city "C" and a null area, etAddress shows "PC". If province or city is missing,
            // etAddress keeps its layout text.
            if (!CommonUtils.isNull(proviceName) && !CommonUtils.isNull(citiesName)) {
                setData(proviceName, citiesName, CommonUtils.isNull(areaName) ? "" : areaName);
            }
        }
    }

    private void setData(String proviceName2, String citiesName2, String areaName2) {
        // Joins the three names with no separator.
        etAddress.setText(proviceName2 + citiesName2 + areaName2);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.onclick_layout_left})
    public void onClick(View v) {
        // Only the back area is bound to this handler; tapping it closes the screen.
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnLongClick({R.id.iv_businessLicense, R.id.iv_authorization, R.id.iv_idCard})
    public boolean onLongClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_businessLicense: {
                // A null path means no file of this type came with the record, so nothing opens
                // but the press is still consumed.
                if (filePath1 != null) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("path", filePath1);
                    startActivity(intent);
                }
            }
            break;

            case R.id.iv_idCard: {
                if (filePath2 != null) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("path", filePath2);
                    startActivity(intent);
                }
            }
            break;

            case R.id.iv_authorization: {
                if (filePath3 != null) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("path", filePath3);
                    startActivity(intent);
                }
            }
            break;

            default:
                break;
        }
        // Returns true for all three images, so the long press counts as handled even when no
        // viewer was opened.
        return true;
    }

    /**
     * 获取承运商信息
     */
    private void getCompanyMessageInfo(String userCode) {
        // The request is sent only when CommonUtils.getNetworkRequest returns true; otherwise
        // nothing is fetched and the form stays empty.
        if (CommonUtils.getNetworkRequest(CarrierInfoActivity.this)) {
            LoginManager manager = new LoginManager(CarrierInfoActivity.this, true, "正在获取...");
            manager.getCompanyMessageInfo(new AsyncHttpResponseHandler(CarrierInfoActivity.this) {

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // Decodes the bytes with the platform's default charset.
                    String json = new String(response);
                    // When CommonMainParser.IsForNetToUser rejects the body, the text from
                    // getServierInfosParserToUser is shown as a toast instead of parsing the body.
                    if (CommonMainParser.IsForNetToUser(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String message = CommonUtils.getStringNodeValue(jsonObject, "message");
                            String code = CommonUtils.getStringNodeValue(jsonObject, "code");
                            // The code is compared as the string "200"; any other value shows the
                            // reply's message and leaves companyMessage unchanged.
                            if ("200".equals(code)) {
                                // Throws JSONException when "result" is absent or not an object.
                                // The catch below only prints the stack trace, so the form stays
                                // empty without any notice to the user.
                                JSONObject result = jsonObject.getJSONObject("result");
                                Gson gson = new Gson();
                                companyMessage = gson.fromJson(result.toString(), CarrierInfo.class);
                                CarrierInfoActivity.this.initView();
                            } else {
                                MyToastView.showToast(message, CarrierInfoActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String servierInfos = CommonMainParser.getServierInfosParserToUser(json);
                        MyToastView.showToast(servierInfos, CarrierInfoActivity.this);
                    }
                    return null;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Adds nothing to the handler's own failure handling; no toast of its own is
                    // shown here.
                    super.onFailure(statusCode, headers, errorResponse, e);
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
    }
}
