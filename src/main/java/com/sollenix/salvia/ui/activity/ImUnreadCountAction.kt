/*
 * Given an unread count, hides the keyboard and shows a toast made by formatting the im_unread_tip
 * string with that count.
 */
package com.sollenix.salvia.ui.activity

import android.util.Log
import com.sollenix.salvia.R

class ImUnreadCountAction(
    private val activity: NewImChatActivity
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        activity.hideKeyboard()
        Log.e("TAG", "======$value")

        val message = String.format(
            activity.getString(R.string.im_unread_tip),
            value
        )

        activity.showToast(message)
    }

}
