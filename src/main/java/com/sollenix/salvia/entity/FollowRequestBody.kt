/*
 * Holds a nullable string r alongside a non-null live channel string.
 */
package com.sollenix.salvia.entity

data class FollowRequestBody(var r: String?, var live_channel: String)
