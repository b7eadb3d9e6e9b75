/*
 * Request body whose only content is the string r.
 */
package com.sollenix.salvia.entity

data class LiveBody(
    var r:String
)
