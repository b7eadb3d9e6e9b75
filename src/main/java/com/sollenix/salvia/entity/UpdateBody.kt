/*
 * Pairs a channel string with an integer type, both mutable properties.
 */
package com.sollenix.salvia.entity

data class UpdateBody(
    var channel:String,var type:Int
)
