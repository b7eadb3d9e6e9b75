/*
 * Holds an account record with identity, token, birth-date and linked-service fields. It
 * implements BirthdayResp and Serializable. Two flags are private and can be read only through
 * functions.
 */
package com.sollenix.salvia.api.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SnsInfoResp : BirthdayResp, Serializable {
        var id: Int = 0
        var nickname: String = ""
        var uuid: String = ""
        var email: String = ""
        var password: String = ""
        var avatar: String = ""
        var gender: Int = -1
        var token: String = ""
        var appid: String = ""
        var udid: String = ""
        var chnid: Int = 0
        var visit_on: String = ""
        var update_on: String = ""
        var create_on: String = ""
        var created_at: String = ""
        var updated_at: String = ""
        var expired_in: Int = 0
        var email_verified: Int = 0
        var birth_y: Int = 0
        var birth_m: Int = 0
        var birth_d: Int = 0
        var connect_sns: ArrayList<String>? = null
        var uid: String = "0"
        /**
         * Gson fills register from the is_register key. Since every property has an initializer,
         * the class has a no-argument constructor, so register stays true when that key is absent.
         */
        @SerializedName("is_register") private var register: Boolean = true
        @SerializedName("is_expert") private var expert: Boolean = false

        /**
         * These functions expose the flags without setters, so outside code can read them but not
         * change them.
         */
        fun is_register(): Boolean = register
        fun is_expert(): Boolean = expert
}
