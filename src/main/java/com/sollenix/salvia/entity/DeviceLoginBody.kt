/*
 * Wraps one non-null, mutable string, data, in a data class.
 */
package com.sollenix.salvia.entity

data class DeviceLoginBody(
    var data: String
)
