package com.sollenix.salvia.ui.activity

import app.adapter.FollowCallback
import app.adapter.FollowStateCallback
import app.adapter.LiveViewerAdapter
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import callback.HrefCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.TarotDetailResp
import com.sollenix.salvia.entity.CountryCityEntity
import com.sollenix.salvia.entity.DivineTabEntity
import com.sollenix.salvia.entity.FollowingBody
import com.sollenix.salvia.entity.attachment.CustomTextInfo
import com.sollenix.salvia.ui.fragment.DivineListFragment
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import com.sollenix.salvia.ui.widget.chat.NewImChatHrefView
import dialog.DialogUtils
import app.fragments.handlers.RecommendFollowCallback
import mainthread.MainThreadScheduler
import navigation.ActivityNavigator
import app.api.ApiClient
import org.json.JSONObject
import permission.PermissionRequest
import app.rx.IoScheduler
import app.util.ConfirmDialogListener

// Shared click handler; [type] selects which action runs on [target] and [extra].
class SwitchClickListener(
    val type: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {

    /**
     * A target or extra of the wrong type for the chosen case throws ClassCastException at the
     * cast. The type selects one of ten actions. Server cases subscribe on the IO scheduler and
     * deliver replies on the main thread to a callback that does the UI work. The other cases
     * navigate, request a permission, toggle selection or drive a dialog.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val activity = target as ChooseCityCodeActivity
                val item = extra as CountryCityEntity
                // Closes the city chooser, returning the tapped entry's code.
                activity.finishWithCode(item.code)
            }
            1 -> {
                val activity = target as TarotSignActivity
                val detail = extra as TarotDetailResp
                val args = arrayOf<Pair<String, Any?>>(
                    "detail" to detail
                )
                // Opens TarotDetailActivity with the whole detail object under the key "detail".
                ActivityNavigator.start(activity, TarotDetailActivity::class.java, args)
            }
            2 -> {
                val activity = target as VoiceAccompanyActivity
                val body = extra as JSONObject
                // The JSON body is turned into a string and handed, with the activity, to
                // VoicePermissionCallback, which receives the RECORD_AUDIO request result.
                val json = body.toString()
                val helper = PermissionRequest(activity)
                helper.permission("android.permission.RECORD_AUDIO")
                helper.request(VoicePermissionCallback(activity, json))
            }
            3 -> {
                val entity = target as LiveUserResp
                val adapter = extra as LiveViewerAdapter
                // isFollow must be non-null. A followed user is unfollowed, with
                // FollowStateCallback handling the reply; otherwise the user is followed, with
                // FollowCallback handling it. Both callbacks receive the entity and the adapter.
                if (entity.isFollow!!) {
                    val api = ApiClient(0)
                    val uidStr = entity.uid.toString()
                    api.service.unfollowUser(uidStr)
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(FollowStateCallback(entity, adapter))
                } else {
                    val api = ApiClient(0)
                    val uidStr = entity.uid.toString()
                    api.service.followUser(uidStr)
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(FollowCallback(entity, adapter))
                }
            }
            4 -> {
                val adapter = target as DivineListFragment.TabAdapter
                val item = extra as DivineTabEntity
                val act = adapter.activity
                val cls = DivineDetailActivity::class.java
                // The detail screen gets the tab item's id under "id" and the adapter's tag under
                // "r".
                val args = arrayOf<Pair<String, Any?>>(
                    "id" to item.id,
                    "r" to adapter.tag
                )
                ActivityNavigator.start(act, cls, args)
            }
            5 -> {
                val fragment = target as NewMessageFragment
                val list = extra as ArrayList<Int>
                // fragment.activity must be non-null, so this case needs the fragment to be
                // attached. The event is logged before the request is sent.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.activity!!)
                firebaseAnalytics.logEvent("message_tuijian_followclick", null)
                val api = ApiClient(0)
                // All user ids in the list are followed in one request, and the same list is given
                // to RecommendFollowCallback.
                val body = FollowingBody(list)
                api.service.followUsers(body)
                    .subscribeOn(IoScheduler.io)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(RecommendFollowCallback(fragment, list))
            }
            6 -> {
                val view = target as NewImChatHrefView
                val options = extra as CustomTextInfo.Options
                val id = options.id
                val api = ApiClient(0)
                // Looks up the link by the options id, and HrefCallback gets the view to act on
                // the reply.
                api.service.getHrefInfo(id)
                    .subscribeOn(IoScheduler.io)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(HrefCallback(view))
            }
            7 -> {
                val imageView = target as ImageView
                val textView = extra as TextView?
                imageView.isSelected = !imageView.isSelected
                textView?.isSelected = imageView.isSelected
            }
            8 -> {
                val dialog = target as Dialog
                val listener = extra as ConfirmDialogListener
                // Clears FLAG_NOT_FOCUSABLE before dismissing, then calls the listener's cancel
                // after the dialog is gone.
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                dialog.dismiss()
                listener.cancel()
            }
            else -> {
                val activity = target as Activity
                val editText = extra as EditText
                // Shows a confirmation with the tick tip and title. Confirm runs the listener
                // built from editText, and cancel has no action.
                DialogUtils.showMessageWithAction(
                    activity,
                    activity.resources.getString(R.string.chat_setting_tick_tip),
                    activity.resources.getString(R.string.chat_setting_tick_title),
                    activity.resources.getString(R.string.confirm),
                    androidx.core.view.z0_2(editText, 18),
                    activity.resources.getString(R.string.cancel),
                    null
                )
            }
        }
    }
}
