/*
 * Wraps framework calls: reading a typed serializable extra, building empty resolve flags, waiting
 * on a sync fence, and setting an ImageReader usage.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SyncFence;
import android.media.ImageReader;

import com.sollenix.salvia.api.resp.SnsInfoResp;

import java.io.Serializable;

public final class v_2 {
    public static Serializable f(Intent intent) {
        // Returns null if the extra is missing or is not an SnsInfoResp.
        return intent.getSerializableExtra("snsInfoResp", SnsInfoResp.class);
    }

    public static PackageManager.ResolveInfoFlags b() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static void i(SyncFence fence) {
        // Blocks the calling thread, with no timeout, until the fence signals.
        fence.awaitForever();
    }

    // 256 is HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
    public static void j(ImageReader.Builder builder) {
        builder.setUsage(256);
    }
}
