package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.ActionRunnable
import app.util.AppHelper
import kotlin.jvm.internal.Ref

/**
 * The launcher: asks the server's feature switches (AppConfig), and after 2 s, the time within which
 * the first screens read them as they are built (later answers post "refreshTab"), hands a deep
 * link's uri and sessionId on to the screen that ActionRunnable's last branch picks.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data?.toString() ?: intent.getStringExtra("uri")
        val sessionId = Ref.ObjectRef<String>()
        sessionId.element = intent.getStringExtra("sessionId") ?: ""
        AppHelper.refreshStatusFlags()
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 1, uri, sessionId), 2000L)
    }
}
