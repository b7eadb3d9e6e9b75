/*
 * Serializable BirthdayResp holding an image's x/y position, aspect ratio, screen-width ratio and
 * index. Each double starts at 0.0.
 */
package com.sollenix.salvia.entity

import com.sollenix.salvia.api.resp.BirthdayResp
import java.io.Serializable

class ImageBean : BirthdayResp, Serializable {
    var x: Double = 0.toDouble() //0.21741
    var y: Double = 0.toDouble()
    var aspect_ratio: Double = 0.toDouble()
    var width_screen_ratio: Double = 0.toDouble()  //0.87
    var index: Int = 0
}
