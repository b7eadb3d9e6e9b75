/*
 * After each scroll event, asks the activity to load history older than the first message. This
 * happens only when the message list can no longer scroll up and the adapter holds messages.
 */
package com.sollenix.salvia.ui.activity

import androidx.recyclerview.widget.RecyclerView

class ImChatScrollListener(private val activity: NewImChatActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // canScrollVertically(-1) is false only when the list is at its top.
        val canScrollVertically = activity.binding.messageList.canScrollVertically(-1)
        if (canScrollVertically) {
            return
        }
        val adapter = activity.messageAdapter
        // isNullOrEmpty covers both a missing adapter and an empty message list.
        if (adapter?.messages.isNullOrEmpty()) {
            return
        }
        val messageAdapter = activity.messageAdapter
        val itemData0 = messageAdapter?.messages?.get(0)
        if (itemData0 != null) {
            activity.loadHistory(itemData0)
        }
    }
}
