/*
 * Once MediaScannerConnection finishes scanning a saved image, broadcasts a
 * MEDIA_SCANNER_SCAN_FILE intent for the reported uri through SaveImageTarget's activity.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final SaveImageTarget target;

    public MediaScanListener(SaveImageTarget saveImageTarget) {
        this.target = saveImageTarget;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // The uri is the one the scanner reports for the scanned path.
        intent.setData(uri);
        this.target.activity.sendBroadcast(intent);
    }
}
