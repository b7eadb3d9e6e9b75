/*
 * Carries country code, phone, code and ticket as four mutable, non-null strings; equality
 * compares all four.
 */
package com.sollenix.salvia.entity

data class ChangePhoneBody(
    var countryCode: String,
    var phone: String,
    var code: String,
    var ticket: String
)
