/*
 * Holds three non-null strings; generated equals, copy and componentN cover all three fields.
 */
package com.sollenix.salvia.entity

data class ConnectBody(
    var user_id: String,
    var status: String,
    var r: String
)
