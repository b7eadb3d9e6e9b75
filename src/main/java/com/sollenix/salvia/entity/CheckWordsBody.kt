/*
 * Wraps a single non-null, mutable string, content, in a data class.
 */
package com.sollenix.salvia.entity

data class CheckWordsBody(
    var content: String
)
