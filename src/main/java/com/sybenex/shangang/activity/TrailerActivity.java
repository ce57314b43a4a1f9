/*
 * Shows a trailer's vehicle-license details, read from a serialized VehicleLicenseInfoEntity
 * extra, in an editable form with a year-month-day picker for the registration time. onCreate
 * builds the picker before filling the form, and ButterKnife.bind must run before both so the
 * bound views exist. Submitting posts a TrailerVehicleLicenseInfoBean holding the plate text on
 * the default EventBus. It then finishes UploadVehicleLicenseActivity's stored instance and this
 * screen.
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
import com.sybenex.shangang.entity.VehicleLicenseInfoEntity;
import com.sybenex.shangang.eventBusBean.TrailerVehicleLicenseInfoBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TrailerActivity extends BaseActivity {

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
    @BindView(R.id.carNo_edit)
    LineEdit carNoEdit;
    @BindView(R.id.etOwner)
    EditText etOwner;
    @BindView(R.id.etFrameNo)
    EditText etFrameNo;
    @BindView(R.id.tvRegisterTime)
    TextView tvRegisterTime;
    @BindView(R.id.subBtn)
    Button subBtn;

    private TimePickerView pvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer);
        // Fills every @BindView field and attaches the @OnClick handler; the views are null before
        // this call.
        ButterKnife.bind(this);

        initTimePicker1();

        initView(getVehicleLicenseInfoEntity());
    }

    @OnClick({R.id.onclick_layout_left, R.id.subBtn, R.id.tvRegisterTime})
    public void onViewClicked(View view) {
        // One handler serves the three ids listed in @OnClick, so a new clickable view needs both
        // an id there and a case here.
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.subBtn:
                TrailerVehicleLicenseInfoBean bean = new TrailerVehicleLicenseInfoBean();
                bean.setVclN(carNoEdit.getText().toString());

                // The event is posted before either screen finishes.
                EventBus.getDefault().post(bean);

                // Closes the upload screen through its static instance field.
                UploadVehicleLicenseActivity.instance.finish();

                finish();

                break;
            case R.id.tvRegisterTime:
                pvTime.show();
                break;
        }
    }

    private void initView(VehicleLicenseInfoEntity entity) {
        carNoEdit.setText(entity.getVclN());
        etOwner.setText(entity.getOwnerName());
        etFrameNo.setText(entity.getVin());
        tvRegisterTime.setText(entity.getRegTime());
    }

    private VehicleLicenseInfoEntity getVehicleLicenseInfoEntity() {
        return (VehicleLicenseInfoEntity) getIntent().getSerializableExtra("vehicleLicenseInfoEntity");
    }

    private void initTimePicker1() {
        Date date = new Date(System.currentTimeMillis());
        // Each pattern carries a trailing space, which Double.parseDouble ignores, so the
        // formatted year, month and day parse as plain numbers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy ");

        int nowYear = (int) Double.parseDouble(simpleDateFormat.format(date));
        simpleDateFormat = new SimpleDateFormat("MM ");
        int nowMonth = (int) Double.parseDouble(simpleDateFormat.format(date));
        simpleDateFormat = new SimpleDateFormat("dd ");
        int nowDay = (int) Double.parseDouble(simpleDateFormat.format(date));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-based MM value drops by one; this makes today
        // the last selectable day, with January 1900 the first.
        endDate.set(nowYear, nowMonth - 1, nowDay);
        //时间选择器，只显示年月日
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the picked day back in yyyy-MM-dd form; setType enables only the year,
                // month and day columns.
                tvRegisterTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
