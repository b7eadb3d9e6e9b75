/*
 * Holds one message summary row; every field is nullable, so readers must null-check each value.
 */
package com.sollenix.salvia.entity

class HomeMessageBean(
    var messageType: String?,
    var messageName: String?,
    var messageContent: String?,
    var messageSessionId:String?,
    var messageUnCount:Int?,
    var messageTime:Long?,
) {
}
