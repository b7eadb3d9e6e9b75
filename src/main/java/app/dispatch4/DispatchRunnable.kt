/*
 * Packs a kind plus two untyped references into a Runnable so the work can be posted and run
 * later. `run` casts `target` and `arg` to the types that kind expects, so the caller must pair
 * them correctly, or the cast throws when the task runs. Kind 22 leaves a live channel and
 * releases the RTM channel, 23 fills in a dialog's price label from product details, and 24
 * decides whether the soft keyboard is shown.
 */
package app.dispatch4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.util.Pair
import android.view.Surface
import android.widget.TextView

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.util.concurrent.ListenableFuture
import com.sollenix.salvia.entity.ActivityResp
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

import io.agora.rtm.RtmChannel

import java.util.Arrays

import app.rtm.RtmManager

import utils.KeyboardWatcher
import app.util.AppHelper

/**
 * Runs one of several small tasks on [target] with [arg]; [kind] selects which one.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?
) : Runnable {
    /**
     * kind picks the task: 22, 23 or 24. The library branches are left out, so other kinds do
     * nothing.
     */
    override fun run() {
        when (kind) {
            22 -> {
                val liveChannelFragment = target as LiveChannelFragment
                // `num` may be null, and then the exit reason text is "rtm_null".
                val num = arg as Int?
                liveChannelFragment.unconnectedReason = 5
                liveChannelFragment.exitLive("rtm_$num")
                liveChannelFragment.messageListener?.onLeave()
                // The channel comes from the RtmManager singleton and is released only when one
                // exists.
                val channel: RtmChannel? = RtmManager.getInstance().channel
                if (channel != null) {
                    channel.release()
                }
            }
            23 -> {
                // `target` is expected to map product ids to product details. When `activityData`
                // is null, the lookup uses a null key.
                val prices = target as HashMap<*, *>
                val newcomerBenefitsDialog = arg as NewcomerBenefitsDialog
                if (!prices.isEmpty()) {
                    val activity: ActivityResp? = newcomerBenefitsDialog.activityData
                    // A missing entry or offer leaves `formattedPrice` null, so `price` is passed
                    // to the format as null.
                    val productDetails = prices[activity?.product_id] as com.android.billingclient.api.ProductDetails?
                    val formattedPrice: String? = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                    val price = if (formattedPrice != null) AppHelper.trimTrailingZeros(formattedPrice) else null
                    val priceText: TextView? = newcomerBenefitsDialog.priceText
                    if (priceText != null) {
                        var text: String? = null
                        // With no context, `text` stays null and the label is cleared.
                        val context: Context? = newcomerBenefitsDialog.context
                        if (context != null) {
                            val format = context.getString(2131951699)
                            text = String.format(format, *arrayOf<Any?>(price))
                        }
                        priceText.text = text
                    }
                }
            }
            24 -> {
                val keyboardWatcher = target as KeyboardWatcher
                // A null listener means neither callback fires, though the frame is still
                // measured.
                val listener = arg as KeyboardWatcher.Listener?
                val rect = Rect()
                keyboardWatcher.decorView.getWindowVisibleDisplayFrame(rect)
                // The gap between screen height and the visible frame's bottom is compared with
                // the threshold. With height 2000 and bottom 1900 the gap is 100, so a threshold
                // of 200 reports hidden and a threshold of 50 reports shown.
                if (keyboardWatcher.screenHeight - rect.bottom < keyboardWatcher.keyboardThreshold) {
                    listener?.onKeyboardHidden()
                } else {
                    listener?.onKeyboardShown()
                }
            }
        }
    }
}
