/*
 * Forwards a long press to the adapter's listener with the row position and message id, and
 * consumes the event even when no listener is set.
 */
package app.adapter

import android.view.View
import com.sollenix.salvia.entity.SysMessage

class SysMessageLongClickListener(adapter: SysMessageAdapter, position: Int, message: SysMessage) : View.OnLongClickListener {
    val adapter = adapter
    val position = position
    val message = message

    override fun onLongClick(v: View?): Boolean {
        adapter.listener?.let {
            it.onLongClick(position, message.id)
        }
        return true
    }

}
