/*
 * Makes the guide login background and description views visible when their AppConfig flags are
 * on. The string argument is unused, and no view is hidden here.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import config.AppConfig

class GuideLoginVisibilityHandler(private val activity: GuideLoginActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (AppConfig.facebookEnabled) {
            activity.binding.background.visibility = View.VISIBLE
        }
        if (AppConfig.showDescText) {
            activity.binding.descText.visibility = View.VISIBLE
        }
    }
}
