/*
 * Toggles a recent contact's top marker, kept in its tag, when chosen in a dialog: a non-zero tag
 * is cleared to 0, otherwise the current time in milliseconds becomes the tag, then the contact is
 * saved and the list reloaded.
 */
package app.fragments.handlers

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import app.ui.dialog.ChoiceDialog

class RecentContactTagCallback(
    private val contact: RecentContact, private val fragment: NewMessageFragment
) : ChoiceDialog.ChoiceAction {

    override fun onSelected() {

        val topContact = contact

        val isTop = topContact.tag != 0L

        if (isTop) {
            topContact.tag = 0L

        } else {
            topContact.tag = System.currentTimeMillis()
        }

        NIMClient.getService(MsgService::class.java).updateRecent(topContact)
        fragment.loadRecentContacts()
    }
}
