package com.sollenix.salvia.ui.activity

import android.content.Intent
import com.sollenix.salvia.R

/**
 * MainActivity's observer of the ask guide, IM login and share events; kind picks the event:
 * 0 show_ask_guide, 1 nim_logined, 2 share.
 */
class MainActivityDataCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val a = activity
        when (kind) {
            0 -> showGuide(a, a.chatLayout, data as Int)
            // Logged in to IM: the unread messages can be counted now.
            1 -> MainStartupTask(a, 1).run()
            else -> {
                if (a.isFinishing) {
                    return
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, data as String?)
                a.startActivity(Intent.createChooser(intent, a.resources.getString(R.string.post_share_label)))
            }
        }
    }
}
