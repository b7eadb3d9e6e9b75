/*
 * Dispatches one click to one of five actions chosen by handlerKind. The constructor values
 * target, boundTarget and payload have a different meaning for each kind, and each branch casts
 * them to its own types. A caller must therefore pass them in the order that branch expects, or
 * the click throws a ClassCastException. Kinds 0 to 3 are matched exactly. Any other value falls
 * into the branch that hides the keyboard and the navigation bar and closes the dialog.
 */
package com.sollenix.salvia.ui.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import app.adapter.ChatMessageAdapter
import app.util.AppHelper
import app.util.BooleanCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView

class ActionClickListener(
    private val target: Any?,
    private val handlerKind: Int,
    private val boundTarget: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (handlerKind) {
            0 -> {
                val revealListener = target as TarotCardFlipListener
                val popupView = boundTarget as ImageView
                val content = payload as String
                // The image view's tag must hold an Int. Tags 0, 1 and 2 each add one extra string
                // between the formatted prefix and the closing string; any other tag adds nothing
                // there.
                val tag = popupView.getTag() as Int
                val builder = StringBuilder()
                val activity = revealListener.activity
                builder.append(java.lang.String.format(activity.getResources().getString(2131952415), content))
                when (tag) {
                    0 -> builder.append(activity.getResources().getString(2131952238))
                    1 -> builder.append(activity.getResources().getString(2131952222))
                    2 -> builder.append(activity.getResources().getString(2131951955))
                }
                builder.append(activity.getResources().getString(2131952485))
                activity.showToast(builder.toString())
            }
            1 -> {
                val adapter = target as ChatMessageAdapter
                val voicePlayer = boundTarget as NewImChatVoiceView
                val voiceMessage = payload as IMMessage
                // If the adapter's voiceListener is null, the click is dropped.
                adapter.voiceListener?.onVoiceClick(voicePlayer, voiceMessage)
            }
            2 -> {
                val dialog = target as Dialog
                val banner = boundTarget as BannerResp.BannerEntity
                val activity = payload as Activity
                dialog.dismiss()
                // The dialog is closed even for a banner without a uri; such a banner opens
                // nothing.
                banner.uri?.let { AppHelper.openUri(activity, it) }
            }
            3 -> {
                val dialog = target as Dialog
                val listener = boundTarget as BooleanCallback
                val checkBox = payload as CheckBox
                // The dialog is dismissed before onToggle runs, so the callback always sees it
                // already closed.
                dialog.dismiss()
                listener.onToggle(checkBox.isSelected())
            }
            else -> {
                val inputView = target as EditText?
                val activity = boundTarget as Activity
                val dialog = payload as Dialog
                // inputView may be null, which skips only the keyboard step; the navigation bar is
                // still hidden and the dialog still dismissed.
                inputView?.let { AppHelper.hideKeyboard(activity, it) }
                AppHelper.hideNavigationBar(activity)
                dialog.dismiss()
            }
        }
    }
}
