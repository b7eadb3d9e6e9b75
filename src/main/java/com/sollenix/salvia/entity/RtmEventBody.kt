/*
 * Holds one integer status value; being a data class, it compares by value.
 */
package com.sollenix.salvia.entity

data class RtmEventBody(
    var status: Int
)
