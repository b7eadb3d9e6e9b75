/*
 * Groups phone, country code, an integer type, auth code and ticket; no field accepts null.
 */
package com.sollenix.salvia.entity

data class DataBody(
    var phone: String,
    var countryCode: String,
    var type: Int,
    var authCode: String,
    var ticket: String
)
