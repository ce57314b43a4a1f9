/*
 * Started service that downloads an APK into memory with AsyncHttpClient, writes it to the app's
 * download folder on external storage and opens the system installer on it. onStartCommand checks
 * the extras, starts the request and returns at once. The handler callbacks then write the file
 * and install it, or show a toast. onFinish stops this start by its id.
 */
package com.sybenex.shangang.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.Header;

/**
 * 下载新版本安装包（extras：app_name 应用名，down_url 下载地址），下载完成后交给系统安装器。
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no Intent or no down_url, nothing is fetched and this start is stopped right away.
        if (intent == null || intent.getStringExtra("down_url") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String appName = intent.getStringExtra("app_name");
        String downUrl = intent.getStringExtra("down_url");
        MyToastView.showToast("正在下载新版本...", getApplicationContext());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.get(downUrl, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), MyApplication.downloadDir);
                    if (!dir.exists()) {
                        // If the folder can't be made, the FileOutputStream below throws and the
                        // catch shows 下载失败.
                        dir.mkdirs();
                    }
                    // The file name is app_name plus .apk, so a missing app_name gives null.apk;
                    // an existing file with that name is overwritten.
                    File apk = new File(dir, appName + ".apk");
                    FileOutputStream out = new FileOutputStream(apk);
                    try {
                        out.write(responseBody);
                    } finally {
                        // Closed in finally, so a failed write still releases the file before the
                        // error reaches the catch.
                        out.close();
                    }
                    install(apk);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToastView.showToast("下载失败", getApplicationContext());
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                MyToastView.showToast("下载失败", getApplicationContext());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // stopSelf(startId) only stops the service if no later start command has arrived,
                // so an overlapping download isn't cut off.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * 打开系统安装器安装下载好的安装包
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the activity is started from a Service rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The APK MIME type makes the package installer handle the view.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
