/*
 * Reads and writes the "event" object of a silent attachment as a CustomSilentInfo. packData
 * serializes it with Gson, whose field-name keys match the alias, currency and value keys that
 * parseData reads.
 */
package com.sollenix.salvia.entity.attachment

import com.google.gson.Gson
import org.json.JSONObject

class SilentAttachment : CustomAttachment("silent") {

    var customSilentInfo: CustomSilentInfo? = null

    /**
     * 解析创建自定义消息
     */
    override fun parseData(data: JSONObject?) {
        if (data!!.has("event")) {
            // optString yields "" for absent keys, so a parsed info never holds null fields. A
            // non-object event leaves customSilentInfo unchanged.
            data.optJSONObject("event")?.run {
                customSilentInfo = CustomSilentInfo()
                customSilentInfo?.alias = optString("alias")
                customSilentInfo?.currency = optString("currency")
                customSilentInfo?.value = optString("value")
            }
        }
    }

    /**
     * 打包自定义消息数据
     */
    override fun packData(): JSONObject? {
        return JSONObject().put("type", type).putOpt("event", customSilentInfo?.let { JSONObject(Gson().toJson(it)) })
    }

}
