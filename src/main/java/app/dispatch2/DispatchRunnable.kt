/*
 * Runs deferred UI work for a tarot game screen, a voice call screen or a live channel fragment,
 * as one Runnable whose kind picks the branch. The constructor captures the receiver and the
 * argument untouched, and run() casts them for the chosen kind, so the code that builds an
 * instance must pair each kind with matching types. The voice branch goes through several checks
 * before it joins the RTC channel, and it joins the RTM channel only after that join succeeds.
 */
package app.dispatch2

import app.util.SessionCache

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View

import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.layout.WindowLayoutInfo

import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.qiniu.android.utils.LogUtil
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.FlipAnimatorListener
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceActivityRequestCallback
import com.sollenix.salvia.ui.activity.VoiceLiveFunction0
import com.sollenix.salvia.ui.fragment.LiveChannelFragment

import java.io.IOException
import java.util.Random

import kotlin.text.Charsets

import app.rtm.InvitationInfo
import app.rtm.RtmManager

// Runs one of several deferred tasks, chosen by kind, on the captured target and argument.
public class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Kinds 23–25 each select one task. Any other kind, including 0 or negative, delivers a
        // live message to the fragment. A target or argument of the wrong type for its kind throws
        // ClassCastException.
        when (kind) {
            23 -> {
                // The passed animator runs 300 ms shorter than the activity's loading animation,
                // e.g. 1000 ms gives 700 ms; below 300 ms the value goes negative, which
                // ObjectAnimator.setDuration rejects with IllegalArgumentException.
                val activity = this.target as TarotDivineGameActivity
                (argument as ObjectAnimator).setDuration(activity.loadingAnimation.getDuration() - 300).start()
            }
            24 -> {
                val flipAnimatorListener = this.target as FlipAnimatorListener
                val view = this.argument as View
                // The click goes through the static handler with the activity held by the
                // listener, not with the listener itself.
                TarotDivineGameActivity.onCardClicked(flipAnimatorListener.activity, view)
            }
            25 -> {
                val voiceActivity = this.target as VoiceActivity
                val invitationInfo = this.argument as InvitationInfo?
                if (voiceActivity.isFinishing) {
                    return
                }
                // A null invitation counts as a call that has already ended, so the user sees the
                // call-ended toast and the call is closed.
                if (invitationInfo == null) {
                    voiceActivity.showToast(voiceActivity.getResources().getString(R.string.call_ended))
                    voiceActivity.finishCall()
                } else {
                    voiceActivity.channelName = invitationInfo.channelId
                    try {
                        // A null token removes every pending callback and message on mainHandler,
                        // so nothing scheduled earlier runs after the answer; any exception is
                        // only printed and the join continues.
                        voiceActivity.mainHandler.removeCallbacksAndMessages(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LogUtil.d(voiceActivity.logTag, voiceActivity.getResources().getString(R.string.voice_btn_answer_success))
                    val account = voiceActivity.remark
                    MyApplication.getInstance()
                    val optionalUid = SessionCache.getUserAccountInfo().getUid()
                    // TextUtils.isEmpty is true for both null and "", so a missing engine, remark
                    // or channel name ends the call before any join is tried.
                    if (voiceActivity.rtcEngine == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(voiceActivity.channelName)) {
                        voiceActivity.showToast(voiceActivity.getResources().getString(R.string.voice_join_failed))
                        voiceActivity.finishCall()
                    } else {
                        val optionalSalt = "Extra Optional Data"
                        // The remark goes in as the first argument and the session's uid as the
                        // last; any return value other than 0 counts as a failed join.
                        val joinRet = voiceActivity.rtcEngine!!.joinChannel(account, voiceActivity.channelName, optionalSalt, optionalUid)
                        Log.i(voiceActivity.logTag, "joinChannel enter ret :$joinRet")
                        if (joinRet != 0) {
                            voiceActivity.showToast(voiceActivity.getResources().getString(R.string.network_connection_error))
                            voiceActivity.finishCall()
                            return
                        }
                        // By this point channelName has passed the emptiness check, so the
                        // non-null assertion holds unless another thread clears the field.
                        RtmManager.getInstance().joinChannel(voiceActivity.channelName!!, voiceActivity.rtmChannelListener, VoiceLiveFunction0(voiceActivity, 0), VoiceActivityRequestCallback(voiceActivity, 2))
                    }
                }
            }
            else -> {
                (target as LiveChannelFragment).showGiftAnimation(argument as LiveMsgEntity)
            }
        }
    }

}
