package app.callback

import app.api.ApiException

/** The stages of a request or upload whose result is handed on: started, succeeded, failed. */
interface ResultCallback2<T> {
    fun onStart()

    fun onSuccess(t: T?)

    fun onFailure(e: ApiException)
}
