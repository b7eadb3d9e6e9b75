/*
 * Routes clicks on the NewImChatActivity chat screen by the type given at construction. Type 0
 * opens the remote user's uri, 1 asks for image and camera permissions, and 2 closes the screen.
 * Any other value requests an accid for the session when the chat is blocked; otherwise it shows a
 * bottom-sheet confirmation whose confirm button is given ImChatSendAction. Network replies come
 * back on the main thread to ImChatRequestCallback2.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.AccidBody
import mainthread.MainThreadScheduler
import app.api.ApiClient
import permission.PermissionRequest
import app.rx.IoScheduler
import app.util.AppHelper
import app.util.DismissOnClickListener
import app.util.DismissOnTapListener

class ImChatClickListener(
    val activity: NewImChatActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val remoteUser = activity.remoteUser
                if (remoteUser != null) {
                    // The checks run in order: a set chat_switch shows the banned toast, otherwise
                    // is_busy shows the busy toast, and only a user with neither flag opens the
                    // uri. A null remote user does nothing.
                    if (remoteUser.isChat_switch) {
                        Toast.makeText(activity, activity.getString(R.string.chat_banned), Toast.LENGTH_SHORT).show()
                    } else if (activity.remoteUser!!.isIs_busy) {
                        Toast.makeText(activity, activity.getString(R.string.chat_busy), Toast.LENGTH_SHORT).show()
                    } else {
                        activity.remoteUser?.let {
                            AppHelper.openUri(activity, it.uri)
                        }
                    }
                }
            }
            1 -> {
                val helper = PermissionRequest(activity)
                helper.permission(*
                    arrayOf(
                        arrayOf(
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.CAMERA"
                        )
                    )
                )
                // The permission result is handled by ImPermissionListener, not in this class.
                helper.request(ImPermissionListener(activity))
            }
            2 -> {
                activity.finish()
            }
            else -> {
                // When the chat is blocked, no dialog is shown, and a null sessionId means no
                // request is sent.
                if (activity.isBlocked) {
                    val sessionId = activity.sessionId
                    if (sessionId != null) {
                        val body = AccidBody(sessionId)
                        val api = ApiClient(0)
                        api.service.requestAccid(body)
                            .subscribeOn(IoScheduler.io)
                            .observeOn(MainThreadScheduler.mainThread())
                            .subscribe(ImChatRequestCallback2(activity))
                    }
                } else {
                    val sendAction = ImChatSendAction(activity)
                    if (!activity.isFinishing) {
                        val dialog = Dialog(activity, R.style.BottomActionSheet)
                        val view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_layout, null)
                        dialog.setContentView(view)
                        // The dialog is not cancelable, so back presses and outside taps do not
                        // close it; only its own buttons can.
                        dialog.setCancelable(false)
                        dialog.window!!.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        dialog.show()
                        val viewHolder = view!!.findViewById<ImageView>(R.id.close_btn)
                        val tvExit = view.findViewById<TextView>(R.id.tv_exit)
                        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                        // The close icon and the exit text each get a listener holding the dialog,
                        // while the confirm text gets one holding both the dialog and sendAction.
                        viewHolder.setOnClickListener(DismissOnClickListener(dialog, 1))
                        tvExit.setOnClickListener(DismissOnTapListener(dialog, 1))
                        tvConfirm.setOnClickListener(
                            com.google.android.material.snackbar.a_2(14, dialog, sendAction)
                        )
                    }
                }
                // Any open popup is dismissed in both branches of this case.
                val popupWindow = activity.popupWindow
                popupWindow?.dismiss()
            }
        }
    }
}
