/*
 * Sends a click on an adapter row either to a detail screen or to a delete-confirmation dialog,
 * depending on mode. The secondary constructor fixes mode at 1 and takes a SignAdapter. Any other
 * mode casts owner to ForumAdapter, so owner must match the mode, or the cast throws when the row
 * is clicked. In the dialog path, the cancel button is wired to BinaryDismissListener. The delete
 * button is wired to NonEmptyConfirmListener, together with a ForumDeleteCallback bound to the
 * same position.
 */
package app.listeners

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ForumAdapter
import app.adapter.ForumDeleteCallback
import app.util.BinaryDismissListener
import app.util.NonEmptyConfirmListener
import navigation.ActivityNavigator
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.TarotDetailActivity
import com.sollenix.salvia.ui.activity.TarotSignActivity

// Click listener for an adapter item at [position]; [mode] selects the adapter's handler.
class IndexedClickListener(
    val owner: RecyclerView.Adapter<*>?,
    val position: Int,
    val mode: Int,
) : View.OnClickListener {
    /**
     * Builds a mode-1 listener. onClick casts owner back to SignAdapter only in that branch, so
     * this constructor is the pairing that branch expects.
     */
    constructor(position: Int, owner: TarotSignActivity.SignAdapter) : this(
        owner = owner,
        position = position,
        mode = 1,
    )

    override fun onClick(view: View) {
        when (mode) {
            1 -> {
                val signAdapter = owner as TarotSignActivity.SignAdapter
                val listSize = signAdapter.items.size
                val context = signAdapter.context
                // Positions at or past the end of the list show the can_not_sign toast instead of
                // navigating. For example, with 3 items, positions 0–2 open the detail screen and
                // position 3 toasts.
                if (position < listSize) {
                    val clazz = TarotDetailActivity::class.java
                    val param = signAdapter.items[position]
                    // The selected item is passed to ActivityNavigator under the key "detail",
                    // which TarotDetailActivity reads.
                    ActivityNavigator.start(context, clazz, arrayOf(Pair("detail", param)))
                } else {
                    val str = (context.resources.getString(R.string.can_not_sign))
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val forumAdapter = owner as ForumAdapter
                val activity = forumAdapter.context
                // The callback is bound to this listener's position, so the delete acts on the row
                // that was clicked when the dialog opened.
                val callback = ForumDeleteCallback(forumAdapter, position)
                // Skips the dialog while the activity is finishing, so no window is attached to a
                // screen that is going away.
                if (!activity.isFinishing) {
                    val dialog = Dialog(activity, R.style.Theme_AppCompat_Dialog)
                    val inflater = LayoutInflater.from(activity)
                    val view_ = inflater.inflate(R.layout.dialog_delete, null)
                    dialog.setContentView(view_)
                    // Makes the dialog full width with its height wrapping the content. This is
                    // set after setContentView, once the dialog has its window.
                    dialog.window!!.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                    )
                    val window = dialog.window
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    dialog.show()
                    // The buttons are found on the inflated view_ itself, so wiring them after
                    // show() still reaches the views shown.
                    view_.findViewById<View>(R.id.dialog_cancel).setOnClickListener(
                        BinaryDismissListener(dialog, 0),
                    )
                    val input = view_.findViewById<EditText>(R.id.report_value)
                    // The delete button receives the input field, the host activity, the dialog
                    // and the delete callback; what happens with them is decided inside
                    // NonEmptyConfirmListener.
                    view_.findViewById<TextView>(R.id.dialog_delete).setOnClickListener(
                        NonEmptyConfirmListener(input, activity, dialog, callback),
                    )
                }
            }
        }
    }
}
