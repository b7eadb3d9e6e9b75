/*
 * An observer that does nothing on start, on success or on failure, so a JsonObject request can be
 * sent without handling its result.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver

import com.google.gson.JsonObject

class NoOpJsonCallback : BaseObserver<JsonObject>() {
    override fun onStart() {}

    override fun onSuccess(response: JsonObject) {}

    override fun onFailure(e: ApiException) {}
}
