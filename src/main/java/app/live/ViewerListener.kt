package app.live

import app.api.ApiException

/** Told the outcome of a mute or block the viewer list asked for. */
interface ViewerListener {
    fun showError(apiException: ApiException)

    fun sendStatusMessage(targetUid: Int, type: Int, state: Boolean)
}
