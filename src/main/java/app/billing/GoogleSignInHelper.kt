/*
 * Configures a Google sign-in client and turns the activity result of a sign-in intent into a
 * success or failure on a SignInCallback. init must run before sign-in starts: it builds a client
 * that requests an ID token for the app's default web client id plus the email, and stores the
 * FirebaseAnalytics instance that failure logging uses. handleSignInResult ignores any result
 * whose requestCode differs from the GOOGLE_LOGIN value the caller passes in. signOut acts on
 * whichever client init last stored.
 */
package app.billing

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.auth.SignInCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R

@SuppressLint("StaticFieldLeak")
object GoogleSignInHelper {
    var googleSignInClient: GoogleSignInClient? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    @JvmStatic
    fun init(context: Context) {
        // Signing out first ends the session of a client from an earlier init; on the first call
        // the client is still null and nothing happens.
        signOut()
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    @JvmStatic
    fun handleSignInResult(requestCode: Int, data: Intent?, GOOGLE_LOGIN: Int, callback: SignInCallback) {
        if (requestCode == GOOGLE_LOGIN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                Log.d("TAG", "firebaseAuthWithGoogle")
                val idToken = account!!.idToken
                // A null or empty token counts as failure, so onSignInSuccess only receives a
                // non-empty token.
                if (idToken != null && idToken.isNotEmpty()) {
                    callback.onSignInSuccess(account.idToken)
                } else {
                    callback.onSignInFailed("idToken Access failed")
                }
            } catch (e: ApiException) {
                // Google Sign In failed
                Log.w("TAG", "Google sign in failed", e)
                val bundle = Bundle()
                // The status code and message are joined with "---" into one analytics parameter;
                // the event is skipped if init never ran.
                bundle.putString("error_code", "${e.statusCode}---${e.message}")
                firebaseAnalytics?.logEvent("login_google_failed", bundle)
                callback.onSignInFailed("Google sign in failed " + e.localizedMessage)
            }
        }
    }

    @JvmStatic
    fun signOut() {
        googleSignInClient?.signOut()
    }
}
