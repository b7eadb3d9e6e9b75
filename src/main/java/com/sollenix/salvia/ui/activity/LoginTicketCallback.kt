/*
 * Handles the response of a ticket request on the login screen. On success the "data" string is
 * AES-decrypted and parsed as JSON, its ticket is stored on the activity, and a hint toast is
 * shown. On failure the countdown is reset and the error code picks the reaction: 400 opens a
 * full-screen dialog whose done button is given a finish listener, 428 shows a message dialog, and
 * anything else shows a toast.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import app.api.ApiException
import app.api.BaseObserver
import app.dispatch3.ActionDispatcher
import app.util.AesUtils
import app.util.DismissOnTapListener
import app.util.DoneCallback
import app.ui.Toaster
import dialog.DialogUtils
import org.json.JSONObject

class LoginTicketCallback(
    private val activity: LoginActivity
) : BaseObserver<JsonObject>() {

    override fun onSuccess(jsonObj: JsonObject) {
        // The dialog is dismissed before the isFinishing check, so it closes even when the method
        // returns early.
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        // Missing or empty data leaves activity.ticket unchanged and shows no toast.
        if (jsonObj.has("data")) {
            val encrypted = jsonObj.get("data").asString
            if (!TextUtils.isEmpty(encrypted)) {
                val decrypt = AesUtils.decrypt(encrypted)
                val actionData = JSONObject(decrypt)
                activity.ticket = actionData.optString("ticket")
                val ticket = activity.getResources().getString(R.string.hint_limit_ticket)
                Toaster(activity, ticket).show2()
            }
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onFailure(error: ApiException) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        // The countdown is reset for every error code before the code is checked.
        activity.binding.countDown.resetCountdown()
        val errorCode = error.code
        when (errorCode) {
            400 -> {
                showTip()
            }

            428 -> {
                // The dialog has an empty title, and its OK button is handled by ActionDispatcher
                // with action 17.
                DialogUtils.showMessage(
                    activity,
                    "",
                    error.message,
                    activity.getResources().getString(R.string.button_ok),
                    ActionDispatcher(activity, 17)
                )
            }

            else -> {
                val name = error.message
                Toaster(activity, name).show2()
            }
        }
    }

    private fun showTip() {
        val finishListener: DoneCallback = FinishLoginListener(activity)
        if (!activity.isFinishing()) {
            val dialog = Dialog(activity, R.style.FullScreenDialog)
            val inflate: View = LayoutInflater.from(activity).inflate(R.layout.dialog_ban, null)
            dialog.setContentView(inflate)
            // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
            dialog.getWindow()!!.setLayout(
                -1,
                -2
            )
            val window: Window? = dialog.getWindow()
            if (null != window) {
                window.addFlags(Int.MIN_VALUE)
            }
            val ivBack: ImageView = inflate.findViewById(R.id.iv_back)
            val tvDone: TextView = inflate.findViewById(R.id.tv_done)
            // The finish listener is handed only to the done button's handler, not to the back
            // icon's.
            ivBack.setOnClickListener(DismissOnTapListener(dialog, 0))
            tvDone.setOnClickListener(
                com.google.android.material.snackbar.a_2(
                    13,
                    dialog,
                    finishListener
                )
            )
            dialog.show()
        }
    }

    /**
     * A DoneCallback that finishes the login activity when onDone is called.
     */
    class FinishLoginListener(
        private val activity: LoginActivity
    ) : DoneCallback {
        override fun onDone() {
            activity.finish()
        }
    }
}
