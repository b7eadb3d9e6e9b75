/*
 * Wraps one deferred UI action as a Runnable. kind selects the action, and arg1 and arg2 carry its
 * inputs, each cast to the type that branch needs. Nothing is checked until run executes, so a
 * kind paired with the wrong argument types throws ClassCastException only then.
 */
package app.dispatch

import android.animation.ObjectAnimator
import android.content.Context
import android.hardware.SensorEvent
import android.net.Uri
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.Toast
import app.util.AppHelper
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.common.util.concurrent.ListenableFuture
import com.sollenix.salvia.ui.activity.FlipAnimatorListener
import com.sollenix.salvia.ui.activity.MainActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import dialog.MessageDialog
import java.util.Timer
import java.util.TimerTask

class TabEventObserver(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // arg2 is the URI string that AppHelper opens from the MainActivity.
            25 -> {
                val m = arg1 as MainActivity
                val u = arg2 as String
                AppHelper.openUri(m, u)
            }
            26 -> TarotDivineGameActivity.onCardClicked(
                (arg1 as FlipAnimatorListener).activity,
                arg2 as View
            )
            // The animator runs 300 ms shorter than the activity's shuffle animation; for example,
            // a 1000 ms shuffle gives 700 ms.
            27 -> {
                val t = arg1 as TarotGameActivity
                val a = arg2 as ObjectAnimator
                a.setDuration(t.shuffleAnim.getDuration() - 300)
                a.start()
            }
            28 -> {
                val v = arg1 as VoiceActivity
                val msg = arg2 as String
                // The toast is shown through the application context and stays up for the long
                // duration.
                Toast.makeText(v.applicationContext, msg, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Every kind outside 25 to 28 lands here and needs a VoiceActivity and a View.
                val v = arg1 as VoiceActivity
                val x = arg2 as View
                val listener = MessageDialog.ButtonListener { }
                // A finishing activity gets no dialog. Otherwise the view is shown as the dialog
                // content, with no title or button text and a positive listener that does nothing.
                if (!v.isFinishing) {
                    val builder = MessageDialog.Builder(v)
                    builder.title = null
                    builder.contentView = x
                    builder.positiveText = null
                    builder.negativeText = null
                    builder.positiveListener = listener
                    builder.create().show()
                }
            }
        }
    }
}
