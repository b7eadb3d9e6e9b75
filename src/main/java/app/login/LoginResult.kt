/*
 * Value holder for a login outcome: the access token, an optional authentication token, and the
 * permissions newly granted and newly denied.
 */
package app.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

data class LoginResult(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken?,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
