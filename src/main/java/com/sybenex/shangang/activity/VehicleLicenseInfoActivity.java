/*
 * Shows vehicle licence details passed in through the starting intent so the user can check and
 * edit them, then publishes the result as a VehicleLicenseInfoBean on the default EventBus.
 * onCreate sets the layout, binds the annotated fields, builds the date picker and fills the
 * fields from the VehicleLicenseInfoEntity extra. Tapping the register-time text opens the picker,
 * which writes the chosen day back as yyyy-MM-dd. Submitting reads the five texts into the bean,
 * posts it, and finishes both UploadVehicleLicenseActivity's static instance and this activity.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.sybenex.shangang.entity.VehicleLicenseInfoEntity;
import com.sybenex.shangang.eventBusBean.VehicleLicenseInfoBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class VehicleLicenseInfoActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.carNo_edit)
    LineEdit carNoEdit;
    @BindView(R.id.etOwner)
    EditText etOwner;
    @BindView(R.id.etFrameNo)
    EditText etFrameNo;
    @BindView(R.id.etEngineNo)
    EditText etEngineNo;
    @BindView(R.id.tvRegisterTime)
    TextView tvRegisterTime;
    @BindView(R.id.subBtn)
    Button subBtn;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.textView2)
    TextView textView2;
    /**
     * Built once in initTimePicker1 and only shown from onViewClicked, so it depends on onCreate
     * having already built it.
     */
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_license_info);
        // Must follow setContentView because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        initTimePicker1();
        // The entity comes straight from the intent, so the starting activity has to put a
        // VehicleLicenseInfoEntity under the key vehicleLicenseInfoEntity.
        initView(getVehicleLicenseInfoEntity());
    }

    @OnClick({R.id.onclick_layout_left, R.id.subBtn, R.id.tvRegisterTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.subBtn:
                // Values are read as currently displayed, so they include the user's edits and the
                // picker's yyyy-MM-dd text for the registration time.
                VehicleLicenseInfoBean vehicleLicenseInfoBean = new VehicleLicenseInfoBean();
                vehicleLicenseInfoBean.setVclN(carNoEdit.getText().toString());
                vehicleLicenseInfoBean.setOwnerName(etOwner.getText().toString());
                vehicleLicenseInfoBean.setVin(etFrameNo.getText().toString());
                vehicleLicenseInfoBean.setEngine(etEngineNo.getText().toString());
                vehicleLicenseInfoBean.setRegTime(tvRegisterTime.getText().toString());
                // post delivers the bean to subscribers registered on the default bus for
                // VehicleLicenseInfoBean.
                EventBus.getDefault().post(vehicleLicenseInfoBean);
                // Closes the upload screen through its static instance before closing this one, so
                // both screens leave the back stack.
                UploadVehicleLicenseActivity.instance.finish();
                finish();
                break;
            case R.id.tvRegisterTime:
                pvTime.show();
                break;
        }
    }

    private void initView(VehicleLicenseInfoEntity vehicleLicenseInfoEntity) {
        carNoEdit.setText(vehicleLicenseInfoEntity.getVclN());
        etOwner.setText(vehicleLicenseInfoEntity.getOwnerName());
        etFrameNo.setText(vehicleLicenseInfoEntity.getVin());
        etEngineNo.setText(vehicleLicenseInfoEntity.getEngine());
        tvRegisterTime.setText(vehicleLicenseInfoEntity.getRegTime());
    }

    private VehicleLicenseInfoEntity getVehicleLicenseInfoEntity() {
        return (VehicleLicenseInfoEntity) getIntent().getSerializableExtra("vehicleLicenseInfoEntity");
    }

    /**
     * 时间选择器1
     */
    private void initTimePicker1() {
        // The current year, month and day are each formatted and parsed back to ints, so that the
        // picker's upper bound becomes today's date.
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy ");
        SimpleDateFormat formatter3 = new SimpleDateFormat("MM ");
        SimpleDateFormat formatter4 = new SimpleDateFormat("dd ");
        int year = (int) Double.parseDouble(formatter1.format(date));
        int month = (int) Double.parseDouble(formatter3.format(date));
        int day = (int) Double.parseDouble(formatter4.format(date));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so a formatted month of 3 is stored as 2.
        endDate.set(year, month - 1, day);
        // The selection listener writes the chosen date into tvRegisterTime. setType shows only
        // the year, month and day wheels. The range keeps choices between startDate and today, and
        // the picker opens on the current moment.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvRegisterTime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    //格式化
    private String getTime(Date date) {
        // A new formatter is created on each call; its yyyy-MM-dd output is the text that submit
        // later sends as the registration time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
