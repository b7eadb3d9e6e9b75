/*
 * Handles two buttons on TarotSignActivity: mode 0 closes the screen. Any other mode hides the
 * sign buttons and opens the system app-details settings page for this app's package in a new
 * task.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View

class TarotSignClickListener(val activity: TarotSignActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.binding.signButtonLayout.visibility = View.INVISIBLE
                val intent: Intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.setData(Uri.fromParts("package", activity.packageName, null))
                activity.startActivity(intent)
            }
        }
    }
}
