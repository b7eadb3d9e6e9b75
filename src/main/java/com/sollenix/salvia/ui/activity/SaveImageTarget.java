/*
 * Glide target that, once a Drawable loads, shows it in the ImageView, captures the
 * RelativeLayout's drawing cache and saves it as a JPEG in the app's external DCIM/Camera folder.
 * The file is then inserted into MediaStore and scanned, and MediaScanListener broadcasts the
 * result. On success the path goes into shareUrl, a toast appears and the result layout's "title"
 * and "content" views become visible. A null cache or any exception shows a different toast and
 * changes nothing else.
 */
package com.sollenix.salvia.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.BitmapScaler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveImageTarget extends CustomTarget<Drawable> {
    public final TarotDivineGameActivity activity;
    public final ImageView imageView;
    public final RelativeLayout layout;

    @Override
    public final void onResourceReady(@NonNull Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) obj;
        TarotDivineGameActivity tarotDivineGameActivity = this.activity;
        // Nothing happens for a finishing activity, including no toast.
        if (!tarotDivineGameActivity.isFinishing()) {
            this.imageView.setImageDrawable(drawable);
            // A null cache means there is nothing to capture, so the save stops with the failure
            // toast.
            Bitmap drawingCache = this.layout.getDrawingCache();
            if (drawingCache == null) {
                tarotDivineGameActivity.showToast(tarotDivineGameActivity.getResources().getString(2131952428));
                return;
            }
            // The name joins a 14-digit local timestamp, the epoch milliseconds and ".jpg", so two
            // saves within the same second still get different names.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + System.currentTimeMillis() + ".jpg";
            // filePath and imageFile are built separately but name the same location, the folder
            // below plus fileName.
            String filePath = tarotDivineGameActivity.getExternalFilesDir((String) null) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName;
            try {
                File directory = new File(tarotDivineGameActivity.getExternalFilesDir((String) null) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera");
                if (!directory.exists()) {
                    // mkdirs also creates missing parent folders; its boolean result is not
                    // checked, so a failure shows up only if a later step throws.
                    directory.mkdirs();
                }
                File imageFile = new File(directory, fileName);
                BitmapScaler.save(drawingCache, filePath);
                MediaStore.Images.Media.insertImage(tarotDivineGameActivity.getContentResolver(), imageFile.getAbsolutePath(), fileName, (String) null);
                MediaScannerConnection.scanFile(tarotDivineGameActivity, new String[]{imageFile.getAbsolutePath()}, (String[]) null, new MediaScanListener(this));
            } catch (Exception e) {
                tarotDivineGameActivity.showToast(tarotDivineGameActivity.getResources().getString(2131952428));
                return;
            }
            // Set only after saving, insertion and starting the scan have all succeeded.
            tarotDivineGameActivity.shareUrl = filePath;
            tarotDivineGameActivity.showToast(tarotDivineGameActivity.getResources().getString(2131952430));
            // The null checks keep a layout without these tags from throwing; 0 is View.VISIBLE.
            if (tarotDivineGameActivity.resultLayout.findViewWithTag("title") != null) {
                tarotDivineGameActivity.resultLayout.findViewWithTag("title").setVisibility(0);
            }
            if (tarotDivineGameActivity.resultLayout.findViewWithTag("content") != null) {
                tarotDivineGameActivity.resultLayout.findViewWithTag("content").setVisibility(0);
            }
        }
    }

    public SaveImageTarget(TarotDivineGameActivity tarotDivineGameActivity, ImageView imageView, RelativeLayout relativeLayout) {
        this.activity = tarotDivineGameActivity;
        this.imageView = imageView;
        this.layout = relativeLayout;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
