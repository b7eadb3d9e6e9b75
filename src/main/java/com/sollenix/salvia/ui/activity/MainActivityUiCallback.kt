package com.sollenix.salvia.ui.activity

import android.view.View
import android.widget.RelativeLayout
import app.util.SessionCache
import app.util.StatusBarHelper
import com.sollenix.salvia.R
import compat.ContextColorCompat
import config.AppConfig

/**
 * MainActivity's observer of the guide, tab and minimised-screen events; kind picks the event:
 * 0 show_question_guide, 1 refreshTab, 2 action_min, 3 system_message_red_dot.
 */
class MainActivityUiCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val a = activity
        when (kind) {
            0 -> showGuide(a, a.searchLayout, data as Int)
            1 -> {
                // The feature flags arrived after the tabs were built: the tabs are built again
                // with them, the fragments of the old set removed.
                if (a.questionEnabled != AppConfig.questionEnabled || a.divineEnabled != AppConfig.divineEnabled) {
                    a.questionEnabled = AppConfig.questionEnabled
                    a.divineEnabled = AppConfig.divineEnabled
                    val host = a.tabHost!!
                    val transaction = a.supportFragmentManager.beginTransaction()
                    host.fragments.forEach { transaction.remove(it) }
                    transaction.commitNow()
                    host.addedTags.clear()
                    a.setupTabs(a.unreadMessageCount + a.unreadQuestionCount, false)
                    host.currentTab = if (a.defaultTab < host.tabCount) a.defaultTab else MainActivity.DEFAULT_TAB_INDEX
                }
            }
            2 -> {
                // A live room or a call minimised shows the button that returns to it; closed, the
                // button goes and back no longer returns to it.
                val action = data as String?
                if ("action_live_min" == action || "action_chat_min" == action) {
                    a.floatButton.visibility = View.VISIBLE
                } else if ("action_close" == action) {
                    SessionCache.setAction("")
                    a.floatButton.visibility = View.GONE
                }
            }
            else -> {
                a.unreadQuestionCount = data as Int
                a.setupTabs(a.unreadMessageCount + a.unreadQuestionCount, true)
            }
        }
    }
}

/**
 * Shows a guide layer of MainActivity with its content from the screen height y of the view it
 * points at, the bars dimmed with it; its click hides it and sets the bars back.
 */
internal fun showGuide(activity: MainActivity, guide: RelativeLayout, y: Int) {
    guide.setPadding(0, y, 0, 0)
    guide.visibility = View.VISIBLE
    StatusBarHelper.setStatusBarColor(activity, R.color.guide_mask)
    activity.window.navigationBarColor = ContextColorCompat.getColor(activity, R.color.guide_mask)
}
