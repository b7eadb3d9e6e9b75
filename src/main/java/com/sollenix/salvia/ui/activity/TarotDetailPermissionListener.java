/*
 * Reacts to the permission request made before sharing a tarot card in TarotDetailActivity. When
 * every permission is granted, it copies the share view's drawing cache into a bitmap and saves it
 * with the activity's detail through TarotShareImage. It then turns the saved path into a Uri and
 * shares it. A partial grant shows a toast, and so does a permanent denial.
 */
package com.sollenix.salvia.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import app.media.FileUriProvider;
import permission.PermissionCallback;
import app.util.ImageUtils;
import app.util.TarotShareImage;
import com.sollenix.salvia.R;

/**
 * TarotDetailActivity 分享卡片前申请权限的回调：
 * · onGranted: 保存卡片截图并调用分享
 * · onDenied:  Toast 提示
 */
public final class TarotDetailPermissionListener implements PermissionCallback {

    public final TarotDetailActivity activity;

    public TarotDetailPermissionListener(TarotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(@NonNull ArrayList permissions, boolean all) {
        if (all) {
            View cardView = activity.binding.shareView;
            // With no drawing cache there is nothing to capture, so the grant ends without sharing
            // or a toast.
            if (cardView.getDrawingCache() != null) {
                Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
                String path = TarotShareImage.saveTarotCard(activity, bitmap, activity.detail);
                // A failed save gives no path: nothing is shared, a toast says so.
                if (path == null || path.isEmpty()) {
                    activity.showToast(activity.getString(R.string.tarot_image_save_failed));
                    return;
                }
                Uri uri = Uri.parse(FileUriProvider.toUri(new File(path)));
                ImageUtils.shareImage(activity, uri, 1);
            }
        } else {
            // Some but not all permissions were granted, so only a toast is shown.
            Toast.makeText(activity, activity.getString(2131952188), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied(@NonNull ArrayList permissions, boolean never) {
        // Only a permanent denial shows a toast; an ordinary denial shows nothing.
        if (never) {
            Toast.makeText(activity, activity.getString(2131952264), Toast.LENGTH_SHORT).show();
        }
    }
}
