/*
 * One shared instance stores the callback and request code of the latest chekPermissions call, and
 * onRequestPermissionsResult answers only a matching code. The host Activity must forward its own
 * onRequestPermissionsResult here, or a request that asks the user never reaches a callback. Each
 * new chekPermissions call replaces the stored callback, so only the latest request gets an
 * answer.
 */
package com.sybenex.shangang.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授予时立即回调 passPermissons，否则向用户申请，
 * 结果（由界面的 onRequestPermissionsResult 转交）全部通过回调 passPermissons，否则 forbitPermissons。
 */
public class PermissionsUtils {

    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult mPermissionsResult;
    private int mRequestCode;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * Only permissions not yet granted are requested. For example, if camera and storage are asked
     * for and camera is already granted, only storage is requested.
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult, int requestCode) {
        mPermissionsResult = permissionsResult;
        mRequestCode = requestCode;
        // 6.0 以下安装时已授予
        if (Build.VERSION.SDK_INT < 23) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> mPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[0]), requestCode);
        } else {
            permissionsResult.passPermissons();
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code, or arriving before any check, are ignored.
        if (requestCode != mRequestCode || mPermissionsResult == null) {
            return;
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // refused.
        boolean hasPermissionDismiss = grantResults.length == 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasPermissionDismiss = true;
            }
        }
        if (hasPermissionDismiss) {
            mPermissionsResult.forbitPermissons();
        } else {
            mPermissionsResult.passPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
