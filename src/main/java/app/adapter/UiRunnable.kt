/*
 * Runs one of several UI actions chosen by mode, casting the held object to the type that mode
 * expects. The actions are showing the copy toast, hiding banners on live and question screens,
 * leaving a live call, starting a product lookup, and draining a task queue. Modes not listed do
 * nothing.
 */
package app.adapter

import android.view.View
import android.widget.Toast
import app.billing.GooglePayManager
import app.queue.TaskQueue
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.fragment.UiDelayTask
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class UiRunnable(any: Any?, mode: Int) : Runnable {

    val mode = mode
    val obj = any

    override fun run() {
        when (mode) {
            0 -> {
                val adapter = obj as OrderAdapter
                val context = adapter.activity
                Toast.makeText(context, context.getString(R.string.str_copy), Toast.LENGTH_SHORT).show()
            }
            1 -> {
                (obj as LiveChannelFragment).layoutAnswerRemind.visibility = View.GONE
            }
            2 -> {
                (obj as UiDelayTask).owner.fragment.tvFreeTimeNotice.visibility = View.GONE
            }
            3 -> {
                val fragment = obj as LiveChannelFragment
                // hostActivity and connectTimer must be non-null here or the branch throws; the
                // toast is shown before hanging up, and the timer is cancelled last.
                app.util.LiveRoomManager.showToast(fragment.hostActivity!!.getString(R.string.str_live_leave_message))
                fragment.hangUp()
                fragment.connectTimer!!.cancel()
            }
            4 -> {
                (obj as LiveChannelFragment).tvFreeTimeNotice.visibility = View.GONE
            }
            5 -> {
                (obj as QuestionFragment).refreshData()
            }
            6 -> {
                val dialog = obj as NewcomerBenefitsDialog
                val list = ArrayList<String>()
                val activityResp = dialog.activityData
                if (activityResp != null) {
                    val productId = activityResp.product_id
                    if (productId != null) {
                        list.add(productId)
                    }
                }
                // The lookup starts only when activityData has a product_id, and needsRetry is
                // reset to 0 before it starts.
                if (list.size > 0) {
                    GooglePayManager.needsRetry = 0
                    GooglePayManager.querySkuDetails(list)
                }
            }
            8 -> {
                val queue = obj as TaskQueue
                // Runs queued tasks in order from the head while none is marked running. Each task
                // is removed only after its run returns, and the loop stops as soon as running
                // becomes non-null or the list is empty.
                while (true) {
                    if (queue.tasks.isEmpty() || queue.running != null) {
                        break
                    }
                    val uRunnable = queue.tasks[0].runnable
                    uRunnable.run()
                    queue.tasks.removeAt(0)
                }
            }
        }
    }

}
