/*
 * Plain holder for the currency, value and alias strings of a silent event.
 */
package com.sollenix.salvia.entity.attachment

class CustomSilentInfo {
    var currency: String? = null
    var value: String? = null
    var alias: String? = null
}
