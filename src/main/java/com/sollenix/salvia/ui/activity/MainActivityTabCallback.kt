package com.sollenix.salvia.ui.activity

/**
 * MainActivity's observer of the tab events; kind picks the event: 0 show_home (the tab to show),
 * 1 private_chat_red_dot (the unread IM messages for the chat tab badge).
 */
class MainActivityTabCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val a = activity
        when (kind) {
            0 -> {
                val tab = data as Int
                a.tabHost!!.currentTab = if (tab < a.tabHost!!.tabCount) tab else MainActivity.DEFAULT_TAB_INDEX
            }
            else -> {
                a.unreadMessageCount = data as Int
                a.setupTabs(a.unreadMessageCount + a.unreadQuestionCount, true)
            }
        }
    }
}
