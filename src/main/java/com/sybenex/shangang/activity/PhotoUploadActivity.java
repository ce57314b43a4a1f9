/*
 * Collects photos from the camera or an album picker and posts them, with the device location, as
 * multipart form fields to one of two endpoints. The images list holds file paths plus a literal
 * "0" entry. Tapping that entry opens a bottom dialog offering album or camera; tapping any other
 * entry opens PhotoActivity on that path. Camera and album results replace the trailing entry with
 * the new paths and push the list to ImageAdapter. The title bar's upload text strips the "0"
 * entry, checks the count, and then calls upLoadPhoto or secondUploadPhoto according to the flag
 * extra. Each upload broadcasts a refresh action and finishes when the server returns msgcode "1".
 */
package com.sybenex.shangang.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.ImageAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.logic.ImgFileListActivity;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.FileUtil;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.onRecycleItemClickListener {
    private RecyclerView rv_image;

    private Dialog dialog;
    private TextView tv_xiangce;
    private TextView tv_camera;
    private TextView tv_cancel;

    private RelativeLayout onclick_layout_right;
    private TextView tvText;
    private ImageAdapter adapter;
    private String filePath;
    /**
     * Ordered paths backing the grid; a "0" entry acts as the add entry and is removed before the
     * count checks and the upload.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Paths returned by the album picker under "imagepath"; replaced whole on each album result.
     */
    private List<String> imagesxiangce = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    public static final String IMAGE_FILE_NAME = "image_qzb";//照相保存的照片名称前缀
    /**
     * Timestamp used as the camera file name suffix so onActivityResult can rebuild the same path.
     * It is saved in the instance state because the activity may be recreated while the camera app
     * is in front.
     */
    private long imageposition = 0l;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private String transOrderDetailNo;
    private String flag;//"0" 首次上传，"1" 二次上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        MyApplication.getInstance().thread();

        initview();
        // Restored after initview so a recreated activity still knows which camera file to read.
        if (savedInstanceState != null) {
            imageposition = savedInstanceState.getLong("imageposition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("imageposition", imageposition);
    }

    private void initview() {
        transOrderDetailNo = getIntent().getStringExtra("transOrderDetailNo");
        flag = getIntent().getStringExtra("flag");
        View include_title = (View) findViewById(R.id.include_title);
        RelativeLayout onclick_layout_left = (RelativeLayout) include_title.findViewById(R.id.onclick_layout_left);
        RelativeLayout onclick_layout_right = (RelativeLayout) include_title.findViewById(R.id.onclick_layout_right);
        TextView tv = (TextView) include_title.findViewById(R.id.actionbar_text);
        tvText = (TextView) include_title.findViewById(R.id.tvText);
        rv_image = (RecyclerView) findViewById(R.id.rv_image);
        tv.setText("拍照上传");
        tvText.setVisibility(View.VISIBLE);
        tvText.setText("上传图片");
        tvText.setOnClickListener(this);
        onclick_layout_left.setOnClickListener(this);
        rv_image.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(this, this);
        rv_image.setAdapter(adapter);
        // Starts with only the "0" entry, so the first tap on the grid can only open the source
        // dialog.
        images.add("0");
        adapter.refresh(images);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvText:
                // Removes only the first "0"; for example, ["a.jpg","b.jpg","0"] becomes
                // ["a.jpg","b.jpg"] before the count checks.
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).equals("0")) {
                        images.remove(i);
                        break;
                    }
                }
                // With no photos, the "0" entry is put back so the add entry is still there after
                // the warning.
                if (images.size() < 1) {
                    images.add("0");
                    MyToastView.showToast("请先拍照", this);
                    return;
                }
                // Six or more photos stop the upload, and the list is pushed to the adapter
                // without its "0" entry.
                if (images.size() > 5) {
                    adapter.refreshOther(images);
                    MyToastView.showToast("最多上传5张照片", this);
                    return;
                }

                // Flag "0" goes to upLoadPhoto and "1" goes to secondUploadPhoto; with any other
                // value no request is sent and the "0" entry stays removed.
                if ("0".equals(flag)) {
                    upLoadPhoto();
                } else if ("1".equals(flag)) {
                    secondUploadPhoto();
                }
                break;
            case R.id.tv_xiangce:
                // Request code 4 is matched in onActivityResult, which also requires result code 1
                // from ImgFileListActivity.
                startActivityForResult(new Intent(this, ImgFileListActivity.class), 4);
                dialog.dismiss();
                break;
            case R.id.tv_camera:

                // 权限先获取到
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    // Set before the intent is built, so the file name given to the camera and the
                    // one read back in onActivityResult share the same suffix.
                    imageposition = System.currentTimeMillis();
                    // 用于保存调用相机拍照后所生成的文件
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getApplicationContext(), "com.sybenex.shangang.fileprovider", new File(Environment
                                        .getExternalStorageDirectory(), IMAGE_FILE_NAME + imageposition
                                        + ".jpg")));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), IMAGE_FILE_NAME + imageposition
                                + ".jpg")));
                    }
                    startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);

                    dialog.dismiss();


                } else {
                    // The camera and storage read permissions are requested together with request
                    // code 3, and the camera is not launched on this tap.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        MyToastView.showToast("您已经拒绝过一次", this);
                    }
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            3);
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
        }

    }

    /**
     * Builds a new Dialog on every call and stores it in the dialog field, which the tv_xiangce,
     * tv_camera and tv_cancel branches of onClick dismiss. The window is 98 percent of the screen
     * width (1080 pixels gives 1058) and sits at the bottom.
     */
    private void showBottomDialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View v = View.inflate(this, R.layout.bottom_dialog, null);
        tv_xiangce = (TextView) v.findViewById(R.id.tv_xiangce);
        tv_camera = (TextView) v.findViewById(R.id.tv_camera);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_xiangce.setText("从相册中选取");
        tv_camera.setText("相机");

        tv_xiangce.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = (int) (ScreenSizeUtil.getScreenWidth(this) * 0.98); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);  // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialog_select_pic);  // 动画
        dialog.show();
    }

    @Override
    public void onRecycleItemClick(int position) {
        // Chooses by content, not position: the "0" entry opens the source dialog, and any path
        // opens the full-screen viewer.
        if (images.get(position).equals("0")) {
            showBottomDialog();
        } else {
            startActivity(new Intent(this, PhotoActivity.class).putExtra("path", images.get(position)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            //相机
            File picture = new File(Environment.getExternalStorageDirectory() + "/image_qzb" + imageposition + ".jpg");
            if (resultCode != RESULT_CANCELED) {
                String realFilePath = FileUtil.getRealFilePath(this, Uri.fromFile(picture));
                // Drops the trailing entry before appending, so ["a.jpg","0"] becomes ["a.jpg",
                // new] and ["0"] becomes [new].
                if (images.size() > 1) {
                    images.remove(images.size() - 1);
                } else images.remove(0);
                images.add(realFilePath);
                adapter.refreshOther(images);
            }


        } else {
            //相册
            if (requestCode == 4) {
                if (intent != null) {
                    // ImgFileListActivity reports a selection with result code 1; any other code
                    // leaves the list untouched.
                    if (resultCode == 1) {
                        imagesxiangce = intent.getStringArrayListExtra("imagepath");
                        // Same replacement as the camera branch, except that every selected path
                        // is appended, so ["0"] plus two picks becomes [p1, p2].
                        if (images.size() > 1) {
                            images.remove(images.size() - 1);
                        } else images.remove(0);
                        images.addAll(imagesxiangce);
                        adapter.refreshOther(images);
                    }

                }

            }
        }
    }


    /**
     * Path for the first upload. Sends transOrderDetailNo, then each photo as file0, file1 and so
     * on, then a points field holding a one-element JSON array of the longitude, latitude and
     * address stored on MyApplication.
     */
    private void upLoadPhoto() {

        AsyncHttpClient http = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Covers the case where the "0" entry is still last; onClick has normally removed it
        // already.
        if (images.get(images.size() - 1).equals("0")) {
            images.remove(images.size() - 1);
        }

        try {
            params.put("transOrderDetailNo", transOrderDetailNo);
            for (int i = 0; i < images.size(); i++) {

                File originfile = new File(images.get(i));
                // A file whose size divided by 1024 exceeds 800 is replaced by a compressed copy
                // named by its index, so the third photo becomes "checkSheetPhoto2". Smaller files
                // are sent as they are.
                double filesize = FileUtil.getFileSizes(originfile) / 1024.0;
                if (filesize > 800) {
                    originfile = CommonUtils.fileCompression(this, "checkSheetPhoto" + i, originfile);
                }
                params.put("file" + i, originfile);

            }
            JSONArray array = new JSONArray();
            JSONObject jobject = new JSONObject();
            jobject.put("lon", MyApplication.getInstance().longitude);
            jobject.put("lat", MyApplication.getInstance().latitude);
            jobject.put("address", MyApplication.getInstance().address);
            array.put(jobject);
            params.put("points", array.toString());

        } catch (Exception e) {
            // Any failure while reading files or building the JSON stops before the request,
            // restores the grid from the list and shows a read-failure toast.
            e.printStackTrace();
            adapter.refreshOther(images);
            MyToastView.showToast("图片读取失败", this);
            return;
        }

        // Disabled while the request is in flight so repeated taps cannot send duplicate uploads;
        // the success, failure and finish callbacks all re-enable it.
        tvText.setClickable(false);
        mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
        http.post("http://tms.example//api/user/checkSheetPhoto", params, new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                                                byte[] response) {
                mLoadingDialog.dismiss();
                tvText.setClickable(true);
                String result = new String(response);
                // The body is parsed only if CommonMainParser.IsForNet accepts it; otherwise the
                // response is dropped with no toast.
                if (CommonMainParser.IsForNet(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                        String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");

                        // Only msgcode "1" broadcasts the "refresh_Tragment" action and closes the
                        // screen; the server's msg is shown in either case.
                        if ("1".equals(msgcode)) {

                            Intent intent = new Intent();
                            intent.setAction("refresh_Tragment");
                            sendBroadcast(intent);
                            finish();

                        }
                        MyToastView.showToast(msg, PhotoUploadActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Pushes the list back to the adapter so the chosen photos stay visible for
                // another attempt.
                adapter.refreshOther(images);
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
                MyToastView.showToast("请求失败，请检查网络或服务器", PhotoUploadActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Repeats the re-enable and dismiss so the button and the loading dialog are reset
                // whichever other callback ran.
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
            }


        });


    }

    /**
     * Path for the second upload. It sends the same fields as upLoadPhoto plus a
     * secondCheckSheetPhoto part, and its client timeout is 60 * 1000, which is 60000.
     */
    private void secondUploadPhoto() {

        AsyncHttpClient http = new AsyncHttpClient();
        http.setTimeout(60 * 1000);
        RequestParams params = new RequestParams();
        if (images.get(images.size() - 1).equals("0")) {
            images.remove(images.size() - 1);
        }

        try {
            params.put("transOrderDetailNo", transOrderDetailNo);
            for (int i = 0; i < images.size(); i++) {

                File originfile = new File(images.get(i));
                double filesize = FileUtil.getFileSizes(originfile) / 1024.0;
                if (filesize > 800) {
                    originfile = CommonUtils.fileCompression(this, "checkSheetPhoto" + i, originfile);
                }
                params.put("file" + i, originfile);

            }
            // The first photo is also sent alone as secondCheckSheetPhoto, so it appears in the
            // form twice. It is compressed under its own name when it exceeds the same 800
            // threshold.
            File firstfile = new File(images.get(0));
            params.put("secondCheckSheetPhoto", FileUtil.getFileSizes(firstfile) / 1024.0 > 800
                    ? CommonUtils.fileCompression(this, "secondCheckSheetPhoto", firstfile) : firstfile);
            JSONArray array = new JSONArray();
            JSONObject jobject = new JSONObject();
            jobject.put("lon", MyApplication.getInstance().longitude);
            jobject.put("lat", MyApplication.getInstance().latitude);
            jobject.put("address", MyApplication.getInstance().address);
            array.put(jobject);
            params.put("points", array.toString());

        } catch (Exception e) {
            e.printStackTrace();
            adapter.refreshOther(images);
            MyToastView.showToast("图片读取失败", this);
            return;
        }

        tvText.setClickable(false);

        mLoadingDialog = LoginUtils.setDialog_wait(this, "10");

        http.post("http://tms.example/api/user/secondUploadCheckSheetPhoto", params, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                                                byte[] response) {
                mLoadingDialog.dismiss();
                tvText.setClickable(true);
                // Unlike the first upload, the body goes straight into a JSONObject with no
                // IsForNet check; a body that is not JSON lands in the catch and shows nothing.
                String result = new String(response);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");

                    // On msgcode "1" this path broadcasts "refresh_History" instead of
                    // "refresh_Tragment", then finishes.
                    if ("1".equals(msgcode)) {
                        Intent intent = new Intent();
                        intent.setAction("refresh_History");
                        sendBroadcast(intent);
                        finish();

                    }
                    MyToastView.showToast(msg, PhotoUploadActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Restores the grid from the list after a failed request, as upLoadPhoto does.
                adapter.refreshOther(images);
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
                MyToastView.showToast("请求失败，请检查网络或服务器", PhotoUploadActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resets the button and the loading dialog whatever the outcome.
                tvText.setClickable(true);
                mLoadingDialog.dismiss();
            }


        });

    }
}
