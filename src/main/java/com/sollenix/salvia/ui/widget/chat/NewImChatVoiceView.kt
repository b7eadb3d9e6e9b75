/*
 * Voice message row that toggles a playback animation on voiceImage; callers set voiceImage and
 * isSelf. startPlaying shows the right-side animation when isSelf is true and the left-side one
 * otherwise, starts it and sets isVoicePlay. stopPlaying stops a running AnimationDrawable, shows
 * the matching static icon and clears the flag.
 */
package com.sollenix.salvia.ui.widget.chat

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R

class NewImChatVoiceView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    var contentView: View?
    var isSelf: Boolean? = null
    var voiceImage: ImageView? = null
    var isVoicePlay = false

    init {
        contentView = inflate(activity, R.layout.item_layout_chat_voice, this)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun startPlaying() {
        voiceImage?.setImageDrawable(
            if (isSelf == true) context.getDrawable(
                R.drawable.voice_play_animation1
            ) else context.getDrawable(R.drawable.voice_left_play_animation1)
        )
        (voiceImage?.drawable as AnimationDrawable).start()
        // The cast above throws if voiceImage is null or its drawable is not an AnimationDrawable.
        // In that case this flag stays unchanged.
        isVoicePlay = true
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun stopPlaying() {
        if (voiceImage?.drawable is AnimationDrawable) {
            (voiceImage!!.drawable as AnimationDrawable).stop()
        }
        voiceImage?.setImageDrawable(
            if (isSelf == true) context.getDrawable(
                R.drawable.voice_play3
            ) else context.getDrawable(R.drawable.voice_left_play3)
        )
        isVoicePlay = false
    }
}
