/*
 * Turns a user-profile JSON reply into a full-screen user card dialog kept on the shared
 * LiveViewerAdapter. On success it parses the reply and stops if the activity is gone or is_patrol
 * is 1. On the first call it builds the dialog and caches its child views in the adapter's fields.
 * It then fills those views from the parsed user and shows the dialog if it is not already
 * showing. Because the dialog and its cached views are reused for every user, most branches set a
 * view both visible and hidden. FollowStateCallback later writes to the same cached follow button.
 */
package app.adapter

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.DiceTarotParser
import app.listeners.ClickRouter
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.activity.SwitchClickListener
import app.util.AppHelper
import app.util.SessionCache
import unnamed.AvatarUrlHelper
import display.DensityUtils

/**
 * Holds no state of its own, so every value it sets lives on the adapter passed in.
 */
class UserCardCallback(val views: LiveViewerAdapter) : BaseObserver<Any>() {
    override fun onStart() {
    }

    override fun onSuccess(t: Any) {
        val jsonObject: JsonObject = t as JsonObject
        val activity = views.activity
        // A finishing or missing activity gets no dialog, and the reply is dropped.
        if (activity != null && !activity.isFinishing()) {
            val liveUserResp: LiveUserResp = DiceTarotParser.parseLiveUser(jsonObject.toString())
            val intimacy: String? = liveUserResp.ratio
            val isPatrol: Int = liveUserResp.is_patrol
            // When is_patrol is 1 nothing is built or changed, so a dialog that is already open
            // keeps showing the previous user.
            if (isPatrol != 1) {
                val context: Context? = views.activity
                // Build the dialog and bind its views only once.
                if (views.dialog == null) {
                    // Together with the window attributes below, this makes the dialog cover the
                    // whole screen with a 0.7 dim behind it.
                    views.dialog = Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar)
                    val window: Window = views.dialog!!.getWindow()!!
                    val attributes: WindowManager.LayoutParams = window.getAttributes()
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes.x = 0
                    attributes.y = 0
                    attributes.gravity = Gravity.CENTER
                    attributes.dimAmount = 0.7f
                    window.setAttributes(attributes)
                    // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    views.dialog!!.setContentView(2131558501)
                    // Touches outside the content do not close the card.
                    views.dialog!!.setCanceledOnTouchOutside(false)
                    views.mNicknameView = views.dialog!!.findViewById(2131363140)
                    views.mLevelView = views.dialog!!.findViewById(2131363091)
                    views.mIdView = views.dialog!!.findViewById(2131363109)
                    views.mGenderView = views.dialog!!.findViewById(2131363105)
                    views.mTimeView = views.dialog!!.findViewById(2131363102)
                    views.mActionLayout = views.dialog!!.findViewById(2131362127)
                    views.mFollowButton = views.dialog!!.findViewById(2131361958)
                    views.mMuteButton = views.dialog!!.findViewById(2131361942)
                    views.mBottomDivider = views.dialog!!.findViewById(2131363226)
                    views.mTopDivider = views.dialog!!.findViewById(2131363230)
                    views.mBlockButton = views.dialog!!.findViewById(2131361960)
                    views.mAvatarView = views.dialog!!.findViewById(2131361904)
                    views.mPoliceLayout = views.dialog!!.findViewById(2131362222)
                    views.mPoliceLabel = views.dialog!!.findViewById(2131363059)
                    views.mPoliceIcon = views.dialog!!.findViewById(2131362371)
                    views.mStatusView = views.dialog!!.findViewById(2131363132)
                    views.mVipIcon = views.dialog!!.findViewById(2131362403)
                    views.mTagsLayout = views.dialog!!.findViewById(2131362200)
                    views.mCountView = views.dialog!!.findViewById(2131363112)
                    views.dialog!!.findViewById<View>(2131362380).setOnClickListener(ClickRouter(views, 20))
                    // The dismiss listener is attached once, with the dialog, and survives later
                    // reuse.
                    views.dialog!!.setOnDismissListener(LiveRoomDismissListener(views))
                }
                // avatar must be non-null or !! throws here. When the URL contains that host, the
                // image comes instead from AvatarUrlHelper, looked up by uid with appendM2Suffix
                // applied. The helper must return a non-null URL for this to work.
                if (liveUserResp.avatar!!.contains("thirdwx.qlogo.cn")) {
                    val avatarUrl: String? = AvatarUrlHelper.getInstance().getAvatarUrl("${liveUserResp.uid}")
                    if (context != null) {
                        // Loading through the application context binds the Glide request to the
                        // app's lifecycle rather than the activity's.
                        Glide.with(context.getApplicationContext()).load(AppHelper.appendM2Suffix(avatarUrl!!)).centerCrop().into(views.mAvatarView!!)
                    }
                } else if (context != null) {
                    Glide.with(context.getApplicationContext()).load(liveUserResp.avatar).centerCrop().into(views.mAvatarView!!)
                }
                // Each consumption image drives its own label and icon pair. askConsumptionImg
                // controls mPoliceLabel and mPoliceIcon, and chatConsumptionImg controls
                // mStatusView and mVipIcon.
                if (!TextUtils.isEmpty(liveUserResp.askConsumptionImg)) {
                    views.mPoliceLabel?.setVisibility(View.VISIBLE)
                    views.mPoliceIcon?.setVisibility(View.VISIBLE)
                    if (context != null) {
                        views.mPoliceIcon?.let { Glide.with(context.getApplicationContext()).load(liveUserResp.askConsumptionImg).centerCrop().into(it) }
                    }
                } else {
                    views.mPoliceLabel?.setVisibility(View.GONE)
                    views.mPoliceIcon?.setVisibility(View.GONE)
                }
                if (!TextUtils.isEmpty(liveUserResp.chatConsumptionImg)) {
                    views.mStatusView?.setVisibility(View.VISIBLE)
                    views.mVipIcon?.setVisibility(View.VISIBLE)
                    if (context != null) {
                        views.mVipIcon?.let { Glide.with(context.getApplicationContext()).load(liveUserResp.chatConsumptionImg).centerCrop().into(it) }
                    }
                } else {
                    views.mStatusView?.setVisibility(View.GONE)
                    views.mVipIcon?.setVisibility(View.GONE)
                }
                // The shared container hides only when both images are empty. For example, with
                // askConsumptionImg set and chatConsumptionImg empty, the container shows with
                // only the first pair visible.
                if (TextUtils.isEmpty(liveUserResp.askConsumptionImg) && TextUtils.isEmpty(liveUserResp.chatConsumptionImg)) {
                    views.mPoliceLayout?.setVisibility(View.GONE)
                } else {
                    views.mPoliceLayout?.setVisibility(View.VISIBLE)
                }
                // tags must be non-null because of !!, and an empty list hides the layout. The old
                // tag views are cleared first because the layout is reused.
                if (!liveUserResp.tags!!.isEmpty()) {
                    views.mTagsLayout?.setVisibility(View.VISIBLE)
                    val tags: List<String> = liveUserResp.tags!!
                    views.mTagsLayout!!.removeAllViews()
                    for (tag in tags) {
                        val textView = TextView(context)
                        // A tag such as "music" appears as "#music".
                        textView.setText("#" + tag)
                        textView.setTextSize(14.0f)
                        textView.setTextColor(context!!.getResources().getColor(2131099739))
                        views.mTagsLayout!!.addView(textView)
                        // The params only exist after addView, which gives the child layout params
                        // from its parent, so this must follow addView. The cast relies on
                        // mTagsLayout being a FlexboxLayout.
                        val layoutParams = textView.getLayoutParams() as FlexboxLayout.LayoutParams
                        layoutParams.rightMargin = DensityUtils.dp2px(15.0f)
                        textView.setLayoutParams(layoutParams)
                    }
                } else {
                    views.mTagsLayout?.setVisibility(View.GONE)
                }
                views.mNicknameView!!.setText(liveUserResp.nickname)
                views.mLevelView!!.setText(liveUserResp.sign)
                // mIdView receives followingCnt and mGenderView receives followerCnt, each as
                // decimal text.
                views.mIdView!!.setText(liveUserResp.followingCnt.toString())
                views.mGenderView!!.setText(liveUserResp.followerCnt.toString())
                // The ratio shows in mTimeView inside mActionLayout, and a null or empty ratio
                // hides the whole layout.
                if (!TextUtils.isEmpty(intimacy)) {
                    views.mActionLayout!!.setVisibility(View.VISIBLE)
                    views.mTimeView!!.setText(intimacy)
                } else {
                    views.mActionLayout!!.setVisibility(View.GONE)
                }
                // isFollow must be non-null. A false value gives the same text and color that
                // FollowStateCallback later applies.
                if (liveUserResp.isFollow!!) {
                    views.mFollowButton!!.setText(context!!.getResources().getString(2131951789))
                    views.mFollowButton!!.setTextColor(context.getResources().getColor(2131099898))
                } else {
                    views.mFollowButton!!.setText(context!!.getResources().getString(2131951649))
                    views.mFollowButton!!.setTextColor(context.getResources().getColor(2131099808))
                }
                // The listener is replaced on every reply, so clicks act on the user most recently
                // shown.
                views.mFollowButton!!.setOnClickListener(SwitchClickListener(3, liveUserResp, views))
                // followed must be non-null. When it is false, the follow, mute and block
                // controls, both dividers and the count view are all hidden.
                if (!views.followed!!) {
                    views.mFollowButton?.setVisibility(View.GONE)
                    views.mMuteButton?.setVisibility(View.GONE)
                    views.mBlockButton?.setVisibility(View.GONE)
                    views.mTopDivider?.setVisibility(View.GONE)
                    views.mBottomDivider?.setVisibility(View.GONE)
                    views.mCountView?.setVisibility(View.GONE)
                } else {
                    // The signed-in user's own card never shows the count view and gets no click
                    // listener for it.
                    if (liveUserResp.uid == SessionCache.getUserAccountInfo().getUid()) {
                        views.mCountView?.setVisibility(View.GONE)
                    } else {
                        // Only chat_type 0 makes it visible. Other values hide it, since the
                        // dialog is reused.
                        if (liveUserResp.chat_type == 0) {
                            views.mCountView?.setVisibility(View.VISIBLE)
                        } else {
                            views.mCountView?.setVisibility(View.GONE)
                        }
                        // The listener is attached even when chat_type hides the view.
                        views.mCountView?.setOnClickListener(GenericClickListener(4, views, liveUserResp))
                    }
                    // context is used without !! from here on because the context!! in the follow
                    // branch above has already smart-cast it. is_ban 1 picks one text and color
                    // pair, and any other value picks the other.
                    if (liveUserResp.is_ban == 1) {
                        views.mMuteButton?.setTextColor(context.getResources().getColor(2131099898))
                        views.mMuteButton?.setText(context.getResources().getString(2131951679))
                    } else {
                        views.mMuteButton?.setTextColor(context.getResources().getColor(2131099808))
                        views.mMuteButton?.setText(context.getResources().getString(2131951678))
                    }
                    views.mMuteButton?.setOnClickListener(MultiActionClickListener(4, liveUserResp, views))
                    // is_black follows the same rule: 1 selects one text and color pair, and any
                    // other value selects the other.
                    if (liveUserResp.is_black == 1) {
                        views.mBlockButton?.setTextColor(context.getResources().getColor(2131099898))
                        views.mBlockButton?.setText(context.getResources().getString(2131951690))
                    } else {
                        views.mBlockButton?.setTextColor(context.getResources().getColor(2131099808))
                        views.mBlockButton?.setText(context.getResources().getString(2131951691))
                    }
                    views.mBlockButton?.setOnClickListener(com.google.android.material.snackbar.a_2(4, liveUserResp, views))
                }
                // The avatar listener is set whatever the followed flag is.
                views.mAvatarView!!.setOnClickListener(MultiActionClickListener2(4, liveUserResp, views))
                // Checking isShowing lets a second reply refresh the open card in place rather
                // than calling show again.
                if (!views.dialog!!.isShowing()) {
                    views.dialog!!.show()
                }
            }
        }
    }

    /**
     * Failures are ignored, so any open card stays as it was.
     */
    override fun onFailure(apiException: ApiException) {
    }
}
