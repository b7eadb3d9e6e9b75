/*
 * Serializable BirthdayResp carrying a person's profile: sex code (1 male, 2 female), birthday,
 * name, birth city and current city with their coordinates, time zone, star sign and Chinese
 * zodiac.
 */
package com.sollenix.salvia.entity

import com.sollenix.salvia.api.resp.BirthdayResp
import java.io.Serializable

class InformationListEntity : BirthdayResp, Serializable{
    var pefect_id:Int=0
    var sex: Int = 0 // default 1 男   2-女
    var birthday: String = ""
    var name: String = ""
    var city: String = ""
    var now_city: String = ""
    /**
     * Coordinates are kept as strings, so callers must parse them before doing arithmetic.
     */
    var lng: String = ""
    var lat: String = ""
    var now_lng:String=""
    var now_lat:String=""
    var is_natal:String=""
    var time_zone: String = ""
    var sign: String = ""   //星座
    var shengxiao:String=""   //生肖
    var describe:String=""

}
