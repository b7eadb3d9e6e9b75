/*
 * Request body holding one non-null nickname string, compared by value.
 */
package com.sollenix.salvia.entity

data class NickNameBody(
    var nickname: String
)
