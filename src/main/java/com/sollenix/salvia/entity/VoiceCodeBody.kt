/*
 * Holds a country code, a phone number and an integer type for one request.
 */
package com.sollenix.salvia.entity

data class VoiceCodeBody(
    var countryCode: String,var phone: String,
    var type: Int)
