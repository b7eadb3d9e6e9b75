/*
 * Handles taps on voice messages. The activity's voiceView field remembers the last tapped view,
 * and each new tap is compared against it to tell a first tap from a repeat on the same view. The
 * field is shared with the activity's audioPlayer state.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.ChatMessageAdapter
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView

class VoiceMessageClickListener(private val activity: NewImChatActivity) : ChatMessageAdapter.VoiceClickListener {
    override fun onVoiceClick(voiceView: NewImChatVoiceView, message: IMMessage) {
        val attachment = message.attachment as AudioAttachment
        val isRepeatedClick = activity.voiceView == voiceView
        // On a tap on a different view, that view's animation starts and its attachment URL is
        // played. The lambda passed to play stops that view's animation.
        if (!isRepeatedClick) {
            voiceView.startPlaying()
            activity.audioPlayer?.play(activity, attachment.url) { voiceView.stopPlaying() }
            if (activity.voiceView != null && activity.voiceView!!.isVoicePlay) {
                activity.voiceView!!.stopPlaying()
                val player = activity.audioPlayer?.player
                if (player != null && player.isPlaying) {
                    player.pause()
                }
            }
        } else {
            // On a repeat tap on the same view, a playing view is stopped and the player is
            // paused. Otherwise the view starts again and its URL is played from the start.
            if (activity.voiceView != null && activity.voiceView!!.isVoicePlay) {
                activity.voiceView!!.stopPlaying()
                val player = activity.audioPlayer?.player
                if (player != null && player.isPlaying) {
                    player.pause()
                }
            } else {
                activity.voiceView?.startPlaying()
                activity.audioPlayer?.play(activity, attachment.url) { activity.voiceView?.stopPlaying() }
            }
        }
        // The tapped view is recorded only after the checks above have used the previous one.
        activity.voiceView = voiceView
    }
}
