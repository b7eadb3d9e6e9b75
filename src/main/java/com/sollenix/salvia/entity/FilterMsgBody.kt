/*
 * Holds content with channel and type strings; only content may be null.
 */
package com.sollenix.salvia.entity

data class FilterMsgBody(var content: String?,
                         var live_channel:String,
                         var type:String,
)
