/*
 * Handles the camera permission result for WebBrowserActivity. When every permission is granted,
 * it makes an output file under the app's external pictures folder and stores its Uri in
 * cameraImageUri. It then starts the image capture intent with request code 2 so the photo is
 * written there. A partial grant shows a toast; a permanent denial shows a toast and opens the
 * permission settings.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionRequest;

/**
 * WebBrowserActivity 拍照前申请权限的回调：
 * · onGranted: 创建输出文件 Uri 并启动相机
 * · onDenied:  Toast 提示并跳转权限设置
 */
public final class WebBrowserCameraPermissionListener implements PermissionCallback {

    public final WebBrowserActivity activity;

    public WebBrowserCameraPermissionListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(@NonNull ArrayList permissions, boolean all) {
        if (all) {
            // The folder is the app's external pictures directory followed by images, ending in a
            // separator.
            String filePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + File.separator + "images" + File.separator;
            // The file name is a millisecond count from SystemClock followed by .jpg.
            String fileName = SystemClock.currentThreadTimeMillis() + ".jpg";
            File file = new File(filePath, fileName);
            // The images folder is created on first use so the camera app has somewhere to write.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            activity.cameraImageUri = Uri.fromFile(file);

            // From Android 7.0 a file Uri may not be handed to another app, so a content Uri from
            // the FileProvider with the authority packageName.fileProvider replaces it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 如果在Android7.0以上,使用FileProvider获取Uri
                activity.cameraImageUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileProvider", file);
            }
            Intent intent = new Intent();
            // The grant flags let the camera app read and write the content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0以上需要添加临时读写权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera save the full image at cameraImageUri instead of
            // returning only a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            activity.startActivityForResult(intent, 2);
        } else {
            Toast.makeText(activity, activity.getString(2131952187), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied(@NonNull ArrayList permissions, boolean never) {
        if (never) {
            Toast.makeText(activity, activity.getString(2131952261), Toast.LENGTH_SHORT).show();
            PermissionRequest.openSettings(activity, permissions);
        }
    }
}
