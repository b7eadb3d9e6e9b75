/*
 * When the dialog button is clicked, it stores listType as the activity's selectedIndex and
 * reloads messages with the stored keyword; the which argument is not checked.
 */
package com.sollenix.salvia.ui.activity

import dialog.MessageDialog

class SystemMsgDeleteListener(
    private val activity: SystemMsgActivity,
    private val listType: Int,
    private val keyword: String
) : MessageDialog.ButtonListener {

    override fun onClick(which: Int) {
        activity.selectedIndex = listType
        activity.loadMessages(keyword)
    }
}
