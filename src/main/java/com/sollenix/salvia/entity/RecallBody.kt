/*
 * Request body holding one non-null to_accid string, compared by value.
 */
package com.sollenix.salvia.entity

data class RecallBody(
    var to_accid: String
)
