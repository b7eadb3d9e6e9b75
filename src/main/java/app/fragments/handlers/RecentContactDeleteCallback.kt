/*
 * Runs when the user confirms deleting a recent conversation. The contact is removed from the IM
 * recent list, its server and local history are cleared, its row leaves the adapter,
 * recommendations load if no rows remain, and the unread badge total drops.
 */
package app.fragments.handlers

import android.view.View
import app.event.EventBus
import app.ui.dialog.ChoiceDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import java.util.ArrayList

class RecentContactDeleteCallback(
    private val itemPosition: Int, private val contact: RecentContact,
    private val fragment: NewMessageFragment
) : ChoiceDialog.ChoiceAction {

    override fun onSelected() {
        val deletedContact = contact
        val service = NIMClient.getService(MsgService::class.java)
        service.deleteRecentContact(deletedContact)
        NIMClient.getService(MsgService::class.java)
            .clearServerHistory(deletedContact.contactId, deletedContact.sessionType)
        // 联合清理本地消息记录
        NIMClient.getService(MsgService::class.java)
            .clearChattingHistory(deletedContact.contactId, deletedContact.sessionType)
        val adapter = fragment.recentContactAdapter
        if (adapter != null) {
            val messages: ArrayList<RecentContact>? = adapter.recentContacts
            if (messages != null) {
                // itemPosition must still match the adapter's list index; the row is removed in
                // place before the adapter is notified.
                messages.removeAt(itemPosition)
            }
        }
        val listAdapter = fragment.recentContactAdapter
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged()
        }
        val currentAdapter = fragment.recentContactAdapter
        if (currentAdapter != null && currentAdapter.recentContacts != null) {
            val messages: ArrayList<RecentContact>? = currentAdapter.recentContacts
            var shouldRefreshRecommend = false
            // An empty list, or a missing adapter or list, triggers loadRecommend; otherwise the
            // search text is hidden.
            if (messages != null && messages.size == 0) {
                shouldRefreshRecommend = true
            }
            if (!shouldRefreshRecommend) {
                fragment.binding.searchText.visibility = View.GONE
            }else{
                // 加载推荐
                fragment.loadRecommend()
            }
        } else {
            // 加载推荐
            fragment.loadRecommend()
        }

        // 显示消息总数
        if (deletedContact.unreadCount > 0) {
            // Example: a total of 7 with 3 unread in the deleted chat posts 4 on
            // private_chat_red_dot; a chat with no unread messages leaves the badge alone.
            fragment.unreadCount = fragment.unreadCount - deletedContact.unreadCount
            EventBus.post("private_chat_red_dot", fragment.unreadCount)
        }
    }
}
