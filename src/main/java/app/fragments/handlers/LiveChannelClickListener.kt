/*
 * Click listener for the live channel screen whose action code selects one of six paths:
 * confirming exit, showing the exit confirmation dialog, requesting image and camera permissions
 * before picking a photo, minimizing the live room, showing the magic voice dialog, or, for any
 * other code, following the viewed user. The permission, minimize and magic voice paths first
 * check that the host activity exists and is not finishing.
 */
package app.fragments.handlers

import android.Manifest
import android.view.View
import app.event.EventBus
import permission.PermissionList
import permission.PermissionRequest
import app.util.SessionCache
import app.util.SpUtils
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.dialog.LiveMagicVoieDialog
import dialog.DialogUtils
import listeners.FragmentDialogListener

class LiveChannelClickListener(
    private val fragment: LiveChannelFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            ACTION_EXIT_CONFIRM -> {
                // The exit dialog is dismissed before exitLive is called with the string
                // noFollowFinish.
                fragment.exitDialog!!.dismiss()
                fragment.exitLive("noFollowFinish")
            }

            ACTION_EXIT_DIALOG -> {
                val activity = fragment.hostActivity!!
                // The confirm button is wired to FragmentDialogListener with code 2; cancel gets
                // no listener.
                DialogUtils.showMessageWithAction(
                    activity, activity.getString(R.string.llo),
                    fragment.hostActivity!!.getString(R.string.live_exit_tips),
                    fragment.hostActivity!!.getString(R.string.confirm),
                    FragmentDialogListener(fragment, 2),
                    fragment.hostActivity!!.getString(R.string.cancel),
                    null
                )
            }

            ACTION_API_CLICK -> {
                val activity = fragment.hostActivity
                if (activity != null && !activity.isFinishing) {
                    // Image-read and camera permissions are requested together;
                    // LiveChannelPermissionCallback opens the picker only when all of them are
                    // granted.
                    val permissions = PermissionList.of(
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA
                        )
                    )
                    val request = PermissionRequest(fragment.getActivity())
                    request.permission(permissions)
                    request.request(LiveChannelPermissionCallback(fragment))
                }
            }

            ACTION_WINDOW -> {
                val activity = fragment.hostActivity
                if (activity != null && !activity.isFinishing) {
                    // Minimizing records action_live_min in SessionCache, stores the current
                    // channel under the channel key in SpUtils, then posts action_min on the event
                    // bus.
                    SessionCache.setAction("action_live_min")
                    val channelName = fragment.livePreEntity!!.channel
                    SpUtils.getDefault().putString2("channel", channelName)
                    EventBus.post("action_min", "action_live_min")
                }
            }

            ACTION_MAGIC_VOICE -> {
                val activity = fragment.hostActivity
                if (activity == null || activity.isFinishing) return
                // The dialog is built once and cached on the fragment, with item clicks sent to
                // LiveCloseDialogListener; later taps reuse the same instance.
                if (fragment.magicVoiceDialog == null) {
                    fragment.magicVoiceDialog =
                        LiveMagicVoieDialog().apply {
                            itemClickListener = LiveCloseDialogListener(fragment)
                        }
                }
                // The host activity is checked again just before the dialog is shown on its
                // support fragment manager.
                val activity2 = fragment.hostActivity
                if (activity2 == null || activity2.isFinishing) return

                val dialog = fragment.magicVoiceDialog!!
                dialog.show(fragment.getActivity()!!.supportFragmentManager, dialog.fragmentTag)
            }

            else -> fragment.followUser(fragment.viewedUser!!.uid.toString())
        }
    }

    companion object {
        private const val ACTION_EXIT_CONFIRM = 0
        private const val ACTION_API_CLICK = 1
        private const val ACTION_WINDOW = 2
        private const val ACTION_EXIT_DIALOG = 3
        private const val ACTION_MAGIC_VOICE = 4
    }

}
