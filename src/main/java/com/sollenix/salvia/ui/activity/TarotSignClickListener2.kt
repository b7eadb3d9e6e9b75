package com.sollenix.salvia.ui.activity

import android.view.View
import com.sollenix.salvia.R
import app.util.AppHelper

class TarotSignClickListener2(
    private val activity: TarotSignActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Opens the app's own scheme ticket URI with an empty JSON intent.
            0 -> {
                val uri: String =
                    activity.getResources().getString(R.string.sollenix_uri) + "://ticket?intent={}"
                AppHelper.openUri(activity, uri)
            }

            else -> {
                // INVISIBLE rather than GONE, so the button keeps its layout space.
                activity.binding.actionButton.setVisibility(View.INVISIBLE)
            }
        }
    }
}
