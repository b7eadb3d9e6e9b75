/*
 * One click listener shared by several screens. The integer type picks a branch, and only that
 * branch casts arg1 and arg2 to the objects it needs, so a type paired with the wrong arguments
 * fails with ClassCastException at click time, not at construction. Depending on the branch, it
 * opens a homepage or a question URI, shares a tarot reading after a media or storage permission
 * check, opens a chat, previews images, toggles a viewer ban, follows a user, or dismisses a
 * dialog before calling its confirm or cancel callback.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.LiveMsgAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.MessageListAdapter
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.api.resp.TarotDetailResp
import com.sollenix.salvia.entity.HomeMessageBean
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.chat.NewImChatQuestionView
import app.ui.dialog.ActionDialog
import app.ui.dialog.DialogActionListener
import app.event.EventBus
import permission.PermissionRequest
import permission.PermissionCallback
import app.util.AppHelper
import app.util.ConfirmDialogListener

class MultiActionClickListener(val type: Int, val arg1: Any, val arg2: Any) : View.OnClickListener{
    override fun onClick(v: View) {
        when (type) {
            // The user id is sent as a string inside URL-encoded JSON, and the recharge screen is
            // finished after the homepage is opened.
            0 -> {//RechargeSuccessActivity推荐师傅点击跳转主页
                val item = arg1 as RecommendResp.RecommendBean
                val activity = arg2 as RechargeSuccessActivity
                val hashMap: HashMap<String, Any> = HashMap()
                hashMap["uid"] = item.user_id.toString()
                val encodedParams = AppHelper.urlEncodeJsonParams(hashMap)
                AppHelper.openUri(
                    activity,
                    "${activity.resources.getString(R.string.scheme)}://homepage?intent=" + encodedParams
                )
                activity.finish()
            }
            1 -> {//TarotSignActivity分享今日运势
                val activity = arg1 as TarotSignActivity
                val dataList = arg2 as ArrayList<*>
                // A user who has not signed gets only a toast; a signed user with an empty list
                // gets no feedback at all.
                if (!activity.signed) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.riqian_share_forbidden),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (dataList.size > 0) {
                    FirebaseAnalytics.getInstance(activity).logEvent("riqian_share_click", null)
                    // Only the first list element is shared; it must be a TarotDetailResp or the
                    // cast throws.
                    val result = dataList.first() as TarotDetailResp
                    EventBus.post("start_tarot_share", "start_tarot_share")
                    // Tiramisu and above ask for READ_MEDIA_IMAGES, older versions for
                    // WRITE_EXTERNAL_STORAGE.
                    val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
                    val request = PermissionRequest(activity)
                    request.permission(readPermission)
                    // The share view is built only in onGranted, so a denial shows the storage
                    // toast and nothing is shared.
                    request.request(object : PermissionCallback {
                        override fun onDenied(list: ArrayList<String>, doNotAskAgain: Boolean) {
                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.storage_permission_tips),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onGranted(list: ArrayList<String>, allGranted: Boolean) {
                            val shareView = TarotShareView(activity)
                            shareView.setTarotInfo(result)
                            shareView.shareTo(activity)
                        }
                    })
                }
            }
            2 -> {//消息列表项点击跳转聊天
                val item = arg1 as HomeMessageBean
                val adapter = arg2 as MessageListAdapter
                // Rows without a session id do nothing on click.
                item.messageSessionId?.let {
                    NewImChatActivity.Launcher.startServiceChat(v.context, it, adapter.emptyText)
                }
            }
            3 -> {//点击图片打开预览
                val adapter = arg1 as LiveMsgAdapter
                val item = arg2 as LiveMsgEntity
                // The preview opens at the first image whose URL equals this message's; if none
                // matches, position stays 0, e.g. URLs [a, b, c] and imgUrl b give 1, while imgUrl
                // d gives 0.
                var position = 0
                val images = adapter.imageUrls
                val size = images.size
                for (i in 0 until size) {
                    if (images[i] == item.imgUrl) {
                        position = i
                        break
                    }
                }
                val intent = Intent()
                val activity = adapter.activity
                // The adapter's activity is asserted non-null here, so an adapter without one
                // throws on click.
                intent.setClass(activity!!, ForumPreviewActivity::class.java)
                intent.putExtra("position", position)
                intent.putStringArrayListExtra("imgs", images)
                activity.startActivity(intent)
            }
            4 -> {//直播禁言点击事件
                val item = arg1 as LiveUserResp
                val adapter = arg2 as LiveViewerAdapter
                val uid = item.uid
                // A null uid skips the toggle; otherwise the id is narrowed to Int and passed with
                // the adapter's current ban type.
                if (uid != null) {
                    adapter.toggleBan(uid.toInt(), adapter.typeBan, item)
                }
            }
            5 -> {//LiveChannelFragment点击关注
                val fragment = arg1 as LiveChannelFragment
                val item = arg2 as LiveUserResp
                // The uid goes through toString without a null check, so a null uid is sent as the
                // text "null".
                fragment.followUser(item.uid.toString())
            }
            6 -> {//NewImChatQuestionView点击事件
                val attachment = arg1 as MyCustomAttachment
                val view = arg2 as NewImChatQuestionView
                if (attachment.uri != null) {
                    AppHelper.openUri(view.context as Activity, attachment.uri)
                }
            }
            // Confirm path: the dialog is dismissed before the listener runs, so the callback sees
            // it already closed.
            7 -> {
                val dialog = arg1 as ActionDialog
                val listener = arg2 as DialogActionListener
                dialog.dismiss()
                listener.onConfirm()
            }
            else -> {
                // Every type from 8 upward lands here and is treated as a cancel on a generic
                // Dialog.
                val dialog = arg1 as Dialog
                val listener = arg2 as ConfirmDialogListener
                dialog.dismiss()
                listener.cancel()
            }
        }
    }

}
