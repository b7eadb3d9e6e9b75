/*
 * Forwards each activity result to LoginManager.onActivityResult together with the callback given
 * at construction.
 */
package app.login

import android.content.Intent
import auth.AuthCallback
import callbacks.CallbackRegistry
import com.facebook.login.LoginManager
import handlers.LoginResultHandler

class LoginActivityResultForwarder(
    val loginHandler: LoginManager,
    request: LoginResultHandler
) : CallbackRegistry.Callback {
    /**
     * Holds the LoginResultHandler passed to the constructor, typed as AuthCallback so it can be
     * handed straight to onActivityResult.
     */
    val request: AuthCallback = request

    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        this.loginHandler.onActivityResult(resultCode, intent, this.request)
    }
}
