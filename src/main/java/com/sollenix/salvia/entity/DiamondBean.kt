/*
 * A Java-serializable holder whose fields all start at zero or empty strings, so it needs no
 * constructor arguments.
 */
package com.sollenix.salvia.entity

import java.io.Serializable

class DiamondBean : Serializable {
    var currency = 0
    var num = 0
    var price = 0.0
    var icon = ""
    var product_id = ""
    var content = ""
    var send_icon = ""
    /**
     * Prints only product_id, so logs show no other field.
     */
    override fun toString(): String {
        return "product_id:$product_id"
    }
}
