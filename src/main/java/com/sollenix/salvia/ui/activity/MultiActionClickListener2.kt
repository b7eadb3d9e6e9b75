package com.sollenix.salvia.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppHelper
import app.util.SpUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.DivineDetailResp
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.entity.AppUpdateEntity
import com.sollenix.salvia.entity.ProfileEntity
import com.sollenix.salvia.ui.fragment.HomeLiveFragment
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.chat.NewImChatCardView
import com.youth.banner.adapter.BannerAdapter
import java.util.HashMap
import dialog.DialogUtils
import app.callback.MultiPurposeTask
import app.adapter.OrderAdapter
import app.adapter.MessageListAdapter
import app.adapter.ChatMessageAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.RecommendAdapter

// Click handler shared by several screens; mode selects which action runs on data and extra.
class MultiActionClickListener2(val mode: Int, val data: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each mode casts data and extra to fixed types, so passing the wrong pair throws
        // ClassCastException on click.
        when (mode) {
            0 -> {
                // The preview always gets a single-image list opened at position 0.
                val arrayList: ArrayList<String> = arrayListOf((extra as DivineDetailResp).image)
                val intent: Intent = Intent()
                intent.setClass(data as DivineDetailActivity, ForumPreviewActivity::class.java)
                intent.putExtra("position", 0)
                intent.putStringArrayListExtra("imgs", arrayList)
                data.startActivity(intent)
            }
            1 -> {
                val adapter: OrderAdapter = data as OrderAdapter
                val key: String = extra as String
                // The confirm button runs MultiPurposeTask 18 with the order key and adapter. The
                // dialog has an empty title.
                DialogUtils.showMessage(adapter.activity, "", adapter.activity.getString(R.string.ORDER_IMPORTANT), adapter.activity.getString(R.string.confirm), MultiPurposeTask(18, key, adapter))
            }
            2 -> {
                val contact: RecentContact? = data as RecentContact?
                val adapter: MessageListAdapter = extra as MessageListAdapter
                val accId: String? = contact?.getContactId()
                // If the contact or its id is null, the click does nothing.
                if (accId != null) {
                    NewImChatActivity.Launcher.startChat(view.getContext(), accId, adapter.emptyText)
                }
            }
            3 -> {
                val adapter: ChatMessageAdapter = data as ChatMessageAdapter
                val avatarView: View = extra as View
                // Opens the homepage only in one-to-one chats, when the adapter is not loading
                // more and is editable.
                if (!adapter.isGroupChat && !adapter.isLoadingMore && adapter.isEditable) {
                    val params: HashMap<String, Any> = HashMap<String, Any>()
                    // The uid sent is adapter.lastPosition converted to text.
                    params["uid"] = adapter.lastPosition.toString()
                    val urlParams: String = AppHelper.urlEncodeJsonParams(params)
                    // Homepage links take the form "<APP_SCHEME>://homepage?intent=" followed by
                    // the URL-encoded JSON of params.
                    AppHelper.openUri(avatarView.getContext() as Activity, avatarView.getContext().getString(R.string.scheme) + "://homepage?intent=" + urlParams)
                }
            }
            4 -> {
                val user: LiveUserResp = data as LiveUserResp
                val adapter: LiveViewerAdapter = extra as LiveViewerAdapter
                val params1: HashMap<String, Any> = HashMap<String, Any>()
                params1["uid"] = user.uid.toString()
                // "r" tells the homepage where the visit came from: the adapter's dialogTag here,
                // "idcard" in mode 8.
                params1["r"] = adapter.dialogTag
                val urlParams2: String = AppHelper.urlEncodeJsonParams(params1)
                AppHelper.openUri(adapter.activity, adapter.activity!!.getString(R.string.scheme) + "://homepage?intent=" + urlParams2)
                val dialog: Dialog? = adapter.dialog
                // The viewer dialog is dismissed after the homepage opens and must be non-null at
                // this point.
                dialog!!.dismiss()
            }
            5 -> {
                val adapter: RecommendAdapter = data as RecommendAdapter
                val jumpUrl: String? = (extra as RecommendResp.RecommendBean).uri
                FirebaseAnalytics.getInstance(adapter.activity).logEvent("message_tuijian_click", null)
                if (jumpUrl != null) {
                    AppHelper.openUri(adapter.activity, jumpUrl)
                }
            }
            6 -> {
                val fragment: HomeLiveFragment = data as HomeLiveFragment
                val bean: RecommendChatListResp.RecommendChatEntity = extra as RecommendChatListResp.RecommendChatEntity
                AppHelper.openUri(fragment.requireActivity(), bean.live_uri)
            }
            7 -> {
                val fragment: LiveChannelFragment = data as LiveChannelFragment
                val uid: String = extra as String
                fragment.userInfoDialog!!.dismiss()
                // unconnectedReason is set before exitLive so that the exit runs with reason 5.
                fragment.unconnectedReason = 5
                fragment.exitLive(uid)
            }
            8 -> {
                val chatMessage = data as ProfileEntity
                val cardView: NewImChatCardView = extra as NewImChatCardView
                val params: HashMap<String, Any> = HashMap<String, Any>()
                params["uid"] = chatMessage.getId()
                params["r"] = "idcard"
                val urlParams: String = AppHelper.urlEncodeJsonParams(params)
                AppHelper.openUri(cardView.getContext() as Activity, cardView.getResources().getString(R.string.scheme) + "://homepage?intent=" + urlParams)
            }
            9 -> {
                val update: AppUpdateEntity = data as AppUpdateEntity
                val dialog: Dialog = extra as Dialog
                val versionCode: Int = update.version_code
                // The key joins the version code and a suffix, so version 42 gives
                // "42showUpdateDialog". Storing false hides the prompt for that version only, and
                // a newer version code is asked about again.
                SpUtils.getInstance("app_update").putBoolean2("${versionCode}showUpdateDialog", false)
                dialog.dismiss()
            }
            else -> {
                // Every mode outside 0–9 is passed to the banner adapter with the view holder and
                // the clicked view.
                BannerAdapter.a(data as BannerAdapter<*, *>, extra as RecyclerView.ViewHolder, view)
            }
        }
    }
}
