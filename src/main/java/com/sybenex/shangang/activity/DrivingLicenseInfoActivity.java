/*
 * Shows a driving licence record passed in the launching intent, lets the user edit it and pick
 * start and end dates, and on submit posts the edited values as a DriverLicenseInfoBean on the
 * default EventBus. onCreate binds the views, builds both date pickers, reads the activityFlag
 * extra, and then fills the form from the drivingLicenseInfoEntity extra. The entity extra is read
 * again on submit to carry its front and back photo ids into the bean. Depending on activityFlag,
 * submitting closes this screen alone or also the screen held in
 * UploadVehicleLicenseActivity.instance.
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
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DrivingLicenseInfoEntity;
import com.sybenex.shangang.eventBusBean.DriverLicenseInfoBean;
import com.sybenex.shangang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DrivingLicenseInfoActivity extends BaseActivity {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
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
    @BindView(R.id.tv_name)
    LineEdit tvName;
    @BindView(R.id.et_driving_no)
    EditText etDrivingNo;
    @BindView(R.id.et_driving_type)
    EditText etDrivingType;
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.et_file_no)
    EditText etFileNo;
    @BindView(R.id.sub_btn)
    Button subBtn;
    /**
     * Pickers for the two date fields; they are created in initTimePicker1 and shown from
     * onViewClicked.
     */
    private TimePickerView pvBeginDate,pvEndDate;
    /**
     * Compared in onViewClicked to decide whether the vehicle licence screen is closed too.
     */
    private String activityFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license_info);
        ButterKnife.bind(this);
        // The pickers are built before the form is filled so they exist by the time a date field
        // can be tapped.
        initTimePicker1();
        activityFlag = getActivityFlag ();
        initView (getDrivingLicenseInfoEntity ());
    }

    /**
     * Copies each entity property into its view; the entity is dereferenced without a check, so
     * the intent is expected to carry it.
     */
    private void initView(DrivingLicenseInfoEntity drivingLicenseInfoEntity) {
        actionbarText.setText ("驾驶证信息");
        tvName.setText (drivingLicenseInfoEntity.getName ());
        etDrivingNo.setText (drivingLicenseInfoEntity.getIdcard ());
        etDrivingType.setText (drivingLicenseInfoEntity.getQuasiDriveType ());
        tvBeginDate.setText (drivingLicenseInfoEntity.getBeginDate ());
        tvEndDate.setText (drivingLicenseInfoEntity.getEndDate ());
        etFileNo.setText (drivingLicenseInfoEntity.getFileNumber ());
    }

    @OnClick({R.id.onclick_layout_left, R.id.tv_begin_date, R.id.tv_end_date, R.id.sub_btn})
    public void onViewClicked(View view) {
        switch (view.getId ()) {
            case R.id.onclick_layout_left:
                finish ();
                break;
            case R.id.tv_begin_date:
                pvBeginDate.show ();
                break;
            case R.id.tv_end_date:
                pvEndDate.show ();
                break;
            case R.id.sub_btn:
                // Reads every field as text; only the first three are checked below, so the dates
                // and the file number may be submitted as they are.
                String name = tvName.getText ().toString ();
                String drivingNo = etDrivingNo.getText ().toString ();
                String drivingType = etDrivingType.getText ().toString ();
                String beginDate = tvBeginDate.getText ().toString ();
                String endDate = tvEndDate.getText ().toString ();
                String fileNo = etFileNo.getText ().toString ();
                // Each value that CommonUtils.isNull flags stops the submit with its own toast, so
                // at most one message appears per tap.
                if (CommonUtils.isNull (name)) {
                    MyToastView.showToast ("车牌号不能为空", getApplicationContext ());
                    return;
                }
                if (CommonUtils.isNull (drivingNo)) {
                    MyToastView.showToast ("驾驶证号码不能为空", getApplicationContext ());
                    return;
                }
                if (CommonUtils.isNull (drivingType)) {
                    MyToastView.showToast ("准驾车型不能为空", getApplicationContext ());
                    return;
                }
                DriverLicenseInfoBean driverLicenseInfoBean = new DriverLicenseInfoBean ();
                driverLicenseInfoBean.setCarNo (name);
                driverLicenseInfoBean.setDrivingNo (drivingNo);
                driverLicenseInfoBean.setDrivingType (drivingType);
                driverLicenseInfoBean.setBeginDate (beginDate);
                driverLicenseInfoBean.setEndDate (endDate);
                driverLicenseInfoBean.setFileNo (fileNo);
                // Photo ids come from the original entity, not from the form; with no entity the
                // bean is posted without them.
                if(getDrivingLicenseInfoEntity ()!=null){
                    driverLicenseInfoBean.setPhotofronturlId (getDrivingLicenseInfoEntity ().getPhotofronturlId ());
                    driverLicenseInfoBean.setPhotobackurlId (getDrivingLicenseInfoEntity ().getPhotobackurlId ());
                }
                // Subscribers to DriverLicenseInfoBean receive the edited values; the post happens
                // before any screen is finished.
                EventBus.getDefault ().post (driverLicenseInfoBean);
                // For any flag other than UploadDriverPhotoActivity, the activity held by the
                // static UploadVehicleLicenseActivity.instance is finished as well.
                if(!"UploadDriverPhotoActivity".equals (activityFlag)){
                    UploadVehicleLicenseActivity.instance.finish ();
                }
                finish ();
                break;
        }
    }

    private String getActivityFlag() {
        // The raw extra goes through CommonUtils.ifNull, and onViewClicked compares against that
        // result rather than against the extra itself.
        return CommonUtils.ifNull (getIntent ().getStringExtra ("activityFlag"));
    }

    private DrivingLicenseInfoEntity getDrivingLicenseInfoEntity() {
        // Returns null when the extra is absent; the cast requires the sent object to be a
        // DrivingLicenseInfoEntity.
        return (DrivingLicenseInfoEntity) getIntent ().getSerializableExtra ("drivingLicenseInfoEntity");
    }

    private void initTimePicker1() {
        //时间选择器
        Date date = new Date(System.currentTimeMillis());
        // Each part is formatted with a trailing space, parsed as a double (which ignores
        // surrounding whitespace), then truncated; for example a month formatted as "03 " becomes
        // 3.
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date)) ;
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date)) ;
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date)) ;
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set (1900, 0, 1);
        // Calendar months count from zero, so month 3 is set as 2; the begin picker thus spans 1
        // January 1900 up to the current day.
        endDate.set (year, month - 1, day);
        pvBeginDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBeginDate.setText (getTime (date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(startDate, endDate)
                .build();
        pvEndDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvEndDate.setText (getTime (date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .build();

    }



    private String getTime(Date date) {
        // Formats a picked date as four-digit year, month and day joined by hyphens, with zero
        // padding; this is the text shown in the date views and sent on submit.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(date);
        return str;
    }
}
