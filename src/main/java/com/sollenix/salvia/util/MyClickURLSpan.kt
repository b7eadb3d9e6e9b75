/*
 * Opens a link through AppHelper.openUri and draws it in a fixed color without underline. Both
 * steps read the static appContext, which must be set before the span is drawn, and must be an
 * Activity before it is clicked.
 */
package com.sollenix.salvia.util

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import app.util.AppHelper
import com.sollenix.salvia.R
import compat.ContextColorCompat

class MyClickURLSpan(url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        if (url.isNullOrEmpty()) return
        AppHelper.openUri((appContext as Activity), url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // If appContext is null, the !! throws here.
        ds.linkColor = appContext?.let { ContextColorCompat.getColor(it, R.color.skin_1A2F87FF) }!!
        ds.isUnderlineText = false
    }

    companion object {
        @JvmField
        var appContext: Context? = null
    }
}
