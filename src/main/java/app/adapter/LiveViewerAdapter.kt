/*
 * Shows the viewers of a live room as a list of round avatars, and applies or lifts a mute or
 * block on one user. Rows come from viewers, which onBindViewHolder reads by position. toggleBan
 * uses the user's is_ban or is_black flag to choose between addLimit and removeLimit, and handles
 * the reply on the main thread. It then reports an error through the listener, or sends the status
 * change, recolors the matching dialog button and flips the user's flag. The dialog view fields
 * are shared with FollowCallback, which rewrites the follow button.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.fragments.handlers.LiveUploadCallback
import app.live.ViewerListener
import app.util.AppHelper
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonObject
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.entity.LimitBody
import com.sollenix.salvia.entity.LiveViewerEntity
import com.sollenix.salvia.ui.widget.MyCircleImageView
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AvatarUrlHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * A null activity is tolerated: bindings skip the Glide loads, and the reply handlers in toggleBan
 * return early.
 */
class LiveViewerAdapter(val activity: Activity?, val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ViewerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: MyCircleImageView = itemView.findViewById(R.id.iv_avatar)
    }
    /**
     * Backing list for the rows. onBindViewHolder indexes it directly by position and getItemCount
     * returns its size, so any change to it needs the matching RecyclerView notify call to keep
     * the two in step.
     */
    val viewers = ArrayList<LiveViewerEntity>()
    var listener: ViewerListener? = null
    var dialog: Dialog? = null
    var mNicknameView: TextView? = null
    var mLevelView: TextView? = null
    var mIdView: TextView? = null
    var mGenderView: TextView? = null
    var mTimeView: TextView? = null
    var mActionLayout: LinearLayout? = null
    /**
     * FollowCallback dereferences this and activity with !!, so both must be set before a follow
     * reply succeeds.
     */
    var mFollowButton: Button? = null
    var mMuteButton: Button? = null
    var mBlockButton: Button? = null
    var mAvatarView: MyCircleImageView? = null
    var mPoliceLayout: LinearLayout? = null
    var mPoliceLabel: TextView? = null
    var mPoliceIcon: ImageView? = null
    var mStatusView: TextView? = null
    var mVipIcon: ImageView? = null
    var mTagsLayout: FlexboxLayout? = null
    var mTopDivider: View? = null
    var mBottomDivider: View? = null
    var mCountView: TextView? = null
    /**
     * Limit type codes. They are sent as the type in addLimit and removeLimit, and compared in the
     * reply handlers to pick the mute or block button.
     */
    val typeBan = 1
    val typeLock = 2

    var followed: Boolean? = false
    var dialogTag = "livepageDialog"



    @JvmField
    var keyword = ""
    var hasHead = true

    /**
     * Flips one limit on the user: type 1 reads is_ban, and any other type reads is_black, where
     * null counts as not set. Example: typeBan with is_ban null gives status true, so addLimit is
     * sent. With is_ban 1 it gives false, so removeLimit(uid, 1) is sent. A type other than 1 or 2
     * still sends the request and the status message, but changes no button or flag.
     */
    fun toggleBan(uid: Int, type: Int, user: LiveUserResp) {
        // true: the limit is not set yet and gets applied, false: it gets lifted
        var status = user.is_ban == null || user.is_ban != 1
        val isBlock = user.is_black == null || user.is_black != 1
        status = if (type == typeBan) status else isBlock
        if (status) {
            // enable records the direction for sendStatusMessage: true here and false in the
            // removal branch.
            val enable = status
            val body = LimitBody(uid, type)
            // The request runs on the io scheduler and its reply is observed on the main thread,
            // so the button and flag updates below happen on the UI thread.
            ApiClient(0).service.addLimit(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onStart() {}
                    override fun onSuccess(o: Any) {
                        val res = o as JsonObject
                        // The response arrives asynchronously, so nothing is touched once the
                        // activity is finishing, or when there is none.
                        if (activity?.isFinishing != false) {
                            return
                        }
                        // A status other than "0" means the server refused. Its msg is shown, or a
                        // fixed fallback text when msg is empty, and nothing local changes. With a
                        // null listener nothing is reported.
                        if (res["status"].asString != "0") {
                            if (!TextUtils.isEmpty(res["msg"].asString)) {
                                val msg = res["msg"].asString
                                (listener as LiveUploadCallback?)?.showError(ApiException(msg))
                            } else (listener as LiveUploadCallback?)?.showError(ApiException("操作失败"))
                        } else {
                            (listener as LiveUploadCallback?)?.sendStatusMessage(uid, type, enable)
                            if (type == typeBan) {
                                mMuteButton?.setTextColor(activity!!.resources.getColor(R.color.lightRed))
                                mMuteButton?.text = "已禁言"
                                // Keeps the local flag in step with the server, so the next toggle
                                // of this user removes the mute (is_black likewise for the block).
                                user.is_ban = 1
                            } else if (type == typeLock) {
                                mBlockButton?.setTextColor(activity!!.resources.getColor(R.color.lightRed))
                                mBlockButton?.text = "已封锁"
                                user.is_black = 1
                            }
                        }
                    }
                    // Failures from the call are passed to the listener unchanged, behind the same
                    // finishing guard.
                    override fun onFailure(e: ApiException) {
                        if (activity?.isFinishing != false) {
                            return
                        }
                        (listener as LiveUploadCallback?)?.showError(e)
                    }
                })
        } else {
            val enable = status
            // Lifting passes uid and type as plain request arguments instead of a LimitBody. On
            // success the button returns to the disabled color and its default text, and the flag
            // is reset to 0.
            ApiClient(0).service.removeLimit(uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onStart() {}
                    override fun onSuccess(o: Any) {
                        val res = o as JsonObject
                        if (activity?.isFinishing != false) {
                            return
                        }
                        if (res["status"].asString != "0") {
                            if (!TextUtils.isEmpty(res["msg"].asString)) {
                                val msg = res["msg"].asString
                                (listener as LiveUploadCallback?)?.showError(ApiException(msg))
                            } else (listener as LiveUploadCallback?)?.showError(ApiException("操作失败"))

                        } else {
                            (listener as LiveUploadCallback?)?.sendStatusMessage(uid, type, enable)
                            if (type == typeBan) {
                                mMuteButton?.setTextColor(activity!!.resources.getColor(R.color.disabled))
                                mMuteButton?.text = "禁言"
                                user.is_ban = 0
                            } else if (type == typeLock) {
                                mBlockButton?.setTextColor(activity!!.resources.getColor(R.color.disabled))
                                mBlockButton?.text = "封锁"
                                user.is_black = 0
                            }
                        }
                    }

                    override fun onFailure(e: ApiException) {
                        if (activity?.isFinishing != false) {
                            return
                        }
                        (listener as LiveUploadCallback?)?.showError(e)
                    }
                })
        }
    }

    /**
     * Chooses the avatar source in a fixed order: the host check first, then the police flag, then
     * the viewer's own avatar URL.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tempHolder = holder as ViewerHolder
        val viewer = viewers[position]
        // Avatars on this host are not loaded directly. The URL comes from AvatarUrlHelper keyed
        // by the uid, and AppHelper.appendM2Suffix is applied to it.
        if (viewer.avatar.contains("thirdwx.qlogo.cn")) {
            val avatarUrl = AvatarUrlHelper.getInstance().getAvatarUrl(viewers[position].uid.toString())
            if (activity != null) {
                Glide.with(activity.applicationContext).load(AppHelper.appendM2Suffix(avatarUrl!!))
                        .centerCrop()
                        .into(tempHolder.avatar)
            }
        } else if (viewer.isPolice) {
            // Police viewers get the bundled drawable. When there is no activity, the application
            // context supplies it.
            tempHolder.avatar.setImageDrawable(ContextCompat.getDrawable(activity ?: MyApplication.getInstance().applicationContext, R.drawable.police));
        } else if (activity != null) {
            // Loading with the application context means the request is not cancelled by the
            // activity's lifecycle.
            Glide.with(activity.applicationContext).load(viewer.avatar)
                    .centerCrop()
                    .into(tempHolder.avatar)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, because RecyclerView attaches the view itself. Every row uses
        // the same layout, so viewType is not read.
        val inflated = View.inflate(activity, R.layout.item_viewer, null)
        return ViewerHolder(inflated)
    }

    override fun getItemCount(): Int {
        return viewers.size
    }

}
