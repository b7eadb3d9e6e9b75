/*
 * Routes clicks from several views through one listener, casting the four untyped constructor
 * arguments to the types that requestCode selects, at click time. Code 2 checks the text in a
 * dialog's input and passes it to a callback. Code 1 opens a preview screen with an item's URL, an
 * index and a size. Any other code may log an analytics event and then shows a newcomer dialog. A
 * wrong argument type or order fails only when the view is clicked, as a ClassCastException.
 */
package app.listeners

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.media3.ui.PlayerControlView

import app.util.ResultCallback2

import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.entity.ActivityResp
import com.sollenix.salvia.ui.activity.PreviewItemDivineActivity
import com.sollenix.salvia.ui.activity.TarotDivineCardRevealListener
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog


// Click handler shared by several views; requestCode selects which behaviour runs.
class MultiClickListener(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val requestCode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The casts run again on every click, so the argument order given at construction must
        // match the branch that requestCode picks.
        when (this.requestCode) {
            2 -> {
                val et = this.first as EditText
                val activity = this.second as Activity
                val dialog = this.third as Dialog
                val callback = this.fourth as ResultCallback2
                val content = et.text
                // Trimming before the empty check means input of only spaces shows the toast and
                // leaves the dialog open.
                if (TextUtils.isEmpty(content.trim().toString())) {
                    Toast.makeText(activity, activity.resources.getString(R.string.please_input_some_desc), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    dialog.dismiss()
                    // The field is read and trimmed again, so input "  a " reaches the callback as
                    // "a".
                    callback.onResult(et.text.trim().toString())
                }
            }
            1 -> {
                val listener = this.first as TarotDivineCardRevealListener
                val item = this.second as QiniuUploadResp
                val id = this.third as TextView
                val params = this.fourth as RelativeLayout.LayoutParams
                val uri = item.url
                // The index is taken from the TextView's displayed text and sent as a String
                // extra, not as a number.
                val index = id.text.toString()
                // Layout params may hold MATCH_PARENT or WRAP_CONTENT, which are negative
                // constants rather than pixel sizes.
                val width = params.width
                val height = params.height
                val intent = Intent()
                // The listener's activity is both the source class for the explicit intent and the
                // one that starts it.
                val context = listener.activity
                intent.setClass(context, PreviewItemDivineActivity::class.java)
                    .putExtra("args_item", uri)
                    .putExtra("index", index)
                    .putExtra("width", width)
                    .putExtra("height", height)
                context.startActivity(intent)
            }
            else -> {
                val pos = this.first as String
                val activity = this.second as Activity
                val item = this.third as ActivityResp
                val fm = this.fourth as FragmentManager
                // Each check needs an exact string match. A position that matches none logs no
                // event, but the dialog below still shows.
                if (pos == "mainfirst") {
                    val firebaseAnalytics =
                        FirebaseAnalytics.getInstance(activity)
                    firebaseAnalytics.logEvent("main_first_clicked", null)
                }
                if (pos == "quzifirst") {
                    val firebaseAnalytics =
                        FirebaseAnalytics.getInstance(activity)
                    firebaseAnalytics.logEvent("quiz_first_clicked", null)
                }
                if (pos == "minefirst") {
                    val firebaseAnalytics =
                        FirebaseAnalytics.getInstance(activity)
                    firebaseAnalytics.logEvent("mine_first_clicked", null)
                }
                // The same pos and item go on to the dialog, which is shown through the supplied
                // FragmentManager.
                val newcomerDialog = NewcomerBenefitsDialog(activity, pos, item)
                newcomerDialog.show(fm)
            }
        }
    }
}
