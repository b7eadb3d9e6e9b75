/*
 * Holds one integer star value, compared and copied by value as a data class.
 */
package com.sollenix.salvia.entity

data class StarBody(
    var star:Int
)
