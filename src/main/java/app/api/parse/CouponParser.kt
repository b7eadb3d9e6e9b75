/*
 * Turns a coupon JSON object into a CouponResp: the availability flag and each object in "items"
 * become fields and CouponItem entries, while absent keys leave the response's defaults in place.
 */
package app.api.parse

import com.sollenix.salvia.api.resp.CouponResp

import org.json.JSONObject

/**
 * 解析优惠券信息。
 */
object CouponParser {

    @JvmStatic
    fun parseCoupon(json: String): CouponResp {
        val o = JSONObject(json)
        val resp = CouponResp()
        // Set only when the key exists; 1 means true and any other number false.
        if (o.has("canUseCoupon")) {
            val canUseCoupon = o.optInt("canUseCoupon")
            resp.setCanUseCoupon(canUseCoupon == 1)
        }
        val items = o.optJSONArray("items")
        if (items != null) {
            val list = java.util.ArrayList<CouponResp.CouponItem>()
            for (i in 0 until items.length()) {
                // Entries that are not JSON objects are skipped rather than failing the parse.
                val obj = items.optJSONObject(i) ?: continue
                val item = CouponResp.CouponItem()
                item.setId(obj.optInt("id"))
                item.setName(obj.optString("name"))
                item.setExpireOn(obj.optString("expired_at"))
                item.setScope(obj.optString("description"))
                item.setUri(obj.optString("uri"))
                list.add(item)
            }
            resp.setItems(list)
        }
        return resp
    }
}
