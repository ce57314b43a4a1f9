/*
 * Shows one image full screen in a zoomable view and lets the user save it to the device gallery.
 * The image location arrives as the "path" intent extra, and Glide draws it into the zoom view at
 * screen size with both memory and disk caching off. A long press opens a centered dialog. Its
 * save action downloads the same location on a worker thread and decodes it, then inserts the
 * bitmap into MediaStore on the UI thread and reports success or failure with a toast.
 */
package com.sybenex.shangang.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.ZoomImageView;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PhotoActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout onclickLayoutLeft;
    RelativeLayout onclick_layout_right;

    TextView actionbarText;
    ZoomImageView ttv;
    String path;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image);
        initView();
    }

    private void initView(){
        // Null when the extra is absent; the same value feeds Glide here and getHttpBitmap when
        // the user saves.
        path = getIntent().getStringExtra("path");

        View includeView = findViewById(R.id.include_title);
        actionbarText = (TextView) includeView.findViewById(R.id.actionbar_text);
        onclickLayoutLeft = (RelativeLayout) includeView.findViewById(R.id.onclick_layout_left);
        actionbarText.setText("图片查看");

        onclick_layout_right = (RelativeLayout) includeView.findViewById(R.id.onclick_layout_right);
        onclick_layout_right.setVisibility(View.GONE);


        ttv = (ZoomImageView)findViewById(R.id.ttv);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size in pixels is the target size for Glide, so on a 1080x1920 display a
        // larger photo is downsampled toward 1080x1920 instead of being decoded at full
        // resolution.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // With both caches off, each opening reloads the image from its source; a failed load
        // shows load_error instead.
        Glide.with(getApplicationContext()).load(path)
                .error(R.drawable.load_error).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                override(width,height)
                .into(ttv);
        ttv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ShowDialog();
                // Returning false leaves the long press unconsumed, so the view's other touch
                // handling still runs.
                return false;
            }
        });
        onclickLayoutLeft.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.onclick_layout_left:
                finish();
                break;
        }
    }

    /**
     * The Dialog object is created once and reused, but its content view is re-inflated on each
     * call, so the save and cancel listeners are bound afresh every time.
     */
    private void ShowDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_bottom_style);
        }
        View v = View.inflate(this, R.layout.depart_dialog, null);
        TextView tv_save = (TextView) v.findViewById(R.id.tv_save);
        TextView tv_cencel = (TextView) v.findViewById(R.id.cancel);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android does not allow network reads on the main thread, so the download runs
                // here and only the MediaStore insert and the toast go back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getHttpBitmap(path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap skips the insert, and insertImage returns null
                                // when it fails, so both cases end in the failure toast.
                                String saved = bitmap == null ? null : android.provider.MediaStore.Images.Media.insertImage(getContentResolver(),
                                        bitmap, "title", "description");

                                Toast.makeText(PhotoActivity.this, saved != null ? "保存成功" : "保存失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).start();
                // Dismissed at once; the toast appears later, when the background work finishes.
                dialog.dismiss();
            }
        });

        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtil.getScreenWidth(this) * 0.8); // 宽度

        dialogWindow.setGravity(Gravity.CENTER);  // 居中显示
        dialogWindow.setWindowAnimations(R.style.dialog_select_pic);  // 动画
        dialog.show();
    }

    /**
     * Opens the string as a java.net.URL and decodes the whole stream. Returns null if the string
     * has no valid protocol (a bare file path throws MalformedURLException), if reading fails, or
     * if BitmapFactory cannot decode the data.
     */
    public Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the Glide request bound to the zoom view so it does not outlive the activity.
        Glide.with(getApplicationContext()).clear(ttv);
    }
}
