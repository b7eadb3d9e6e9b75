/*
 * Each of Facebook's three login outcomes goes to the ExpertCallback method of the same name,
 * passed on unchanged, with nothing added or dropped.
 */
package billing

import app.billing.ExpertManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/** Hands the Facebook login outcome to the guide screen's callback. */
class FacebookResultAdapter(private val callback: ExpertManager.ExpertCallback) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) = callback.onSuccess(result)

    override fun onCancel() = callback.onCancel()

    /**
     * The error reaches the callback as the same exception object.
     */
    override fun onError(error: FacebookException) = callback.onError(error)
}
