/*
 * Turns a long press on a recent-contact row into the host adapter's item-click callback, and
 * consumes the press even when no contact is bound.
 */
package app.adapter

import android.view.View
import com.netease.nimlib.sdk.msg.model.RecentContact

class ContactLongClickListener(val contact: RecentContact?, val host: MessageListAdapter, val position: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (contact != null) {
            host.listener?.onItemClick(contact, position)
        }
        return true
    }
}
