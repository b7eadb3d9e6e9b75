/*
 * Groups gift id and count with recipient id, position and channel; every field is non-null and
 * mutable.
 */
package com.sollenix.salvia.entity

data class GiftOrderBody(
    var gift_id: Int,
    var gift_count: Int,
    var to_user_id: Int,
    var position: String,
    var live_channel:String
)
