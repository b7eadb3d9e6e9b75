/*
 * Hides the soft keyboard of the chat input on every scroll state change, both when a scroll
 * starts and when it settles.
 */
package com.sollenix.salvia.ui.activity

import androidx.recyclerview.widget.RecyclerView

import app.util.KeyboardHelper

class ImChatScrollStateListener(private val activity: NewImChatActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        KeyboardHelper.hideKeyboard(activity, activity.binding.inputBox)
    }
}
