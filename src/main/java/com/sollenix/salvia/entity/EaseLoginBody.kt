/*
 * Mutable value holder that pairs a country code and phone with code and ticket strings.
 */
package com.sollenix.salvia.entity

data class EaseLoginBody(
    var countryCode: String,
    var phone: String,
    var code: String,
    var ticket: String,
)
