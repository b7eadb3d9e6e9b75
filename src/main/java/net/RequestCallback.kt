package net

import app.api.ApiException

/** The outcome of a request handed on by its subscriber: a result or an error, then the end. */
interface RequestCallback<T> {
    fun onFinish()

    fun onFailure(apiException: ApiException)

    fun onSuccess(t: T)
}
