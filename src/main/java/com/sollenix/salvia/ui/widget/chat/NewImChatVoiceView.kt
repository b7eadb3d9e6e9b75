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

    var view: View?
    var isSelf: Boolean? = null
    var im_chat_voice_img: ImageView? = null
    var isVoicePlay = false

    init {
        view = inflate(activity, R.layout.item_layout_chat_voice, this)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun startPlaying() {
        // Only isSelf true picks the own-side animation. Null counts the same as false.
        im_chat_voice_img?.setImageDrawable(
            if (isSelf == true) context.getDrawable(
                R.drawable.voice_play_animation1
            ) else context.getDrawable(R.drawable.voice_left_play_animation1)
        )
        (im_chat_voice_img?.drawable as AnimationDrawable).start()
        isVoicePlay = true
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun stopPlaying() {
        // Stops only a running animation drawable, then swaps in the static icon for the same
        // side.
        if (im_chat_voice_img?.drawable is AnimationDrawable) {
            (im_chat_voice_img!!.drawable as AnimationDrawable).stop()
        }
        im_chat_voice_img?.setImageDrawable(
            if (isSelf == true) context.getDrawable(
                R.drawable.voice_play3
            ) else context.getDrawable(R.drawable.voice_left_play3)
        )
        // Cleared even if no image view was set.
        isVoicePlay = false
    }
}
