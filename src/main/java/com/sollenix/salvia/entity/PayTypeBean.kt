/*
 * Serializable payment option: an integer payType code plus nullable name, note and icon strings.
 */
package com.sollenix.salvia.entity

import java.io.Serializable

class PayTypeBean : Serializable {
    var payType: Int = 0
    var name: String? = null
    var icon: String? = null
    var discount_icon: String? = null
    var un_icon: String? = null
    var note: String? = null
}
