/*
 * Handles the permission result before picking an image in WebBrowserActivity. With all
 * permissions granted it opens the picker for any image type using request code 4. A partial grant
 * shows a toast, and a permanent denial shows a toast and opens the permission settings.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionRequest;

/**
 * WebBrowserActivity 选择相册图片前申请权限的回调：
 * · onGranted: 打开相册（ACTION_PICK, image/*）
 * · onDenied:  Toast 提示并跳转权限设置
 */
public final class WebBrowserPickPermissionListener implements PermissionCallback {

    public final WebBrowserActivity activity;

    public WebBrowserPickPermissionListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(@NonNull ArrayList permissions, boolean all) {
        if (all) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 4);
        } else {
            Toast.makeText(activity, activity.getString(2131952188), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied(@NonNull ArrayList permissions, boolean never) {
        // An ordinary denial shows nothing and leaves the request open to be asked again.
        if (never) {
            Toast.makeText(activity, activity.getString(2131952264), Toast.LENGTH_SHORT).show();
            PermissionRequest.openSettings(activity, permissions);
        }
    }
}
