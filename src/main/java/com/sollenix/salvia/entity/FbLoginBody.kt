/*
 * Mutable value holder for an access token, an id string and an integer type.
 */
package com.sollenix.salvia.entity

data class FbLoginBody(
    var access_token: String,
    var sns_id: String,
    var sns_type: Int,
)
