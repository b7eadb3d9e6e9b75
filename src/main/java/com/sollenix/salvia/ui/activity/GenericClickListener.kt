/*
 * Serves many click targets from one listener class. The kind fixed at construction picks both the
 * action and the types that p1 and p2 are cast to. Kinds 0 and 3 open a URI, and 2 and 7 start a
 * chat or an image-preview activity. Kind 1 moves between two tarot screens, 5 builds a
 * question-detail deep link and 6 hands a system message URI to the adapter's listener. Kind 8 and
 * any unlisted value dismiss a dialog and then notify a callback. Callers must pass p1 and p2 of
 * exactly the types their kind expects, or the cast throws ClassCastException.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.BannerImageAdapter
import app.adapter.ForumAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.MessageListAdapter
import app.adapter.SysMessageAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.entity.ForumInterlocutionEntity
import com.sollenix.salvia.entity.HomeMessageBean
import com.sollenix.salvia.entity.SysMessage
import com.sollenix.salvia.ui.widget.chat.NewImChatImageView
import app.util.AppHelper
import app.util.ConfirmDialogListener
import app.util.DoneCallback
import java.util.ArrayList

// === GenericClickListener — 通用点击监听器 ===
// 根据构造参数kind分发不同类型的点击事件处理逻辑

class GenericClickListener(
    private val kind: Int,
    private val p1: Any?,
    private val p2: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val resp = p1 as RecommendResp.RecommendBean
                val activity = p2 as RechargeSuccessActivity
                val voiceUri = resp.voice_uri
                // Only a non-null, non-empty voice_uri is logged and opened; an empty one ignores
                // the click and sends no analytics event.
                if (voiceUri != null && voiceUri.length != 0) {
                    FirebaseAnalytics.getInstance(activity).logEvent("chat_guide_clicked", null)
                    val uri = resp.voice_uri
                    if (uri != null) {
                        AppHelper.openUri(activity, uri)
                    }
                }
            }

            1 -> {
                val signActivity = p1 as TarotSignActivity
                val dialog = p2 as Dialog
                // The new screen is started and the current one finished before the dialog is
                // dismissed.
                val intent = Intent()
                intent.setClass(signActivity, TarotDisabuseActivity::class.java)
                signActivity.startActivity(intent)
                signActivity.finish()
                dialog.dismiss()
                signActivity.finish()
            }

            2 -> {
                val item = p1 as HomeMessageBean
                val adapter = p2 as MessageListAdapter
                val sessionId = item.messageSessionId
                // A null session id makes the click do nothing. Otherwise the adapter's emptyText
                // travels under the extra "r", with isRecommend set to true.
                if (sessionId != null) {
                    val context = view.context
                    val extraData = adapter.emptyText
                    val intent2 = Intent()
                    intent2.setClass(context, NewImChatActivity::class.java)
                    intent2.putExtra("sessionId", sessionId)
                    intent2.putExtra("isRecommend", true)
                    intent2.putExtra("r", extraData)
                    context.startActivity(intent2)
                }
            }

            3 -> {
                val bannerEntity = p1 as BannerResp.BannerEntity?
                val adapterB = p2 as BannerImageAdapter
                // A null entity or a null uri ignores the click, and the URI opens in the
                // adapter's activity rather than in the view's context.
                if (bannerEntity != null && bannerEntity.uri != null) {
                    val uri = bannerEntity.uri
                    if (uri != null) {
                        AppHelper.openUri(adapterB.activity, uri)
                    }
                }
            }

            4 -> {
                // Live viewer clicks only check their arguments and do nothing else.
                val viewerAdapter = p1 as LiveViewerAdapter
                val data = p2 as LiveUserResp
            }

            5 -> {
                val item = p1 as ForumInterlocutionEntity
                val adapterF = p2 as ForumAdapter
                // The post id and an empty bg_url are URL-encoded as JSON and appended to a scheme
                // read from a string resource. For example, post 42 yields the scheme, then
                // "://questiondetail?intent=", then the encoded {post_id: 42, bg_url: ""}.
                val data = hashMapOf<String, Any>()
                data["post_id"] = item.postId
                data["bg_url"] = ""
                val encoded = AppHelper.urlEncodeJsonParams(data)
                val ctx: Activity = adapterF.context
                val scheme = ctx.resources.getString(2131952432) + "://questiondetail?intent="
                AppHelper.openUri(ctx, scheme + encoded)
            }

            6 -> {
                val adapter = p1 as SysMessageAdapter
                val callback = p2 as SysMessage
                val msgCallback = adapter.listener
                // A click is dropped when the adapter has no listener; the message's uri is passed
                // on as is.
                if (msgCallback != null) {
                    val uri = callback.uri
                    msgCallback.onClick(uri)
                }
            }

            7 -> {
                val imMessage = p1 as IMMessage?
                val nimImageView = p2 as NewImChatImageView
                val imageUrl = ArrayList<String>()
                // The message must be non-null and carry an image attachment; otherwise !! throws
                // NullPointerException or the cast throws ClassCastException.
                val attachment = imMessage!!.attachment as ImageAttachment
                val url = attachment.url
                val localPath = attachment.path
                val thumbPath = attachment.thumbPath
                // At most one source is added, by priority: remote url, then local path, then
                // thumbnail. If all three are empty, the preview opens with an empty list.
                when {
                    TextUtils.isEmpty(url).not() ->
                        imageUrl.add(url)
                    TextUtils.isEmpty(localPath).not() ->
                        imageUrl.add(localPath)
                    TextUtils.isEmpty(thumbPath).not() ->
                        imageUrl.add(thumbPath)
                }
                val intentForum = Intent()
                intentForum.setClass(nimImageView.context, ForumPreviewActivity::class.java)
                // Position 0 points at the single entry the list can hold.
                intentForum.putExtra("position", 0)
                intentForum.putStringArrayListExtra("imgs", imageUrl)
                nimImageView.context.startActivity(intentForum)
            }

            8 -> {
                val dialog = p1 as Dialog
                val confirmListener = p2 as ConfirmDialogListener
                // Dialog.window may be null, so the flag is cleared only when a window exists.
                val window: Window? = dialog.window
                if (window != null) {
                    window.clearFlags(8)
                }
                // The dialog is dismissed before onConfirm runs, in the same order as the
                // DoneCallback branch.
                dialog.dismiss()
                confirmListener.onConfirm()
            }

            else -> {
                // Every kind not matched above, including negative values, lands here and needs a
                // Dialog and a DoneCallback.
                val dialog = p1 as Dialog
                val doneCallback = p2 as DoneCallback
                dialog.dismiss()
                doneCallback.onDone()
            }
        }
    }
}
