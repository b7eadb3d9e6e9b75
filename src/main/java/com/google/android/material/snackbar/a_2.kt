package com.google.android.material.snackbar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import app.adapter.RecommendAdapter2
import app.ui.dialog.ActionDialog
import app.ui.dialog.DialogActionListener
import app.util.AppHelper
import app.util.ConfirmDialogListener
import app.util.DoneCallback
import app.util.FinishCallback
import app.ui.dialog.NoticeDialogManager
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.api.resp.FirstChargeResp
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.entity.AppNoticeMessage
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.activity.VideoPlayActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.chat.ImChatRecommendView

/**
 * The app's click listeners that its callers build under this name (an R8 lambda group; Material
 * holds no such class). [kind] picks the branch; [first] and [second] are cast to its types.
 */
class a_2(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The first-charge offer's pay button (FirstChargeCallback): a Play offer buys its
            // product, another pay type opens its pay page.
            2 -> {
                val wallet = first as WalletActivity
                val offer = (second as FirstChargeResp).rechargeAct!!
                if (offer.pay_type == 1) WalletActivity.onAddToCartTracked(wallet)
                else wallet.submitRecharge(wallet.guideShown, offer.price, wallet.walletSource + "...walletfirst")
            }
            // A recommended expert's card on the home tab opens the link it carries (chat or call).
            3 -> AppHelper.openUri((first as RecommendAdapter2).activity, (second as RecommendChatListResp.RecommendChatEntity).uri)
            // The question banner opens the link it was given.
            7 -> AppHelper.openUri((first as QuestionFragment).requireActivity(), second as String)
            // A recommendation card in the chat opens its chat link.
            8 -> AppHelper.openUri((first as ImChatRecommendView).context as Activity, (second as MyCustomAttachment).chat_uri)
            // A video bubble plays its video: the sent file while it is local, else its url.
            9 -> {
                val attachment = (first as IMMessage).attachment as VideoAttachment
                val intent = Intent((second as View).context, VideoPlayActivity::class.java)
                intent.putExtra("videoUrl", if (attachment.url.isNullOrEmpty()) attachment.path else attachment.url)
                second.context.startActivity(intent)
            }
            // The in-app notice opens the chat it tells of.
            10 -> {
                val manager = first as NoticeDialogManager
                manager.dialog.dismiss()
                NewImChatActivity.Launcher.start(manager.dialog.context, (second as AppNoticeMessage).sessionId, "")
            }
            // Each dialog button closes its dialog before the listener runs.
            11 -> {
                (first as ActionDialog).dismiss()
                (second as DialogActionListener).onCancel()
            }
            12 -> {
                (first as Dialog).dismiss()
                (second as ConfirmDialogListener).onConfirm()
            }
            13 -> {
                (first as Dialog).dismiss()
                (second as DoneCallback).onDone()
            }
            14 -> {
                (first as Dialog).dismiss()
                (second as FinishCallback).onFinished()
            }
        }
    }
}
