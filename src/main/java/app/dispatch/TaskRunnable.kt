/*
 * Shows a card image in a divination game activity. A bitmap already held by the activity takes
 * precedence. Otherwise an upload response supplies a URL that Glide loads into the view with
 * automatic disk caching. Kinds other than 12 make run() do nothing.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Pair
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import java.io.IOException

/** Runs one of several deferred tasks, selected by [kind]. */
class TaskRunnable(first: Any?, kind: Int, second: Any?, third: Any?) : Runnable {
    /**
     * The constructor takes kind second, but the three values keep their order in first, second
     * and third.
     */
    val kind: Int
    val first: Any? = first
    val second: Any? = second
    val third: Any? = third

    init {
        this.kind = kind
    }

    override fun run() {
        // Only kind 12 has a branch here; the library branches are left out.
        when (kind) {
            12 -> {
                val activity = first as TarotDivineGameActivity
                val view = second as ImageView
                val resp = third as QiniuUploadResp?
                view.setTag(null)
                val bitmap: Bitmap? = activity.cardBitmap
                // resp is only read when the activity has no bitmap, and it must then be non-null
                // or the !! throws.
                if (bitmap == null) {
                    // With an empty baseUrl nothing is loaded, and the view keeps whatever it
                    // showed before, with its tag already cleared.
                    if (!TextUtils.isEmpty(resp!!.baseUrl)) {
                        (activity.glideManager.load(resp.url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) as com.bumptech.glide.RequestBuilder<*>)
                            .into(view)
                    }
                } else {
                    view.setImageBitmap(bitmap)
                }
            }
        }
    }
}
