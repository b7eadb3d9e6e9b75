/*
 * Each progress value is logged, the image button is re-enabled, and the auth_label template is
 * formatted with the progress number and shown as a toast.
 */
package com.sollenix.salvia.ui.activity

import android.util.Log
import com.sollenix.salvia.R

class ImUploadProgressHandler(private val activity: NewImChatActivity) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        Log.e("TAG", "=====$progress")
        activity.binding.imageButton.isEnabled = true
        val template = activity.getString(R.string.auth_label)
        val message = String.format(template, progress)
        activity.showToast(message)
    }
}
