/*
 * Serves as a message-dialog button listener and as a Play review completion listener. A click
 * asynchronously deletes every stored `LocalJsonBean` row whose token equals `second`, and
 * `ActionDispatcher` is told when the deletion finishes. A finished review request launches the
 * in-app review flow on the hosting activity of a `MineFragment`.
 */
package app.callback

import android.content.Context
import android.content.Intent
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.common.collect.ImmutableList
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import org.litepal.LitePal
import app.dispatch3.ActionDispatcher
import dialog.MessageDialog

class MultiPurposeTask(
    val kind: Int,
    val second: Any?,
    val first: Any?
) : MessageDialog.ButtonListener, OnCompleteListener<ReviewInfo> {
    override fun onClick(code: Int) {
        val token = second as String
        // The button code is not read, so any button runs the same deletion. `first!!` throws if
        // `first` is null, and it does so before the deletion starts.
        LitePal.deleteAllAsync(LocalJsonBean::class.java, "token = ?", token).listen(ActionDispatcher(first!!, 20))
    }

    override fun onComplete(task: Task<ReviewInfo>) {
        val mineFragment = second as MineFragment
        val reviewManager = first as ReviewManager
        // A failed review request is dropped silently, with no retry.
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            // `activity!!` throws if the fragment is no longer attached when the task completes.
            val flow = reviewManager.launchReviewFlow(mineFragment.activity!!, reviewInfo)
            // The flow reports no outcome, so nothing follows it.
            flow.addOnCompleteListener { }
        }
    }
}
