/*
 * Opens the user license page through GuideLoginActivity.openWebPage when the span is tapped, and
 * draws it underlined in a resource color.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import compat.ContextColorCompat

class UserLicenseSpan(private val activity: GuideLoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = "https://m.app.example/agreement/app/user_license"
        val guideActivity = activity
        run {
            GuideLoginActivity.openWebPage(guideActivity, url)
            return
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // super runs first, so the color and underline set after it replace the default link
        // styling.
        super.updateDrawState(ds)
        ds.color = ContextColorCompat.getColor(activity, 2131100663)
        ds.isUnderlineText = true
    }
}
