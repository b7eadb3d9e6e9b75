/*
 * Handles the response to a request made for a LiveChannelFragment. When the status is "0", it
 * replaces the dialog passed in with a new input dialog. The response's data field drives that
 * dialog. Non-empty data sets the title and content and changes the edit view's visibility. Empty
 * data makes a tap on the content view open the input area instead. Each view is looked up by id
 * and wired only if found, and the submit listener receives this callback's gravity and a
 * DelegatingHandler built on this object. Failures and other statuses show a toast, but only while
 * the host activity is alive.
 */
package app.fragments.handlers

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.ActionClickListener as EditActionClickListener
import app.api.ApiException
import app.api.BaseObserver
import app.ui.Toaster
import app.util.CommentEditOpener
import app.util.CounterTextWatcher
import app.util.DialogClickListener
import app.util.DialogSubmitListener
import app.util.DialogTouchListener
import app.util.InputToggleClickListener
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.ActionClickListener
import com.sollenix.salvia.ui.activity.SwitchClickListener
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import unnamed.DelegatingHandler

/**
 * gravity is only handed to the submit listener; dialog is the one dismissed on success.
 */
class LiveVerifyDialogCallback(
    val fragment: LiveChannelFragment,
    private val dialog: Dialog,
    private val gravity: Int,
) : BaseObserver<JsonObject>() {

    /**
     * The toast is skipped when the host activity is gone or finishing.
     */
    override fun onFailure(e: ApiException) {
        if (fragment.hostActivity != null && !fragment.hostActivity!!.isFinishing) {
            Toaster(fragment.hostActivity, e.message).show2()
        }
    }

    override fun onStart() {
    }

    override fun onSuccess(t: JsonObject) {
        if (fragment.hostActivity != null && !fragment.hostActivity!!.isFinishing) {
            // A missing or JSON-null status field throws here, before any dialog work.
            val status = t["status"].asString
            if ("0" == status) {
                // The old dialog is dismissed before the new one is built, so the two never show
                // together.
                dialog.dismiss()
                val context = fragment.hostActivity!!
                val content = t["data"].asString
                // Created with this callback and 17, and used only by the submit listener below.
                val showInfoDialogCallback = DelegatingHandler(this, 17)
                // A finishing activity here leaves the old dialog dismissed and no new one shown.
                if (!context.isFinishing) {
                    val verifyDialog = Dialog(context, R.style.customDialog)
                    val view = LayoutInflater.from(context).inflate(2131558497, null)
                    verifyDialog.setContentView(view)
                    val window = verifyDialog.window
                    if (window != null) {
                        window.setLayout(-1, -2)
                    }
                    val window1 = verifyDialog.window
                    if (window1 != null) {
                        window1.addFlags(8)
                    }
                    // Not cancellable, so the back key does not close it.
                    verifyDialog.setCancelable(false)
                    // Shown before the lookups below; Dialog.findViewById searches the content
                    // view set above, and each result may be null.
                    if (!verifyDialog.isShowing) {
                        verifyDialog.show()
                    }
                    val closeView = verifyDialog.findViewById<ImageView>(2131362335)
                    val contentLayout = verifyDialog.findViewById<RelativeLayout>(2131362734)
                    val titleView = verifyDialog.findViewById<TextView>(2131362992)
                    val contentView = verifyDialog.findViewById<TextView>(2131362996)
                    val editView = verifyDialog.findViewById<TextView>(2131363010)
                    val cancelView = verifyDialog.findViewById<TextView>(2131362998)
                    val inputLayout = verifyDialog.findViewById<RelativeLayout>(2131362735)
                    val inputText = verifyDialog.findViewById<EditText>(2131362122)
                    val switchView = verifyDialog.findViewById<TextView>(2131362972)
                    val resetView = verifyDialog.findViewById<TextView>(2131363026)
                    val countView = verifyDialog.findViewById<TextView>(2131363018)
                    val backView = verifyDialog.findViewById<TextView>(2131363033)
                    val submitView = verifyDialog.findViewById<TextView>(2131363037)
                    // Only non-empty data fills the title and content and changes the edit view,
                    // so with empty data the layout keeps its own text.
                    if (content.isNotEmpty()) {
                        if (titleView != null) {
                            titleView.text = context.resources.getString(2131952002)
                        }
                        if (contentView != null) {
                            contentView.text = content
                        }
                        if (editView != null) {
                            editView.visibility = 0
                        }
                    }
                    if (inputText != null) {
                        inputText.setOnTouchListener(DialogTouchListener(verifyDialog))
                    }
                    if (closeView != null) {
                        closeView.setOnClickListener(ActionClickListener(inputText, 4, context, verifyDialog))
                    }
                    if (cancelView != null) {
                        cancelView.setOnClickListener(DialogClickListener(inputText, context, verifyDialog, 1))
                    }
                    if (backView != null) {
                        backView.setOnClickListener(EditActionClickListener(inputText, 2, context, verifyDialog))
                    }
                    // The content tap opens the input area only when data is empty; with data,
                    // editing goes through the edit view's listener, which also receives the data
                    // text and the counter view.
                    if (content.isEmpty() && contentView != null) {
                        contentView.setOnClickListener(
                            InputToggleClickListener(contentLayout, inputLayout, inputText, context)
                        )
                    }
                    if (editView != null) {
                        editView.setOnClickListener(
                            CommentEditOpener(contentLayout, inputLayout, resetView, inputText, content, countView, context)
                        )
                    }
                    if (switchView != null) {
                        switchView.setOnClickListener(SwitchClickListener(9, context, inputText))
                    }
                    if (submitView != null) {
                        submitView.setOnClickListener(
                            DialogSubmitListener(inputText, context, gravity, verifyDialog, showInfoDialogCallback)
                        )
                    }
                    if (resetView != null) {
                        // Reset is wired with the data text and the counter view, the same pair
                        // the edit listener gets.
                        resetView.setOnClickListener(EditActionClickListener(inputText, 3, content, countView))
                    }
                    if (inputText != null) {
                        // The watcher gets both the submit and counter views, and either may be
                        // null if its lookup failed.
                        inputText.addTextChangedListener(CounterTextWatcher(submitView, countView))
                    }
                }
            } else {
                // A status other than "0" leaves the original dialog open and shows msg; a missing
                // msg field throws here.
                val msg = t["msg"].asString
                Toaster(fragment.hostActivity, msg).show2()
            }
        }
    }
}
