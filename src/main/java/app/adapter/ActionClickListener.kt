/*
 * Handles four kinds of click in one listener, chosen by mode: copying an order's failure text to
 * the clipboard, confirming a Q&A dialog, closing an input dialog, and filling an edit box with a
 * length counter. The constructor values target, arg and extra are cast to different types in each
 * branch, so the caller must pass the types that branch expects or the cast throws.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.util.AppHelper
import app.util.SessionCache
import app.util.SpUtils
import com.sollenix.salvia.R
import com.sollenix.salvia.util.googlepay.LocalJsonBean

class ActionClickListener(target: Any?, mode: Int, arg: Any?, extra: Any?) : View.OnClickListener {
    val target = target
    val mode = mode
    val arg = arg
    val extra = extra

    override fun onClick(v: View?) {
        when (mode) {
            0x0 -> {
                val adapter = target as OrderAdapter
                val token = arg as String
                val localJsonBean = extra as LocalJsonBean
                // Builds text such as "abc : timeout" from the token and failDetail, uses the same
                // string as both clip label and body, then posts the copy toast through UiRunnable
                // mode 0.
                val content = "$token : ${localJsonBean.failDetail}"
                val cmp = adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmp.setPrimaryClip(ClipData.newPlainText(content, content))
                adapter.activity.runOnUiThread(UiRunnable(adapter, 0))
            }
            0x1 -> {
                val tv = target as TextView?
                val activity = arg as Activity
                val dialog = extra as Dialog
                // Only a selected view counts as agreement, which stores true under the uid plus
                // "_qaService"; otherwise a toast is shown and the dialog stays open.
                if (tv!!.isSelected) {
                    SpUtils.getDefault().putBoolean2(SessionCache.getUid() + "_qaService", true)
                    dialog.dismiss()
                } else {
                    Toast.makeText(activity, activity.resources.getString(R.string.str_qa_service), Toast.LENGTH_SHORT).show()
                }
            }
            0x2 -> {
                val editText = target as EditText?
                val activity = arg as Activity
                val dialog = extra as Dialog
                if (editText != null) {
                    AppHelper.hideKeyboard(activity, editText)
                }
                AppHelper.hideNavigationBar(activity)
                dialog.dismiss()
            }
            else -> {
                val content = arg as String
                val editText = target as EditText?
                val textView = extra as TextView?
                editText?.setText(content)
                // The cursor goes to the end and the counter shows length over 300, so "hello"
                // gives "5/300".
                editText?.setSelection(content.length)
                textView?.text = "${content.length.toString().trim()}/300"
            }
        }
    }

}
