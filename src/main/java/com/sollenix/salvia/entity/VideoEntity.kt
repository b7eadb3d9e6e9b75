/*
 * Holds an optional video width, height and duration; each stays null until assigned.
 */
package com.sollenix.salvia.entity

class VideoEntity {
    var width: Int? = null
    var height: Int? = null
    var duration: Long? = null
}
