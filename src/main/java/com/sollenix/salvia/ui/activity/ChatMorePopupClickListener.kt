/*
 * Drives the chat screen's overflow actions by an action code set at construction. Code 0 builds
 * the popup menu: its block entry goes to ImChatClickListener, report goes to
 * ChatMenuClickListener, and clear comes back to this class with code 3. Because of that, the else
 * branch here serves as the clear-history handler. Code 1 sends the typed text to a sensitive-word
 * check and leaves the result to ChatSendCallback, and code 2 opens a question-sending page for
 * the peer. The popup is stored on the activity so the menu's entries can dismiss it.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.api.ApiClient
import app.util.AppHelper
import app.util.BinaryDismissListener
import app.util.MultiCaseDismissListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.CheckWordsBody
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ChatMorePopupClickListener(
    private val activity: NewImChatActivity,
    private val action: Int,
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (action) {
            // The blacklist state is read from the IM SDK by session id each time the menu is
            // built, so the block label matches the current state.
            0 -> {
                // 展开菜单
                activity.isBlocked =
                    NIMClient.getService(FriendService::class.java)
                        .isInBlackList(activity.sessionId)
                val contentView = View.inflate(activity, R.layout.menu_im_chat, null)
                activity.popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                activity.popupWindow!!.isOutsideTouchable = false
                activity.popupWindow!!.isFocusable = true
                contentView.isFocusableInTouchMode = true
                val tvBlock = contentView.findViewById<TextView>(R.id.tvBlock)
                // The label uses api_removed_from_blocklist when the session is blacklisted and
                // dialog_block_confirm_title otherwise.
                tvBlock.setText(
                    activity.getString(
                        if (activity.isBlocked) R.string.api_removed_from_blocklist else R.string.dialog_block_confirm_title
                    )
                )
                // Each entry passes code 3 to its listener; for report and clear, that value falls
                // through to the else branches of ChatMenuClickListener and of this class.
                contentView.findViewById<View>(R.id.tvBlock).setOnClickListener(ImChatClickListener(activity, 3))
                contentView.findViewById<View>(R.id.tvMenuReport)
                    .setOnClickListener(ChatMenuClickListener(activity, 3))
                contentView.findViewById<View>(R.id.tvClear)
                    .setOnClickListener(ChatMorePopupClickListener(activity, 3))
                if (activity.popupWindow!!.isShowing) {
                    activity.popupWindow!!.dismiss()
                } else {
                    // On API level 24 the menu is placed at an explicit screen position under the
                    // attach button instead of using showAsDropDown. The y position adds the
                    // button's height, so a button at y=1200 with height 96 puts the menu at
                    // y=1296.
                    if (Build.VERSION.SDK_INT == 24) {
                        // 7.0 上手动计算弹出位置
                        val location = IntArray(2)
                        activity.binding.attachButton.getLocationOnScreen(location)
                        val y = location[1] // 获得点击控件的左上角纵坐标
                        val x = location[0] // 获得点击控件的左上角横坐标
                        activity.popupWindow!!.showAtLocation(activity.binding.attachButton, Gravity.NO_GRAVITY, x, y + activity.binding.attachButton.height)
                    } else {
                        activity.popupWindow!!.showAsDropDown(activity.binding.attachButton, 0, 0)
                    }
                }
            }

            1 -> {
                // 敏感词检测
                if (activity.binding.inputBox.text.toString().isNotEmpty()) {
                    val body = CheckWordsBody(activity.binding.inputBox.text.toString())
                    // The check runs on the IO scheduler and delivers its result on the main
                    // thread, where ChatSendCallback can touch views.
                    ApiClient(0).service.checkWords(body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ChatSendCallback(activity)
                        )
                }
            }

            2 -> {
                // A loaded remote user is needed; its encoded uid map becomes the intent parameter
                // of a sendquestion URI on the app's scheme.
                if (activity.remoteUser != null) {
                    val param = HashMap<String, Any?>()
                    param["uid"] = activity.remoteUser!!.uid
                    val encodedParams: String = AppHelper.urlEncodeJsonParams(param)
                    val uri =
                        activity.resources.getString(R.string.scheme) + "://sendquestion?intent=" + encodedParams

                    AppHelper.openUri(activity, uri)
                }
            }
            
            else -> {
                // The menu is closed first, then chat_del_click is logged before the confirmation
                // dialog appears.
                activity.popupWindow!!.dismiss()
                FirebaseAnalytics.getInstance(activity).logEvent("chat_del_click", null)
                val action = ClearChatCallback(activity)
                // The dialog is skipped if the activity is finishing.
                if (!activity.isFinishing) {
                        val dialog = Dialog(activity, R.style.Theme_Dialog)
                        val view = LayoutInflater.from(activity)
                            .inflate(R.layout.dialog_clear, null)
                        dialog.setContentView(view)
                        dialog.setCancelable(false)
                        val window = dialog.window
                        window!!.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        dialog.show()
                        val ivCancel = view.findViewById<ImageView>(R.id.dialog_clear_ivClose)
                        val cbClearAll = view.findViewById<CheckBox>(R.id.dialog_cbClear)
                        val tvCancel = view.findViewById<TextView>(R.id.dialog_tvCancel)
                        val tvClear = view.findViewById<TextView>(R.id.dialog_tvClear)
                        // The checked state is mirrored into the selected state so that drawables
                        // keyed on selection follow the box.
                        cbClearAll.setOnCheckedChangeListener { compoundButton, b ->
                            compoundButton.isSelected = b
                        }
                        ivCancel.setOnClickListener(
                            BinaryDismissListener(
                                dialog,
                                1
                            )
                        )
                        tvCancel.setOnClickListener(
                            MultiCaseDismissListener(
                                dialog, 2
                            )
                        )
                        // The clear button receives the dialog, ClearChatCallback and the
                        // checkbox, so the clear-all choice can be read when it is pressed.
                        tvClear.setOnClickListener(
                            ActionClickListener(
                                dialog, 3, action,
                                cbClearAll
                            )
                        )
                    }
            }
        }
    }
}
