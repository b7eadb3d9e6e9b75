package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.ActionRunnable
import kotlin.jvm.internal.Ref

/** The launcher: hands a deep link's uri and sessionId on to the screen that ActionRunnable's last branch picks. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data?.toString() ?: intent.getStringExtra("uri")
        val sessionId = Ref.ObjectRef<String>()
        sessionId.element = intent.getStringExtra("sessionId") ?: ""
        Handler(Looper.getMainLooper()).post(ActionRunnable(this, 1, uri, sessionId))
    }
}
