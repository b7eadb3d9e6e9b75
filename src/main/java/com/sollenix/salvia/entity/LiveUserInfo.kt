/*
 * Holds an image URL and fan level, defaulting to an empty URL and -1.
 */
package com.sollenix.salvia.entity

data class LiveUserInfo(
    var lvImageUrl: String = "",
    var fanLevel: Int = -1
)
