package app.billing

import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/** The guide screen's Facebook login: the read permissions it asks for, its callback manager, and log-out. */
class ExpertManager {
    val permissions: List<String> = listOf("public_profile")

    /** Receives the login outcome from FacebookResultAdapter. */
    interface ExpertCallback {
        fun onSuccess(loginResult: LoginResult)
        fun onCancel()
        fun onError(graphBaseException: FacebookException)
    }

    object Holder {
        val instance = ExpertManager()
    }

    companion object {
        /** Replaced on every login click; the guide screen hands it its activity results. */
        var callbackManager: CallbackManager? = null

        @JvmStatic
        fun logOut() = LoginManager.getInstance().logOut()
    }
}
