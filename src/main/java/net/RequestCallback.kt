package net

import app.api.ApiException

/** The result of a request, read into T: a success or a failure, then the end. */
interface RequestCallback<T> {
    fun onSuccess(t: T)

    fun onFailure(apiException: ApiException)

    fun onFinish()
}
