/*
 * An observer whose start, success and failure handlers all do nothing, so the response it
 * receives is discarded.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

class JsonResponseCallback : BaseObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
    }

    override fun onFailure(e: ApiException) {

    }

    override fun onStart() {
    }
}
