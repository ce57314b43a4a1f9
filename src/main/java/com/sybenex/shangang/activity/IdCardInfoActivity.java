/*
 * Lets the user check and correct an ID card's name, number and address before handing them on.
 * onCreate reads the "activityFlag" and "idCardInfoEntity" extras from the starting intent and
 * fills the three fields from the entity. On submit all three must be non-empty; then the trimmed
 * values are posted on the default EventBus as one IdCardInfoBean and the screen closes.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.IdCardInfoEntity;
import com.sybenex.shangang.eventBusBean.IdCardInfoBean;
import com.sybenex.shangang.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 核对身份证信息：显示识别出的姓名、身份证号和住址，可修改，提交后通过 EventBus 发出 IdCardInfoBean。
 * Opened from UploadPhotoActivity (activityFlag "UploadPhotoActivity") or from
 * UploadVehicleLicenseActivity, which is closed as well on submit, as the sibling info screens do.
 */
public class IdCardInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etIdCardNumber;
    private EditText etAddress;
    private Button subBtn;
    private String activityFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_info);
        TextView actionbarText = (TextView) findViewById(R.id.actionbar_text);
        actionbarText.setText("身份证信息");
        RelativeLayout onclickLayoutLeft = (RelativeLayout) findViewById(R.id.onclick_layout_left);
        etName = (EditText) findViewById(R.id.etName);
        etIdCardNumber = (EditText) findViewById(R.id.et_idCardNumber);
        etAddress = (EditText) findViewById(R.id.et_address);
        subBtn = (Button) findViewById(R.id.sub_btn);
        onclickLayoutLeft.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        activityFlag = getIntent().getStringExtra("activityFlag");
        initView(getIdCardInfoEntity());
    }

    private void initView(IdCardInfoEntity idCardInfoEntity) {
        // Without the "idCardInfoEntity" extra the fields start empty and the user fills them in.
        if (idCardInfoEntity != null) {
            etName.setText(idCardInfoEntity.getName());
            etIdCardNumber.setText(idCardInfoEntity.getIdcard());
            etAddress.setText(idCardInfoEntity.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.sub_btn:
                // Trimmed first, so a field of only spaces reaches CommonUtils.isNull as an empty
                // string.
                String name = etName.getText().toString().trim();
                String idCardNumber = etIdCardNumber.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                // The first empty field stops the submit with its own message. Nothing is posted
                // until all three pass.
                if (CommonUtils.isNull(name)) {
                    MyToastView.showToast("姓名不能为空", getApplicationContext());
                    return;
                }
                if (CommonUtils.isNull(idCardNumber)) {
                    MyToastView.showToast("身份证号不能为空", getApplicationContext());
                    return;
                }
                if (CommonUtils.isNull(address)) {
                    MyToastView.showToast("住址不能为空", getApplicationContext());
                    return;
                }
                IdCardInfoBean idCardInfoBean = new IdCardInfoBean();
                idCardInfoBean.setName(name);
                idCardInfoBean.setIdCardNumber(idCardNumber);
                idCardInfoBean.setAddress(address);
                EventBus.getDefault().post(idCardInfoBean);
                // The constant comes first, so a missing "activityFlag" extra (null) simply counts
                // as not UploadPhotoActivity, and the vehicle-license screen is finished too.
                if (!"UploadPhotoActivity".equals(activityFlag)) {
                    UploadVehicleLicenseActivity.instance.finish();
                }
                finish();
                break;
            default:
                break;
        }
    }

    private IdCardInfoEntity getIdCardInfoEntity() {
        // Returns null when the extra is absent, the case initView skips.
        return (IdCardInfoEntity) getIntent().getSerializableExtra("idCardInfoEntity");
    }
}
