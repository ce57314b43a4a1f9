package com.sybenex.shangang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 通用工具：JSON 取值、网络判断、字符串校验、打开相册。
 */
public class CommonUtils {

    /**
     * 手机号：1 开头的 11 位数字，第二位 3-9。
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Value of key as text: numbers and booleans as their text, objects and arrays as their JSON
     * text. A missing key, a JSON null or a null object gives "", never null, so callers may call
     * equals on the result.
     */
    public static String getStringNodeValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return "";
        }
        Object value = jsonObject.opt(key);
        return value == null ? "" : value.toString();
    }

    /**
     * 判断网络是否可用，不可用时提示“网络不可用”。
     */
    public static boolean getNetworkRequest(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        MyToastView.showToast("网络不可用", context);
        return false;
    }

    /**
     * Same test as getNetworkRequest without the toast, for the background polling.
     */
    public static boolean getNetworkRequest_tuiSong(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 校验手机号格式。
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 打开系统相册选一张图片，结果在 onActivityResult 的 requestCode 中返回。
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 竖直方向的列表。
     */
    public static void initRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 关闭加载框；null 或已关闭时什么也不做。
     */
    public static void dissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The file's bytes as Base64 text on one line (for a JSON body); "" when it cannot be read.
     */
    public static String fileToBase64(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩图片：按比例缩小到长边不超过 1280 像素，以 JPEG（质量 80）存为缓存目录下的 baseName.jpg 并返回该文件。
     * A file that cannot be decoded or written is returned unchanged.
     */
    public static File fileCompression(Context context, String baseName, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        File target = new File(context.getCacheDir(), baseName + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查看网络图片的大图对话框（dialog_06）。
     */
    public static void setUrlDialog(Activity activity, String url) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // show() has to come before setContentView on the window, as in the screens' own setDialog.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_06);
        ImageView image = (ImageView) alertDialog.getWindow().findViewById(R.id.bigimage);
        Glide.with(activity).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error))
                .into(image);
    }
}
