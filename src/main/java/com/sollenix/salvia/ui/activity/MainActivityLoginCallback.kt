package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.text.TextUtils
import app.ui.Toaster
import app.util.LoginHelper

/**
 * MainActivity's observer of the session events; kind picks the event: 0 log_out (the server
 * refused the token, with its message), 1 change_mine_table.
 */
class MainActivityLoginCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val a = activity
        when (kind) {
            0 -> {
                if (a.isFinishing) {
                    return
                }
                val message = data as String?
                if (!TextUtils.isEmpty(message)) {
                    Toaster(a, message!!).show2()
                }
                LoginHelper.logout2(a)
                // A new task without the screens of the session that ended.
                val intent = Intent(a, GuideLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                a.startActivity(intent)
                a.finish()
            }
            // Back from a page opened from the home tab: the Mine tab, the last one, is shown.
            else -> a.tabHost!!.currentTab = a.tabHost!!.tabCount - 1
        }
    }
}
