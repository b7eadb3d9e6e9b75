/*
 * Reacts to IM observer events in one of two modes chosen by type. With type 0 the context is the
 * application and the event is a message list. Unless a NewImChatActivity is on top, one message
 * from the batch produces either an in-app notice or, while isRequesting is set, a vibration and
 * ringtone. Silent custom attachments then drive purchase analytics or a balance refresh. A
 * message in the pending session updates SessionCache, and a red-dot event is posted. Any other
 * type treats the context as NewMessageFragment and reloads its recent contacts.
 */
package app.chat

import android.content.ComponentCallbacks
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import app.api.ApiClient
import app.manager.ActivityStack
import app.billing.DialogBalanceCallback
import app.billing.ValueHolder
import app.util.SessionCache
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.AppNoticeMessage
import com.sollenix.salvia.entity.attachment.CustomAttachment
import com.sollenix.salvia.entity.attachment.CustomSilentInfo
import com.sollenix.salvia.entity.attachment.SilentAttachment
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import app.event.EventBus
import mainthread.MainThreadScheduler
import app.ui.dialog.NoticeDialogManager
import app.rx.IoScheduler
import util.ListUtils
import java.io.Serializable

/**
 * The context is cast to MyApplication for type 0 and to NewMessageFragment otherwise, so each
 * caller must pass the matching pair or the cast throws ClassCastException.
 */
class MessageObserver(val context: ComponentCallbacks, val type: Int) : Observer<Any?>,
    Serializable {

    override fun onEvent(any: Any?) {
        when (type) {
            0 -> {
                val app: MyApplication = context as MyApplication
                // A null event or an empty list skips all handling below, including the red-dot
                // event.
                val imMessages = any as List<*>?
                var isCurrentMessage = false
                // Only the activity held by ActivityStack's reference is checked. When it is a
                // NewImChatActivity, the notice, sound, analytics, SessionCache update and red-dot
                // post are all skipped for this batch.
                val activity: Context? = ActivityStack.instance.activityRef?.get()
                if (activity is NewImChatActivity) {
                    isCurrentMessage = true
                }
                if (!isCurrentMessage && imMessages != null && imMessages.isNotEmpty() ) {
                    // Only the one message that ListUtils.getFromEnd(imMessages, 1) returns is
                    // examined, so the other messages in a batch produce no notice of their own.
                    val imMessage: IMMessage = ListUtils.getFromEnd(imMessages, 1) as IMMessage
                    if (!isCurrentMessage) {
                        // With isRequesting false a visual notice is built. With it true the else
                        // branch vibrates and plays a sound, and no notice is shown.
                        if (!app.isRequesting) {
                            val noticeMessage = AppNoticeMessage()
                            // Every notice lasts 2500 ms and is titled with app_name. Its body is
                            // the sender nick plus " : " plus a label; for example, an image from
                            // nick Ann gives "Ann : " followed by the image_message_type string.
                            noticeMessage.duration = 2500L
                            noticeMessage.title = app.resources.getString(R.string.app_name)
                            val senderPrefix = imMessage.getFromNick() + " : "
                            var message: String
                            // A branch that never calls showNotice shows nothing for that message,
                            // and the tip branch is one of these.
                            when (imMessage.getMsgType()) {
                                MsgTypeEnum.audio -> {
                                    message =
                                        senderPrefix + app.resources.getString(R.string.audio_message_type)
                                    noticeMessage.body = message
                                    noticeMessage.sessionId = imMessage.sessionId
                                    NoticeDialogManager.Holder.instance.
                                    showNotice(noticeMessage)
                                }
                                MsgTypeEnum.video -> {
                                    message =
                                        senderPrefix + app.resources.getString(R.string.video_message_type)
                                    noticeMessage.body = message
                                    noticeMessage.sessionId = imMessage.sessionId
                                    NoticeDialogManager.Holder.instance.
                                    showNotice(noticeMessage)

                                }
                                MsgTypeEnum.image -> {
                                    message =
                                        senderPrefix + app.resources.getString(R.string.image_message_type)
                                    noticeMessage.body = message
                                    noticeMessage.sessionId = imMessage.sessionId
                                    NoticeDialogManager.Holder.instance.
                                    showNotice(noticeMessage)
                                }
                                MsgTypeEnum.tip -> {
                                    app.resources.getString(2131952518)
                                }
                                MsgTypeEnum.custom -> {
                                    // A null attachment shows no notice. A non-null attachment of
                                    // another class makes this cast throw ClassCastException.
                                    val customAttachment: CustomAttachment? = imMessage.getAttachment() as CustomAttachment?
                                    if (customAttachment != null) {
                                        // Only the image, chat, href, gift and question attachment
                                        // types show a notice. Card, recommend, silent and any
                                        // unlisted type show none.
                                        when (customAttachment.getType()) {
                                            "card", "recommend" ->
                                                app.resources.getString(2131951716)
                                            "image" -> {
                                                message =
                                                    senderPrefix + app.resources.getString(2131952248)
                                                noticeMessage.body = message
                                                noticeMessage.sessionId = imMessage.sessionId
                                                NoticeDialogManager.Holder.instance.
                                                showNotice(noticeMessage)
                                            }
                                            "chat" -> {
                                                message =
                                                    senderPrefix + app.resources.getString(R.string.personal_consultation_message)
                                                noticeMessage.body = message
                                                noticeMessage.sessionId = imMessage.sessionId
                                                NoticeDialogManager.Holder.instance.
                                                showNotice(noticeMessage)
                                            }
                                            "href" -> {
                                                message =
                                                    senderPrefix + app.resources.getString(R.string.url_message_type)
                                                noticeMessage.body = message
                                                noticeMessage.sessionId = imMessage.sessionId
                                                NoticeDialogManager.Holder.instance.
                                                showNotice(noticeMessage)
                                            }
                                            "gift" -> {
                                                message =
                                                    senderPrefix + app.resources.getString(2131951965)
                                                noticeMessage.body = message
                                                noticeMessage.sessionId = imMessage.sessionId
                                                NoticeDialogManager.Holder.instance.
                                                showNotice(noticeMessage)
                                            }
                                            "question" -> {
                                                message =
                                                    senderPrefix + app.resources.getString(R.string.question_hosted)
                                                noticeMessage.body = message
                                                noticeMessage.sessionId = imMessage.sessionId
                                                NoticeDialogManager.Holder.instance.
                                                showNotice(noticeMessage)
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // Text and any message type not matched above show the raw
                                    // content after the prefix. Null content is concatenated as
                                    // the text "null".
                                    message = senderPrefix + imMessage.getContent()
                                    noticeMessage.body = message
                                    noticeMessage.sessionId = imMessage.sessionId
                                    NoticeDialogManager.Holder.instance.
                                    showNotice(noticeMessage)
                                }
                            }
                        } else {
                            // The pattern alternates wait and vibrate times in ms: start at once,
                            // vibrate 300, pause 300, vibrate 300. The repeat index -1 plays it
                            // only once.
                            val pattern = longArrayOf(0, 300, 300, 300)
                            val vib =
                                (app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                            vib.vibrate(pattern, -1)
                            val defaultUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            // getRingtone can return null when no ringtone can be resolved, which
                            // is why play is a safe call.
                            val rt: Ringtone? = RingtoneManager.getRingtone(
                                app,
                                defaultUri
                            )
                            rt?.play()
                        }
                    }
                    // This check runs whether or not a notice or sound was produced, but only
                    // outside the chat screen. An attachment typed "silent" is cast to
                    // SilentAttachment, so that type must come from that class.
                    if (imMessage.getMsgType() == MsgTypeEnum.custom && imMessage.getAttachment() != null && "silent" == (imMessage.getAttachment() as CustomAttachment).getType()) {
                        val info: CustomSilentInfo? =
                            (imMessage.getAttachment() as SilentAttachment).customSilentInfo
                        if (info != null) {
                            // A purchase_event alias sends the attachment's currency and value,
                            // both as strings, in a Firebase "purchase" event.
                            if ("purchase_event" == info.alias) {
                                val bundle = Bundle()
                                bundle.putString("currency", info.currency)
                                bundle.putString("value", info.value)
                                FirebaseAnalytics.getInstance(app).logEvent("purchase", bundle)
                            }
                            // A first_recharge_event alias first asks listeners to refresh the
                            // wallet layout. It then fetches the balance on the IO scheduler and
                            // delivers the result on the main thread to DialogBalanceCallback,
                            // which wraps RechargeSuccessAction.
                            if ("first_recharge_event" == info.alias) {
                                EventBus.post(
                                    "updateWalletLayout",
                                    "updateWalletLayout"
                                )
                                // makes sure the shared holder is created
                                ValueHolder.instance
                                ApiClient(0).service.getBalance()
                                    .subscribeOn(IoScheduler.io)
                                    .observeOn(MainThreadScheduler.mainThread())
                                    .subscribe(DialogBalanceCallback(RechargeSuccessAction(app)))
                            }
                        }
                    }
                    // This runs only when the message belongs to the session stored in
                    // app.pendingMessage. Image, audio and video messages cache their type label.
                    // Other types cache their content, and empty content leaves the cached value
                    // unchanged.
                    if (app.pendingMessage == imMessage.sessionId) {
                        if (imMessage.getMsgType() === MsgTypeEnum.image) {
                            SessionCache.setLastTarotMsg(app.resources.getString(R.string.image_message_type))
                        } else if (imMessage.getMsgType() === MsgTypeEnum.audio) {
                            SessionCache.setLastTarotMsg(app.resources.getString(R.string.audio_message_type))
                        } else if (imMessage.getMsgType() === MsgTypeEnum.video) {
                            SessionCache.setLastTarotMsg(app.resources.getString(R.string.video_message_type))
                        } else if (!TextUtils.isEmpty(imMessage.getContent())) {
                            SessionCache.setLastTarotMsg(imMessage.getContent())
                        }
                    }
                    // Posted for every non-empty batch handled outside the chat screen, whether or
                    // not a notice, sound or SessionCache update happened.
                    EventBus.post(
                        "UPDATE_PRIVATE_CHAT_RED_DOT",
                        "UPDATE_PRIVATE_CHAT_RED_DOT"
                    )
                }
            }
            else -> {
                (context as NewMessageFragment).loadRecentContacts()
            }
        }
    }

}
