/*
 * Completion listener for a Play review request started from `MainActivity`. On success, it
 * launches the review flow with the returned `ReviewInfo` on that activity.
 */
package app.callback

import android.net.Uri
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.sollenix.salvia.ui.activity.MainActivity

class RuntimeTask(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        // `owner` must be a `MainActivity` and `payload` a `ReviewManager`, or these casts throw.
        val mainActivity = owner as MainActivity
        val reviewManager = payload as ReviewManager
        // A failed task is ignored, with no retry and no logging.
        if (task.isSuccessful) {
            // If the task's result is not a `ReviewInfo`, this cast throws `ClassCastException`.
            val reviewInfo = task.result as ReviewInfo
            val flow = reviewManager.launchReviewFlow(mainActivity, reviewInfo)
            // The flow reports no outcome, so nothing follows it.
            flow.addOnCompleteListener { }
        }
    }
}
