/*
 * Handles the reply to an app-update check for MainActivity and may show a non-cancelable upgrade
 * dialog. The Gson object is turned back into text and reparsed with org.json, so optInt and
 * optString give 0 or empty defaults for missing keys. The dialog appears only when version_status
 * and show_popup are both 1. It is also gated by a per-version boolean in the app_update
 * preferences, which defaults to true. The start and failure callbacks do nothing.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiException
import app.api.BaseObserver
import app.listeners.ClickRouter
import app.util.SpUtils
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.AppUpdateEntity
import org.json.JSONObject

class AppUpdateCallback(private val mainActivity: MainActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
    }

    override fun onSuccess(jsonObject: JsonObject) {
        if (!mainActivity.isFinishing) {
            val json = jsonObject.toString()
            Log.e("TAG", json)
            val appUpdateEntity = AppUpdateEntity()
            JSONObject(json).apply {
                val versionStatus = optInt("version_status")
                appUpdateEntity.version_status = optInt("version_status")
                // Only status 1 fills the remaining fields. Any other status leaves show_popup at
                // the entity default, and the check below returns.
                if (versionStatus == 1) {
                    appUpdateEntity.id = optInt("id")
                    appUpdateEntity.version_code = optInt("version_code")
                    val versionName = optString("version_name")
                    appUpdateEntity.version_name = versionName
                    val changes = optString("changes")
                    appUpdateEntity.changes = changes
                    val url = optString("url")
                    appUpdateEntity.url = url
                    appUpdateEntity.show_popup = optInt("show_popup")
                    appUpdateEntity.force_update = optInt("force_update")
                }
            }
            if (appUpdateEntity.version_status != 1 || appUpdateEntity.show_popup != 1) {
                return
            }
            // The key joins the version code with a fixed suffix, so version 42 reads
            // "42showUpdateDialog". Each version has its own flag, and a missing key counts as
            // true.
            if (SpUtils.getInstance("app_update").getBoolean(appUpdateEntity.version_code.toString() + "showUpdateDialog", true)) {
                // Checks again that the activity is not finishing just before building a Dialog
                // tied to it.
                if (!mainActivity.isFinishing) {
                    val dialog = Dialog(mainActivity, R.style.MyDialog)
                    val contentView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_app_upgrade, null as ViewGroup?)
                    dialog.setContentView(contentView)
                    dialog.setCancelable(false)
                    // Sets full width and wrap-content height.
                    dialog.window!!.setLayout(-1, -2)
                    dialog.window?.addFlags(Int.MIN_VALUE)
                    val cancelView = contentView.findViewById<ImageView>(R.id.iv_cancel)
                    val versionView = contentView.findViewById<TextView>(R.id.tv_version)
                    val infoView = contentView.findViewById<TextView>(R.id.tv_info)
                    val updateView = contentView.findViewById<TextView>(R.id.tv_update)
                    versionView.setText("v" + appUpdateEntity.version_name)
                    infoView.setText(appUpdateEntity.changes)
                    // A forced update hides the cancel icon. Since the dialog is also
                    // non-cancelable, the update button is then the only control left.
                    if (appUpdateEntity.force_update == 1) {
                        cancelView.setVisibility(8)
                    }
                    updateView.setOnClickListener(ClickRouter(mainActivity, 24))
                    cancelView.setOnClickListener(MultiActionClickListener2(9, appUpdateEntity, dialog))
                    if (!dialog.isShowing()) {
                        dialog.show()
                    }
                }
            }
        }
    }

    override fun onFailure(e: ApiException) {
    }
}
