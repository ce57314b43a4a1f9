/*
 * Static helpers with no shared state beyond constants. JSON values are read through
 * getStringNodeValue, which never returns null, and text is checked by isNull, isMobileNO and
 * isWeight. The picture helpers cover each step. initMenu requests permission or starts the camera
 * (into a FileProvider Uri) or the gallery. showImages or fileCompression decodes the returned
 * image down-sampled toward a 1280 px long side. setPicToFile or fileToBase64 turns it into a file
 * or text. The rest set up dialogs, list layouts, a WebView and a few formats.
 */
package com.sybenex.shangang.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.sybenex.shangang.R;
import com.sybenex.shangang.consts.NetURL;
import android.util.Base64;


import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;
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
        // isNull is true both for a missing key and for JSONObject.NULL, so those give "" before
        // opt is reached.
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return "";
        }
        // Other values come back through toString: 12 gives "12", true gives "true", and {"a":1}
        // gives its JSON text.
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
        // Only the failing case shows a toast.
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
        // Looked up on the application context; a missing service counts as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info and so false; a network that is present but still
        // connecting is also false.
        return info != null && info.isConnected();
    }

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isNull(String str) {
        // Trimmed first, so "  ", "NULL" and " null " are all true, while "nil" is false.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 校验手机号格式。
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole text to fit: "13812345678" is true, while "12812345678" (second
        // digit 2) and any 12-digit number are false.
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 打开系统相册选一张图片，结果在 onActivityResult 的 requestCode 中返回。
     */
    public static void openPic(Activity activity, int requestCode) {
        // ACTION_PICK on the MediaStore images collection lets the user pick one picture, whose
        // Uri comes back as the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 拍照和相册图片的 FileProvider（见 AndroidManifest.xml 和 res/xml/file_paths.xml）
     */
    private static final String FILE_PROVIDER = "com.sybenex.shangang.fileprovider";
    /**
     * 显示前图片的长边最多缩到这么多像素，省内存也减小上传的文件。
     */
    private static final int IMAGE_MAX_SIDE = 1280;

    /**
     * 选择照片的底部菜单：“拍照”把照片写入 cameraTarget（请求码 161），“相册”选一张图片（请求码 160），
     * 结果在界面的 onActivityResult 中返回。没有相机或存储权限时先申请（请求码 3、4），授权结果由界面的
     * onRequestPermissionsResult 处理。
     */
    public static void initMenu(final Activity activity, final File cameraTarget) {
        // Bottom-sheet dialog built from bottom_dialog; each of its three items dismisses it
        // first.
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom_style);
        View view = View.inflate(activity, R.layout.bottom_dialog, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without CAMERA permission, this tap only requests it; the camera isn't opened
                // here even if the user grants it.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            NetURL.CAMERA_PERMISSIONS_REQUEST_CODE);
                } else if (hasSdcard()) {
                    // cameraTarget must lie in a path declared for this authority, otherwise
                    // getUriForFile throws IllegalArgumentException.
                    takePicture(activity, FileProvider.getUriForFile(activity, FILE_PROVIDER, cameraTarget),
                            NetURL.CODE_CAMERA_REQUEST);
                } else {
                    MyToastView.showToast("设备没有SD卡！", activity);
                }
            }
        });
        view.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only READ_EXTERNAL_STORAGE is checked, but READ and WRITE are requested
                // together.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetURL.STORAGE_PERMISSIONS_REQUEST_CODE);
                } else {
                    openPic(activity, NetURL.CODE_GALLERY_REQUEST);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // A tap outside the sheet closes it like 取消.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 93% of screen width, truncated: a 1080 px screen gives 1004 px.
        params.width = (int) (ScreenSizeUtil.getScreenWidth(activity) * 0.93);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
    }

    /**
     * 打开系统相机，照片写入 uri，结果在 onActivityResult 的 requestCode 中返回。
     */
    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full photo to uri, so the picture is read from
        // cameraTarget rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write to and read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 外部存储（SD 卡）是否可用。
     */
    public static boolean hasSdcard() {
        // MEDIA_MOUNTED means external storage is mounted for reading and writing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 图片 Uri 对应的文件路径（同 FileUtil.getRealFilePath）。
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtil.getRealFilePath(context, uri);
    }

    /**
     * 读出 uri 的图片（长边大于 1280 像素时按 2 的倍数缩小），显示在 imageView 中并返回；读不出时返回 null。
     */
    public static Bitmap showImages(Activity activity, Uri uri, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        decode(activity, uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles until the long side fits: a 4000×3000 image goes 4000 → 2000 →
        // 1000, so it decodes at 4 as 1000×750. If the bounds pass failed, outWidth is -1 and the
        // loop doesn't run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > IMAGE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(activity, uri, options);
        // A null decode leaves the ImageView as it was and is returned to the caller.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            // 没有 scheme 的 Uri 是文件路径
            in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            // decodeStream applies options, so the same helper serves both the bounds pass (which
            // returns null) and the real decode.
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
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
     * 把图片压缩成 JPEG 存入应用的文件目录，返回文件路径，供上传；type "1" 相册、"2" 拍照。
     * 每次写一个新文件，几张照片的文件互不覆盖。bitmap 为 null 或写入失败时返回 null。
     */
    public static String setPicToFile(Context context, Bitmap bitmap, String type) {
        if (bitmap == null) {
            return null;
        }
        OutputStream out = null;
        try {
            // createTempFile inserts a random number between prefix and suffix and creates the
            // file; any type other than "1" gets the camera_ prefix.
            File file = File.createTempFile("1".equals(type) ? "album_" : "camera_", ".jpg", context.getFilesDir());
            out = new FileOutputStream(file);
            // JPEG at quality 80 of 100, the same setting as fileCompression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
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
     * 全屏查看本地图片，点击关闭。
     */
    public static void setDialog(Activity activity, Uri uri) {
        // The dialog is shown first, then the image is set on its view.
        ImageView imageView = previewDialog(activity);
        imageView.setImageURI(uri);
    }

    /**
     * 全屏查看网络图片，点击关闭。
     */
    public static void setUrlDialog(Activity activity, String url) {
        ImageView imageView = previewDialog(activity);
        // Glide loads the url asynchronously into the dialog that is already shown.
        Glide.with(activity).load(url).into(imageView);
    }

    private static ImageView previewDialog(Activity activity) {
        // Full-screen black theme without a title bar; FIT_CENTER keeps the whole picture visible
        // at its aspect ratio.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        // Returned empty so the two callers can fill it from a Uri or a url.
        return imageView;
    }


    /**
     * 按系统版本设置控件背景（16 以下用 setBackgroundDrawable）。
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        // View.setBackground exists from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    /**
     * 四舍五入保留 scale 位小数。
     */
    public static double formatDouble(double value, int scale) {
        // Goes through String.valueOf like getTwoDecimal: formatDouble(1.005, 2) gives 1.01, since
        // the text "1.005" rounds up at the 5.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * null 转为空字符串。
     */
    public static String ifNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 按钮列表排成一行：每个按钮一列（至少一列，最多四列，多出的换行）。
     */
    public static void gridButton(List<String> list, RecyclerView recyclerView, Context context) {
        // Only the list's size matters: null or empty gives 1 column, 3 buttons give 3, and 6 give
        // 4 columns over two rows.
        int spanCount = Math.max(1, Math.min(4, list == null ? 0 : list.size()));
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }


    /**
     * 网页界面的 WebView 设置：允许 JavaScript 和 DOM 存储，页面按屏幕宽度缩放；
     * 进度条从 0 开始显示（满 100），由界面的 WebChromeClient 更新和隐藏。
     */
    public static void initWebView(WebView webView, Activity activity, ProgressBar progressBar) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lay the page out at its own width, then zoom out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * 竖直方向的列表。
     */
    public static void initRecyclerView(Context context, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Takes the androidx RecyclerView, while gridButton takes the support-library one; the two
        // classes aren't interchangeable.
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context,
                androidx.recyclerview.widget.RecyclerView.VERTICAL, false));
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getNowTime() {
        // A new SimpleDateFormat on each call, in the default time zone.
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
            // The buffer is sized from file.length(); a missing file makes the FileInputStream
            // throw first, giving "".
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so it loops; on an early end of file, only
            // the bytes actually read are encoded.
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
        // Bounds pass: only outWidth and outHeight are filled.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Power-of-two sampling: 3000 px goes 3000 → 1500 → 750, so the result can end well under
        // 1280. An unreadable file leaves longer at -1, the loop is skipped and the decode below
        // returns null.
        while (longer / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Undecodable input comes back as the same File, so for a non-null file the return value
        // is never null.
        if (bitmap == null) {
            return file;
        }
        // A fixed name under the cache directory: a second call with the same baseName overwrites
        // the first result.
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
     * 重量格式：非负数，最多三位小数，例如 "30"、"30.5"、"0.125"。
     */
    public static boolean isWeight(String weight) {
        // "30" and "0.125" pass; "30.1234", ".5", "30." and "-1" fail.
        return weight != null && weight.matches("\\d+(\\.\\d{1,3})?");
    }

    /**
     * 打开一个页面（不带参数）。
     */
    public static void launchActivity(Context context, Class<?> cls) {
        // A plain Intent with no extras or flags.
        context.startActivity(new Intent(context, cls));
    }
}
