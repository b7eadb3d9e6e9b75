/*
 * Turns an API response into user feedback. Status "0" shows a success toast and hides the given
 * TextView, and any other status toasts the server's message. A failure toasts the error text.
 */
package app.util

import android.app.Activity
import android.widget.TextView
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.R

/**
 * 请求回调
 * @-Description :
 */
class ResponseCallback(
    var context: Activity, var textView: TextView
) :
    BaseObserver<Any?>() {
    override fun onStart() {}

    override fun onSuccess(`object`: Any?) {
        val jsonObject = `object` as JsonObject
        // No toast or view change happens once the activity is finishing. The cast above still
        // runs first and requires a JsonObject.
        if (context.isFinishing) {
            return
        }
        // The status is compared as a string, so a numeric 0 also matches once read with
        // getAsString.
        val status: String = jsonObject.get("status").getAsString()
        if ("0" == status) {
            android.widget.Toast.makeText(
                context,
                context.getResources().getString(R.string.code_success),
                android.widget.Toast.LENGTH_SHORT
            ).show()
            textView.visibility = android.view.View.GONE
        } else {
            android.widget.Toast.makeText(
                context,
                jsonObject.get("message").getAsString(),
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onFailure(e: ApiException) {
        // Failures are likewise silent for a finishing activity.
        if (context.isFinishing) {
            return
        }
        android.widget.Toast.makeText(context, e.errorMessage, android.widget.Toast.LENGTH_SHORT)
            .show()
    }

}
