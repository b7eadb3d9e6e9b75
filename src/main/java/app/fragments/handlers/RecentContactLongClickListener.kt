/*
 * Builds a two-item choice dialog for a recent contact: one item deletes it at its position, the
 * other toggles its tag.
 */
package app.fragments.handlers

import app.adapter.MessageListAdapter
import app.ui.dialog.ChoiceDialog
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.NewMessageFragment

class RecentContactLongClickListener(private val fragment: NewMessageFragment) : MessageListAdapter.OnItemClickListener {
    override fun onItemClick(data: RecentContact, position: Int) {
        val dialog = ChoiceDialog(fragment.activity)
        val string1 = fragment.getString(R.string.delete_message_msg)
        dialog.addItem(string1, RecentContactDeleteCallback(position, data, fragment))
        // A tag of 0 offers marking the contact important; any other tag offers cancelling that
        // mark.
        val tagText = if(data.tag == 0L) {
          R.string.important_msg
        } else {
          R.string.important_msg_cancel
        }
        val string2 = fragment.getString(tagText)
        dialog.addItem(string2, RecentContactTagCallback(data, fragment))
        dialog.show()
    }
}
