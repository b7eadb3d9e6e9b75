/*
 * Wraps framework calls: reading a typed Intent extra, building component and package-info flag
 * sets, creating an empty collection-item builder, and capping an ImageReader builder at five or
 * four images.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ImageReader;
import android.view.accessibility.AccessibilityNodeInfo;

public final class x_2 {
    public static Object j(Intent intent) {
        // Returns null when the extra is absent or is not an Intent.
        return intent.getParcelableExtra("sub_intent_key", Intent.class);
    }

    public static PackageManager.ComponentInfoFlags b() {
        return PackageManager.ComponentInfoFlags.of(0);
    }

    // 4096 is PackageManager.GET_PERMISSIONS
    public static PackageManager.PackageInfoFlags c() {
        return PackageManager.PackageInfoFlags.of(4096);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder e() {
        return new AccessibilityNodeInfo.CollectionItemInfo.Builder();
    }

    public static void l() {
    }

    public static void m(ImageReader.Builder builder) {
        // Caps how many images can be acquired from the reader at once; s sets the lower cap of
        // four.
        builder.setMaxImages(5);
    }

    public static PackageManager.PackageInfoFlags p() {
        // With flags of 0, the package info comes back without the permission lists that c
        // requests.
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static void s(ImageReader.Builder builder) {
        builder.setMaxImages(4);
    }
}
