package com.google.android.exoplayer2.util

import android.util.Log
import android.view.View
import com.sollenix.salvia.ui.activity.VoiceActivity

/**
 * An RTC engine error of a voice call, posted to the UI thread (an R8 lambda group of the app;
 * ExoPlayer holds no such class). [kind] 1 is VoiceActivity's: [handler] is its VoiceEventHandler,
 * [code] the engine's error and [message] the "yuyin_<code>" tag the call ends with.
 */
class c_2(val handler: Any, val code: Int, val message: String, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val activity = (handler as VoiceActivity.VoiceEventHandler).activity
                Log.e(activity.logTag, "err:$code")
                if (activity.isFinishing || activity.hangingUp || code == 0) {
                    return
                }
                // Warnings the engine recovers from keep the call, as in the live room.
                when (code) {
                    5, 9, 10, 11, 12, 13, 14, 15, 17, 18, 1005, 1008, 1009, 1010, 1011, 1012, 1013, 1015, 1017, 1018, 1027 -> return
                }
                // Any other error ends the call: hung up when it is connected, else ended.
                if (activity.callingLayout.visibility == View.VISIBLE) {
                    activity.hangUpCall(5, message)
                } else {
                    activity.endCall(9, message)
                }
            }
        }
    }
}
