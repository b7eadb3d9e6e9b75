/*
 * Drives press-to-talk recording in NewImChatActivity from touch events. A VoiceRecordController
 * is created on the first touch and stored on the activity, so every later event reuses it.
 * Pressing asks for the record permission, moving updates the cancel highlight, and lifting or
 * cancelling ends the recording.
 */
package com.sollenix.salvia.ui.activity

import android.view.MotionEvent
import android.view.View
import permission.PermissionRequest
import app.util.RecordPermissionListener
import app.util.VoiceRecordController

class VoiceRecordTouchListener(val activity: NewImChatActivity) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (activity.audioHelper == null) {
            val cancelAudioLayout = activity.binding.imChatVoiceTv
            val cancelAudioMessage = activity.binding.timerTip
            val audioLayout = activity.binding.timerTipContainer
            val playAudioLayout = activity.binding.layoutPlayAudio
            val chronometer = activity.binding.timer
            val n1 = AudioMessageSender(activity)
            activity.audioHelper = VoiceRecordController(
                activity,
                cancelAudioLayout,
                cancelAudioMessage,
                audioLayout,
                playAudioLayout,
                chronometer,
                n1
            )
        }
        activity.audioHelper?.let {
            val touchedView = view!!
            val touchEvent = event!!
            // The action codes are MotionEvent constants: 0 is down, 1 up, 2 move and 3 cancel.
            // view and event must be non-null, or the !! throws.
            when (touchEvent.action) {
                0 -> {
                    it.isCancelPending = true
                    val helper = PermissionRequest(it.activity)
                    helper.permission("android.permission.RECORD_AUDIO")
                    helper.request(RecordPermissionListener(it))
                }
                1 -> {
                    it.isCancelPending = false
                    it.finishRecording(VoiceRecordController.isTouchOutside(touchedView, touchEvent))
                }
                2 -> {
                    it.isCancelPending = true
                    // Only a change of position matters. If the finger was inside and moves out,
                    // isPressedOutside (true) differs from isPressedDown (false), so the state and
                    // the tip highlight update. Repeated positions, or moves while not recording,
                    // return early.
                    var isPressedOutside = VoiceRecordController.isTouchOutside(touchedView, touchEvent)
                    if (!it.isRecording || it.isPressedDown == isPressedOutside) {
                        return true
                    }
                    it.isPressedDown = isPressedOutside
                    it.setTipHighlight(isPressedOutside)
                    return true
                }
                3 -> {
                    it.isCancelPending = false
                    it.finishRecording(VoiceRecordController.isTouchOutside(touchedView, touchEvent))
                }
            }
        }
        // Always returning true consumes the gesture, so the view keeps receiving move and up
        // events after the down.
        return true
    }
}
