/*
 * Wraps single framework calls: resolving one content-provider authority, setting an ImageReader
 * builder's image format, and registering back-invoked callbacks at overlay or default priority.
 * Each uses API that is absent from older Android releases, so callers need an SDK-level check
 * first.
 */
package androidx.activity;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.ImageReader;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class k_2 {
    public static ProviderInfo c(PackageManager pm, PackageManager.ComponentInfoFlags flags) {
        // Returns null when no provider with this authority is installed or visible to the app.
        return pm.resolveContentProvider("com.huawei.appmarket.commondata", flags);
    }

    public static void j() {
    }

    // 34 is ImageFormat.PRIVATE
    public static void k(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY
    public static void n(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Overlay priority puts this callback ahead of callbacks registered at default priority
        // when back is pressed.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    // 0 is OnBackInvokedDispatcher.PRIORITY_DEFAULT
    public static void o(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // At equal priority, the most recently registered callback receives back first.
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
