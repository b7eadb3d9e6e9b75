package com.sollenix.salvia.ui.activity

import app.callback.RuntimeTask
import app.util.AppHelper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * MainActivity's observer of the app events; kind picks the event: 0 appMarkEvent (rate the app
 * on its store page), 1 askStoreEvaluation (the in-app review), 2 UPDATE_PRIVATE_CHAT_RED_DOT (a
 * message came in: the badge is counted again).
 */
class MainActivityActionCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val a = activity
        when (kind) {
            0 -> AppHelper.openAppStore(a)
            1 -> {
                if (a.isFinishing) {
                    return
                }
                val manager = ReviewManagerFactory.create(a)
                // RuntimeTask launches the review flow once the request completes.
                @Suppress("UNCHECKED_CAST")
                (manager.requestReviewFlow() as Task<Any?>).addOnCompleteListener(RuntimeTask(0, a, manager))
            }
            else -> MainStartupTask(a, 1).run()
        }
    }
}
