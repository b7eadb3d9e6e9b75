/*
 * Drives hold-to-talk voice recording on the chat screen, acting as the IM SDK's
 * IAudioRecordCallback. Outside code assigns the recorder and sets the flags. When onRecordStart
 * fires, the code either shows the recording panel and starts the Chronometer, or cancels at once,
 * depending on isCancelPending. finishRecording completes or cancels the recorder and resets the
 * panel. onRecordSuccess hands the file and its duration to the sender. Reaching the maximum time
 * stops the timer and asks the user to confirm before handleEndRecord is called.
 */
package app.util

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ui.dialog.ActionDialog
import app.ui.dialog.DialogActionListener
import com.google.android.material.snackbar.a_2
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.AudioMessageSender
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.activity.NewImChatActivity
import java.io.File

class VoiceRecordController(
    context: NewImChatActivity,
    private val voiceTextView: TextView,
    private val timerTipView: TextView,
    private val timerTipContainer: LinearLayout,
    private val playAudioLayout: FrameLayout,
    private val timerView: Chronometer,
    private val resultCallback: AudioMessageSender) : IAudioRecordCallback {

    /**
     * The chat activity is kept as a plain Activity, which is used for its window, for toasts, and
     * for string lookups.
     */
    val activity: Activity = context

    /**
     * This stays null until it is assigned from outside. finishRecording and the confirm action
     * skip the recorder while it is null.
     */
    var recorder: AudioRecorder? = null
    // false 取消录音, true 正常录音
    var isRecording = false
    // true 发送中, false 取消
    var isCancelPending = false
    var isPressedDown = false

    companion object {
        @JvmStatic
        fun isTouchOutside(view: View, event: MotionEvent): Boolean {
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // Returns true when the touch is left of the view, right of its right edge, or more
            // than 40 screen pixels above its top; touches below the view are never treated as
            // outside. For example, with a view at x=100, width 200 and top 500: rawX 350 is
            // outside, rawY 470 is inside, and rawY 450 is outside.
            return (event.rawX < location[0] || event.rawX > location[0] + view.width
                    || event.rawY < location[1] - 40)
        }
    }

    fun finishRecording(isCancel: Boolean) {
        // isRecording is cleared before the recorder is completed. Any onRecordFail that arrives
        // after this point therefore shows no toast.
        isRecording = false
        // Clears window flag 128, which the recording start path is expected to have set.
        activity.window.clearFlags(128)

        if (recorder != null) {
            recorder!!.completeRecord(isCancel)
        }

        voiceTextView.setText(R.string.message_chat_quick_hold_talk)
        voiceTextView.setBackgroundResource(R.drawable.corner_round_rect_white_five_background)
        playAudioLayout.visibility = View.GONE
        timerView.stop()
        // Setting the base to the current time makes the stopped Chronometer read zero again.
        timerView.base = SystemClock.elapsedRealtime()
    }

    fun setTipHighlight(highlight: Boolean) {
        if (highlight) {
            timerTipView.setText(R.string.message_chat_quick_cancel_send)
            timerTipContainer.setBackgroundResource(R.drawable.red_corner_background)
        } else {
            timerTipView.setText(R.string.message_chat_quick_cancel)
            timerTipContainer.setBackgroundResource(0)
        }
    }

    override fun onRecordCancel() {
    }

    override fun onRecordFail() {
        // The toast appears only while a recording is in progress.
        if (isRecording) {
            Toast.makeText(activity, R.string.message_chat_quick_fail_tip, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
        playAudioLayout.visibility = View.GONE
        timerView.stop()
        timerView.base = SystemClock.elapsedRealtime()

        // When the activity is finishing, the timer is still reset, but no dialog is shown.
        if (activity.isFinishing) {
            return
        }

        val message = activity.getString(R.string.message_chat_quick_info)
        val listener: DialogActionListener = object : DialogActionListener {
            override fun onConfirm() {
                // Confirming ends the recording through the recorder using the max time reported
                // by the SDK. Cancelling does nothing.
                recorder?.handleEndRecord(true, maxTime)
            }

            override fun onCancel() {
            }
        }

        val dialog = ActionDialog(activity)
        // Both click listeners wrap the same dialog and the same action listener.
        val positiveClick: View.OnClickListener = MultiActionClickListener(7, dialog, listener)
        val negativeClick: View.OnClickListener = a_2(11, dialog, listener)

        val title: CharSequence? = ""
        // The title is always empty, so the title and content view are hidden.
        if (TextUtils.isEmpty(title)) {
            dialog.titleVisible = false
            dialog.contentView?.visibility = View.GONE
        } else {
            dialog.setTitle(title)
        }
        if (TextUtils.isEmpty(message)) {
            dialog.messageVisible = false
            dialog.messageView?.visibility = View.GONE
        } else if (message != null)  {
            dialog.message = message
            dialog.messageView?.text = message
        }

        dialog.positiveVisible = true
        // TextUtils.isEmpty(null) is true, so the label is always the ok string. The negative
        // button works the same way with the cancel string.
        val positive = if (TextUtils.isEmpty(null)) dialog.context.getString(R.string.ok) else null
        dialog.positiveText = positive
        dialog.positiveColor = -99999999
        dialog.positiveSize = -1.0E8F
        dialog.positiveListener = positiveClick
        dialog.positiveButton?.text = positive
        dialog.positiveButton?.setTextColor(dialog.positiveColor)
        dialog.positiveButton?.textSize = dialog.positiveSize
        dialog.positiveButton?.setOnClickListener(positiveClick)

        dialog.negativeVisible = true
        val negative = if (TextUtils.isEmpty(null)) dialog.context.getString(R.string.cancel) else null
        dialog.negativeText = negative
        dialog.negativeColor = -99999999
        dialog.negativeSize = -1.0E8F
        dialog.negativeListener = negativeClick
        dialog.negativeButton?.text = negative
        dialog.negativeButton?.setTextColor(dialog.negativeColor)
        dialog.negativeButton?.textSize = dialog.negativeSize
        dialog.negativeButton?.setOnClickListener(negativeClick)

        // The dialog cannot be dismissed without choosing a button.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onRecordReady() {
    }

    // 开始录音回调
    override fun onRecordStart(recordFile: File, recordType: RecordType) {
        isRecording = true

        // Recording continues only while isCancelPending is true. Otherwise the recording that
        // just started is cancelled through finishRecording(true).
        if (isCancelPending) {
            setTipHighlight(false)
            voiceTextView.setText(R.string.message_chat_quick_hold_talking)
            voiceTextView.setBackgroundResource(R.drawable.corner_round_rect_white_five_background)
            playAudioLayout.visibility = View.VISIBLE
            timerView.base = SystemClock.elapsedRealtime()
            timerView.start()
        } else {
            finishRecording(true)
        }
    }

    override fun onRecordSuccess(file: File, duration: Long, type: RecordType) {
        // The SDK's file and its duration are passed unchanged to the sender.
        resultCallback.invoke(file, duration)
    }
}
