/*
 * Checks a permission at runtime and, if it is missing on Android 6.0 or later, asks the user for
 * it and shows a toast; it returns whether the permission was already held.
 */
package com.talbenex.poetry.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.talbenex.poetry.R;

/**
 * 动态权限申请管理类
 */
public class PermissionsUtil {
    /**
     * 请求读取卡权限
     *
     * @param activity
     * @return 是否有权限
     */
    public static boolean requestPermission_READ_EXTERNAL_STORAGE(Activity activity) {
        return requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 6.0版本以上请求权限请调用此方法
     *
     * @param activity
     * @param permission
     * @return 是否有权限
     */
    public static boolean requestPermission(Activity activity, String permission) {
        boolean isHasPermission = true;
        // Below API 23, permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                isHasPermission = false;
                // The request runs asynchronously with request code 0, and the answer reaches the
                // activity's permission-result callback later; false here means the permission was
                // not yet held, not that the user refused it.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
                Toast.makeText(activity, R.string.common_request_permission_msg, Toast.LENGTH_LONG).show();
            }
        }
        return isHasPermission;
    }
}
