/*
 * Builds application-info flags that request meta-data, creates ImageReader builders of a given
 * size, and registers an androidx.appcompat.app.t_2 as a back callback at overlay priority.
 */
package androidx.activity;

import android.content.pm.PackageManager;
import android.media.ImageReader;
import android.window.OnBackInvokedDispatcher;

public final class w_2 {
    // 128 is PackageManager.GET_META_DATA
    public static PackageManager.ApplicationInfoFlags a() {
        return PackageManager.ApplicationInfoFlags.of(128);
    }

    public static ImageReader.Builder b(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY
    public static void n(OnBackInvokedDispatcher dispatcher, androidx.appcompat.app.t_2 callback) {
        // This compiles only because t_2 is an OnBackInvokedCallback; overlay priority puts it
        // ahead of default-priority callbacks.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
