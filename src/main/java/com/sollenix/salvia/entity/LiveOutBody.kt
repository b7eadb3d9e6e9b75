/*
 * Single-field body carrying a nullable error_code string, compared by value.
 */
package com.sollenix.salvia.entity

data class LiveOutBody(
    var error_code: String?
)
