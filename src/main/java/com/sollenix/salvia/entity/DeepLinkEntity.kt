/*
 * A plain class rather than a data class, so equality is by identity; the strings start null and
 * scene starts at zero.
 */
package com.sollenix.salvia.entity

class DeepLinkEntity {
    var msg: String? = null
    var scene: Int = 0
    var scene_uri: String? = null
    var uri: String? = null
}
