/*
 * Click handler that hides the normal layout, shows the comment-editing layout and input area,
 * prefills the editor with existing text and opens the soft keyboard. Any view reference may be
 * null and is then skipped.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

class CommentEditOpener(
    private val layoutNormal: RelativeLayout?, private val layoutCommentEdit: RelativeLayout?,
    private val inputArea: TextView?, private val etContent: EditText?,
    private val content: String, private val tvWordNum: TextView?, private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (layoutNormal != null) {
            layoutNormal.visibility = View.GONE
        }
        if (layoutCommentEdit != null) {
            layoutCommentEdit.visibility = View.VISIBLE
        }
        if (inputArea != null) {
            inputArea.visibility = View.VISIBLE
        }
        etContent?.setText(content)
        etContent?.setSelection(content.length)
        // The counter shows the prefilled length against a 300 limit, so "hello" gives 5/300.
        tvWordNum?.text = content.length
            .toString().trim() + "/300"
        // The editor is focused before showSoftInput, which acts on the focused view.
        etContent?.requestFocus()
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(etContent, 1)
    }
}
