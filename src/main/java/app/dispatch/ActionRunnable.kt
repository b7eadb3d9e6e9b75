/*
 * Sends the user on from the splash screen when a deferred step fires: a stored login flag chooses
 * between the main activity, which gets an optional uri and a non-empty session id, and the login
 * guide, and the splash activity is finished either way.
 */
package app.dispatch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.util.Pair
import app.util.SpUtils
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.MainActivity
import com.sollenix.salvia.ui.activity.SplashActivity
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

/** Runs one of several deferred actions, selected by [kind]. */
class ActionRunnable(first: Any?, kind: Int, second: Any?, third: Any?) : Runnable {
    /**
     * Selects the branch in run(). The library branches are left out, so every value takes the
     * final one.
     */
    val kind: Int
    /**
     * Fields are shifted from the constructor order: the first argument is stored in fourth, the
     * second in first and the third in second, so run() reads the activity from fourth.
     */
    val fourth: Any? = first
    val first: Any? = second
    val second: Any? = third

    init {
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            else -> {
                val activity = fourth as SplashActivity
                val uri = first as String?
                val sessionId = second as Ref.ObjectRef<*>
                // The login flag defaults to false, so a missing preference sends the user to the
                // login guide.
                if (SpUtils.getDefault().getBoolean("is_login", false)) {
                    val intent = Intent()
                    intent.setClass(activity, MainActivity::class.java)
                    intent.addFlags(536870912)
                    intent.addFlags(262144)
                    if (uri != null) {
                        intent.putExtra("uri", uri)
                    }
                    if ((sessionId.element as CharSequence).length > 0) {
                        intent.putExtra("sessionId", sessionId.element as String?)
                    }
                    activity.startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.setClass(activity, GuideLoginActivity::class.java)
                    activity.startActivity(intent)
                }
                // Finishing runs on both paths, so the splash activity closes after whichever
                // screen was started.
                activity.finish()
            }
        }
    }
}
