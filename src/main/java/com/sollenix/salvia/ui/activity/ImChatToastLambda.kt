/*
 * Callback that takes a duration, logs it and shows it as a toast, formatted into the kick-off
 * hint string.
 */
package com.sollenix.salvia.ui.activity

import android.util.Log
import com.sollenix.salvia.R

class ImChatToastLambda(private val activity: NewImChatActivity) :
    Function1<Int, Unit> {
    override fun invoke(duration: Int) {
        Log.e("TAG","======$duration")
        activity.showToast(
            String.format(
                activity.getString(R.string.kick_off_default_hint),
                duration
            )
        )
    }

}
