package app.gift

import java.io.Serializable

/**
 * One gift of the live gift list; the picker marks one selected and returns it with the count
 * chosen, which the room sends as a type 16 message.
 */
class LiveGiftBean : Serializable {
    var id: Int = 0
    var name: String? = ""
    var giftUrl: String = ""
    var svgUrl: String = ""
    var giftCount: Int = 0
    var selected: Boolean = false

    override fun toString(): String = name ?: ""
}
