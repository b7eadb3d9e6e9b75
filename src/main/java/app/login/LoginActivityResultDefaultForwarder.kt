/*
 * Forwards each result code and intent to LoginManager.onActivityResult. It passes null where
 * LoginActivityResultForwarder passes its callback.
 */
package app.login

import android.content.Intent
import callbacks.CallbackRegistry
import com.facebook.login.LoginManager

class LoginActivityResultDefaultForwarder(
    val loginHandler: LoginManager
) : CallbackRegistry.Callback {
    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        this.loginHandler.onActivityResult(resultCode, intent, null)
    }
}
