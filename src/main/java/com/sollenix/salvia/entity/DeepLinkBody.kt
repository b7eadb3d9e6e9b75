/*
 * Wraps one non-null string, deep_link_value, in a mutable data class.
 */
package com.sollenix.salvia.entity

data class DeepLinkBody(
    var deep_link_value: String
)
