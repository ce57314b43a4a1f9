/*
 * Shows a vehicle road-transport licence form, prefilled from a serializable intent extra, and
 * lets the user pick an issue date and send the edited values back through EventBus. onCreate
 * binds the views with ButterKnife first, then builds the date picker, then fills the fields, so
 * every bound view exists before the picker or initView touches it. Submitting posts a
 * VehicleRoadInfoBean built from the three fields, then closes both this screen and
 * UploadVehicleLicenseActivity.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LineEdit;
import com.sybenex.shangang.entity.VehicleRoadLicenseInfoEntity;
import com.sybenex.shangang.eventBusBean.VehicleRoadInfoBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class VehicleRoadInfoActivity extends BaseActivity {


    @BindView(R.id.actionbar_text)
    TextView actionbarText;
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
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.transportNo_edit)
    LineEdit transportNoEdit;
    @BindView(R.id.etIssuingAgency)
    EditText etIssuingAgency;
    @BindView(R.id.tvCertificateTime)
    TextView tvCertificateTime;
    @BindView(R.id.subBtn)
    Button subBtn;
    /**
     * Built once in onCreate by initTimePicker1 and shown on each tap of the certificate time
     * text; its selection is written back into tvCertificateTime.
     */
    private TimePickerView pvBeginDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_road_info);
        ButterKnife.bind(this);
        initTimePicker1();
        // Read under the key "vehicleRoadLicenseInfoEntity"; initView calls its getters directly,
        // so the caller has to supply this extra.
        VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoEntity = getVehicleRoadLicenseInfoEntity();
        initView(vehicleRoadLicenseInfoEntity);
    }
    private void initView(VehicleRoadLicenseInfoEntity vehicleRoadLicenseInfoEntity){
        transportNoEdit.setText(vehicleRoadLicenseInfoEntity.getLicenseNumber());
        etIssuingAgency.setText(vehicleRoadLicenseInfoEntity.getIssuingAuthority());
        tvCertificateTime.setText(vehicleRoadLicenseInfoEntity.getIssueDate());
    }

    private VehicleRoadLicenseInfoEntity getVehicleRoadLicenseInfoEntity() {
        return (VehicleRoadLicenseInfoEntity) getIntent().getSerializableExtra("vehicleRoadLicenseInfoEntity");
    }

    @OnClick({R.id.onclick_layout_left,R.id.subBtn, R.id.tvCertificateTime})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvCertificateTime://时间选择框
                pvBeginDate.show();
                break;
            case R.id.subBtn:
                // The values come straight from the views, so the date is whatever
                // tvCertificateTime shows: either the prefilled issue date or a yyyy-MM-dd string
                // from the picker.
                VehicleRoadInfoBean vehicleRoadInfoBean = new VehicleRoadInfoBean();
                vehicleRoadInfoBean.setLicenseNumber(transportNoEdit.getText().toString());
                vehicleRoadInfoBean.setIssuingAuthority(etIssuingAgency.getText().toString());
                vehicleRoadInfoBean.setIssueDate(tvCertificateTime.getText().toString());
                // The bean is posted before either screen finishes, and the static instance of
                // UploadVehicleLicenseActivity is closed too, so both screens leave the back stack
                // together.
                EventBus.getDefault().post(vehicleRoadInfoBean);
                UploadVehicleLicenseActivity.instance.finish();
                finish();
                break;
        }
    }

    /**
     * 时间选择框的弹出
     */
    private void initTimePicker1() {
        Date date = new Date(System.currentTimeMillis());//获当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy ");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM ");
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd ");
        String strsysye = formatter.format(date);
        String strsysy1 = formatter1.format(date);
        String strsysy2 = formatter2.format(date);
        // Each formatted part ends in a space, which Double.parseDouble trims; a month text such
        // as "07 " becomes 7.0 and then the int 7.
        int parseInt = new Double(Double.parseDouble(strsysye)).intValue();
        int parseInt1 = new Double(Double.parseDouble(strsysy1)).intValue();
        int parseInt2 = new Double(Double.parseDouble(strsysy2)).intValue();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        // Calendar months start at 0, hence parseInt1 - 1; together with the start set just above,
        // the picker only offers days from then up to today.
        endDate.set(parseInt, parseInt1 - 1, parseInt2);
        pvBeginDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvCertificateTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * 时间选择，格式化为 yyyy-MM-dd
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
