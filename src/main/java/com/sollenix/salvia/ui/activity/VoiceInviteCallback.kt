/*
 * Handles the server reply to a voice call request. onSuccess parses the JSON into a
 * VoicePrepareEntity and stores its token, channel and toToken on the activity and on the
 * application's voiceRequest. It then branches on status. Some statuses end the call, 0 sends an
 * RTM call invitation and starts the ring timer, and 3 either ends the call or submits a payment.
 * Neither callback does anything once the activity is finishing, and a failed request ends the
 * call.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.VoiceConnectedEntity
import com.sollenix.salvia.entity.VoicePrepareEntity
import app.util.SessionCache
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import org.json.JSONException
import app.api.parse.VoicePrepareParser
import app.rtm.CallRequestCallback as InviteSendCallback
import app.rtm.RtmManager

class VoiceInviteCallback(
    private val activity: VoiceActivity
) : BaseObserver<JsonObject>() {
    override fun onStart() {

    }

    override fun onSuccess(jsonObject: JsonObject) {
        if (activity.isFinishing) {
            return
        }
        val entity: VoicePrepareEntity
        try {
            entity = VoicePrepareParser.parseVoicePrepare(jsonObject.toString())
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        val connectedEntity = VoiceConnectedEntity()
        connectedEntity.recharge_config = entity.recharge_config
        activity.remark = entity.token
        activity.channelName = entity.channel

        if (MyApplication.getInstance().voiceRequest != null) {
            MyApplication.getInstance().voiceRequest?.channelName = activity.channelName ?: ""
        }
        activity.toToken = entity.toToken
        // Without a peer uid, only the fields above are updated and no status branch runs.
        if (TextUtils.isEmpty(activity.peerUid)) {
            return
        }
        when (entity.status) {
            -1, 1, 2, 4, 5, 6 -> {
                if (!TextUtils.isEmpty(entity.msg)) {
                    activity.showToast2(entity.msg)
                }
                activity.finishCall()
            }

            0 -> {
                // An empty channel shows the no-server toast and ends the call with code 7
                // instead.
                if (!TextUtils.isEmpty(entity.channel)) {
                    Log.i(
                        activity.logTag,
                        "invite:" + entity.channel
                    )
                    // The invitation content is this map serialised by Gson. postId is added only
                    // when the activity has one.
                    val dataMap = HashMap<String, Any?>()
                    dataMap["avatar"] = activity.myPhotoUrl
                    dataMap["toToken"] = activity.toToken
                    dataMap["nickname"] = SessionCache.getPerson().name

                    dataMap["user_consumption_level"] = entity.user_consumption_level
                    dataMap["all_consumption_img"] = entity.all_consumption_img

                    if (!TextUtils.isEmpty(activity.postId)) {
                        dataMap["postId"] = activity.postId
                    }

                    val dataStr = Gson().toJson(dataMap)
                    val rtmManager = RtmManager.getInstance()
                    val peerUid = activity.peerUid
                    val channel = entity.channel
                    val actionSuccess = NoOpFunction0(0)
                    val actionFail = VoiceActivityRequestCallback(activity, 1)
                    // The call manager is created on first use.
                    if (rtmManager.callManager == null) {
                        rtmManager.initCallManager()
                    }
                    // The invitation goes into the manager's invitationHolder before its channel
                    // and content are set, and it is sent from there. If creation returns null,
                    // nothing is sent.
                    val invitation = rtmManager.callManager?.createLocalInvitation(peerUid)
                    val holder = rtmManager.invitationHolder
                    holder.invitation = invitation
                    invitation?.setChannelId(channel)
                    holder.invitation?.setContent(dataStr)
                    holder.invitation?.let { localInvitation ->
                        rtmManager.callManager?.sendLocalInvitation(
                            localInvitation,
                            InviteSendCallback(actionSuccess, rtmManager, actionFail)
                        )
                    }
                    // wallet_time becomes checkIntervalSeconds for the counter task scheduled
                    // below.
                    activity.checkIntervalSeconds = entity.wallet_time
                    if (activity.ringTimer == null) {
                        activity.ringTimer = Timer()
                    }
                    // VoiceCounterTask runs at once and then every 1000 ms. An existing timer is
                    // reused rather than replaced.
                    activity.ringTimer!!.schedule(
                        VoiceCounterTask(activity), 0, 1000
                    )
                    // The task is posted to run on the main handler 40 000 ms, or 40 s, after the
                    // invitation goes out.
                    activity.mainHandler.postDelayed(
                        androidx.appcompat.app.l_2(
                            27,
                            activity, entity
                        ), (1000 * 40).toLong()
                    )
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.voice_no_server),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.endCall(7, "channel is null")
                }
            }

            3 -> {
                if (activity.payStatus == 1) {
                    activity.finishCall()
                } else {
                    // For example, unitPrice 600, answeredSeconds 2 and pendingAmount 10 give 6.0
                    // × 3 − 10 = 8. A fractional result such as 8.2 rounds up to 9.
                    val amount =
                        (activity.unitPrice / 100.0 * (5 - activity.answeredSeconds) - activity.pendingAmount)
                    val s = BigDecimal(amount).setScale(0, RoundingMode.UP).toString()
                    activity.submitPayment(
                        1,
                        activity.resources.getString(R.string.e_coin_type_1), s
                    )
                }
            }

            else -> {
                if (!TextUtils.isEmpty(entity.msg)) {
                    activity.showToast(entity.msg)
                }
                activity.finishCall()
            }
        }
    }

    override fun onFailure(e: ApiException) {
        if (activity.isFinishing) {
            return
        }
        // Code 429 first shows the request-too-fast toast; every failure then ends the call.
        if (e.code == 429) {
            activity.showToast2(activity.resources.getString(R.string.request_too_fast))
        }
        activity.finishCall()
    }


}
