/*
 * Home tab with an auto-cycling banner of three local pictures and four tiles. Two tiles call the
 * host MainActivity's nav with 1 or 2. One tile shows a large picture in a dialog. The last shows
 * the company phone number kept in MyApplication and dials it on confirm. onAttach must run before
 * any tile is tapped, because every handler goes through mActivity. The banner's startImageCycle
 * is called in onResume, and pushImageCycle in onPause and onDestroy.
 */
package com.sybenex.shangang.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;
import com.sybenex.shangang.imagecycleview.ADInfo;
import com.sybenex.shangang.imagecycleview.ImageCycleView;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private View view;
    private MainActivity mActivity;
    private LinearLayout ll01;
    private LinearLayout ll02;
    private LinearLayout ll03;
    private LinearLayout ll04;
    private Drawable erwei;
    /**
     * Self reference used by the banner listener to reach this fragment's resources.
     */
    private HomeFragment obj;
    private ImageCycleView mAdView;
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Banner drawables; the loop in onCreateView reads indexes 0 to 2, so the array must keep at
     * least three entries.
     */
    int[] imageUrls_local = {R.drawable.play1, R.drawable.play2,
            R.drawable.play3,};
    private String phone_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        obj = this;
        // 自定义的图片轮播控件
        view = inflater.inflate(R.layout.main_home, null);
        // Cleared first because infos is a field that outlives the view, so a second onCreateView
        // would otherwise add duplicate banner entries.
        infos.clear();
        for (int idx = 0; idx < 3; idx++) {
            ADInfo info = new ADInfo();
            // Stores the drawable resource id as the banner item's id.
            info.setId(imageUrls_local[idx]);
            info.setContent("top-->" + idx);
            infos.add(info);
        }
        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        mAdView.setImageResources(infos, mAdCycleViewListener);
        initView();
        addListener();
        return view;
    }

    private void addListener() {

        ll03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.nav(1);
            }
        });
        ll04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.nav(2);

            }
        });
        ll02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog();
            }
        });
        ll01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
                dlg.show();
                Window window = dlg.getWindow();
                // The custom layout is placed into the dialog window after show().
                window.setContentView(R.layout.dialog_05);
                TextView content_phone_tv = (TextView) window.findViewById(R.id.content_phone);
                // A null comPhone shows an empty number instead.
                content_phone_tv.setText(MyApplication.getInstance().comPhone == null ? "" : MyApplication.getInstance().comPhone);
                // The number is read back from the view, so the call button dials exactly what the
                // dialog shows.
                phone_number = content_phone_tv.getText().toString();

                Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
                bt1_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dlg.cancel();
                    }
                });
                Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
                bt2_queding.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Builds a direct ACTION_CALL intent; an empty number gives a bare "tel:"
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                        // Without CALL_PHONE granted, the tap asks for it and places no call.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                            // The permission result goes to the host activity under
                            // NetURL.REQUEST_CALL_PERMISSION; after granting, the user must tap
                            // again to place the call.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, NetURL.REQUEST_CALL_PERMISSION);
                            return;
                        }
                        mActivity.startActivity(intent);
                    }
                });

            }
        });
    }

    protected void setDialog() {

        AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_06);
        ImageView imageView = (ImageView) window.findViewById(R.id.bigimage);
        // Shows the drawable loaded once in initView.
        imageView.setImageDrawable(erwei);

    }

    private void initView() {
        erwei = getResources().getDrawable(R.drawable.jianb);
        ll01 = (LinearLayout) view.findViewById(R.id.ll01);
        ll02 = (LinearLayout) view.findViewById(R.id.ll02);
        ll03 = (LinearLayout) view.findViewById(R.id.ll03);
        ll04 = (LinearLayout) view.findViewById(R.id.ll04);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any host other than MainActivity; every tile
        // handler relies on this reference.
        mActivity = (MainActivity) activity;
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        }

        @Override
        public void displayImage_local(int res, ImageView imageView) {
            // Loads each banner picture by the resource id it receives, through this fragment's
            // resources.
            imageView.setImageDrawable(obj.getResources().getDrawable(res));
        }

    };
}
