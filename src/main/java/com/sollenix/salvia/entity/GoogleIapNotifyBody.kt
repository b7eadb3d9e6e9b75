/*
 * Request body pairing the Google purchase JSON object with the receipt string r.
 */
package com.sollenix.salvia.entity

import com.google.gson.JsonObject

data class GoogleIapNotifyBody(
    var purchase: JsonObject,
    var r: String //接收凭据
    )
