/*
 * Click listener for live channel controls. The action code picks sharing, the exit dialog,
 * nothing, hiding the enter banner, or, for any other code, toggling local microphone mute through
 * the RTC engine.
 */
package app.fragments.handlers

import android.content.Intent
import android.view.View
import app.util.LiveRoomManager
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.LiveChannelFragment

class LiveChannelActionListener(
    private val fragment: LiveChannelFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            ACTION_SHARE -> {
                // 分享链接
                fragment.hostActivity?.let { act ->
                    if (act.isFinishing) return
                    // Reached only when the host activity exists and is not finishing; a finishing
                    // one returns from onClick at once.
                    shareUrl()
                }
            }

            ACTION_EXIT -> fragment.showExitDialog()

            ACTION_NOOP -> Unit

            ACTION_DISMISS -> fragment.layoutEnterBanner.visibility = View.GONE

            else -> {
                // MUTE: 本地静音
                fragment.micMuted = !fragment.micMuted
                // The flag is flipped first and passed to muteLocalAudioStream; a negative return
                // code means the engine rejected the change.
                val ret = fragment.chatManager!!.rtcEngine!!.muteLocalAudioStream(fragment.micMuted)
                if (ret < 0) {
                    LiveRoomManager.showToast(
                        fragment.hostActivity!!.getString(R.string.settings_save_failed)
                    )
                    // Flips the flag back so it keeps matching the engine's state; the icon is
                    // left as it was.
                    fragment.micMuted = !fragment.micMuted // 回滚
                } else {
                    // Only a successful call updates the icon: image_569 while muted, image_425
                    // otherwise.
                    if (fragment.micMuted) {
                        fragment.ivMic.setImageResource(R.drawable.image_569)
                    } else {
                        fragment.ivMic.setImageResource(R.drawable.image_425)
                    }
                }
            }
        }
    }

    fun shareUrl() {
        if (fragment.hostActivity == null || fragment.hostActivity!!.isFinishing) return
        val act = fragment.hostActivity!!
        // The shared text is the fragment's lastGiftText, sent as a plain-text ACTION_SEND through
        // a system chooser titled with post_share_label.
        val url = fragment.lastGiftText


        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        act.startActivity(
            Intent.createChooser(
                shareIntent,
                act.resources.getString(R.string.post_share_label)
            )
        )
    }

    companion object {
        private const val ACTION_SHARE = 0
        private const val ACTION_EXIT = 1
        private const val ACTION_NOOP = 2
        private const val ACTION_DISMISS = 3
    }
}
