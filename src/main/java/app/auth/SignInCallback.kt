package app.auth

/** The outcome of a Google sign-in: the account's id token, or why there is none. */
interface SignInCallback {
    fun onSignInSuccess(idToken: String?)

    fun onSignInFailed(msg: String?)
}
