/*
 * Handles a dialog button click in one of two modes chosen by inputType. In mode 0 it passes a
 * positive star rating to a DialogActionListener. In any other mode it closes a text-input dialog
 * after hiding the keyboard and the navigation bar.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.widget.ColoredRatingBar

/**
 * With inputType 0, contentView must be a ColoredRatingBar and ext a DialogActionListener. Any other
 * value expects an EditText and an Activity. A wrong type throws ClassCastException.
 */
class DialogClickListener(
    val contentView: View?, var ext: Any?, var dialog: Dialog,
    var inputType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (inputType) {
            0 -> {
                val ratingBar = contentView as ColoredRatingBar
                val listener = ext as DialogActionListener
                // A zero rating sends nothing. A fractional rating is truncated, so 3.5 is passed
                // as 3.
                if (ratingBar.getRating() > 0) {
                    listener?.onDialogAction(ratingBar.getRating().toInt(), "", this.dialog)
                }
            }
            else -> {
                val inputView = contentView as EditText?
                val context = ext as Activity?
                if (inputView != null) {
                    // Whenever an EditText is supplied, a non-null Activity is required, because
                    // the !! throws otherwise.
                    AppHelper.hideKeyboard(context!!, inputView)
                }
                val defaultCode = LiveRoomActivity.DEFAULT_CODE
                if (context != null) {
                    AppHelper.hideNavigationBar(context)
                }
                // This branch always dismisses, even when no view or Activity was supplied.
                dialog.dismiss()
            }
        }
    }
}
