/*
 * Handles the permission result for the voice screen. A full grant opens a deep link and finishes
 * the activity, while a partial grant only shows a toast. A denial shows a toast, and when the
 * system will not ask again it also opens the app's settings page for those permissions.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast

import app.util.AppHelper

import java.util.ArrayList

import permission.PermissionCallback
import permission.PermissionRequest

class VoicePermissionCallback(private val activity: VoiceAccompanyActivity, private val deepLinkParam: String) : PermissionCallback {
    override fun onGranted(permissions: ArrayList<String>, forever: Boolean) {
        // With every permission granted, leaves through a deep link whose scheme comes from a
        // string resource and carries deepLinkParam, then closes this screen.
        if (forever) {
            AppHelper.openUri(activity, "${activity.getString(2131952432)}://voice?intent=$deepLinkParam")
            activity.finish()
        } else {
            // When only some permissions are granted, a toast is shown and the screen stays open.
            val toast = activity.getString(2131952262)
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDenied(permissions: ArrayList<String>, doNotShowAgain: Boolean) {
        // Once the user has chosen not to be asked again, the system shows no more prompts, so the
        // settings page is opened instead.
        if (doNotShowAgain) {
            val toast = activity.getString(2131952265)
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
            PermissionRequest.openSettings(activity, permissions)
        } else {
            val toast = activity.getString(2131952202)
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
        }
    }
}
