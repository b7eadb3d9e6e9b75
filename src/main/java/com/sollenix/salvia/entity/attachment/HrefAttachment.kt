/*
 * Converts the "custom_msg" object of an href attachment to and from a CustomTextInfo. parseData
 * walks the JSON by hand. packData writes the model back through Gson, which uses field names as
 * keys, so title, sub_title, options and sub_title_skip come out under the same keys parseData
 * reads.
 */
package com.sollenix.salvia.entity.attachment

import com.google.gson.Gson
import org.json.JSONObject

class HrefAttachment : CustomAttachment("href") {

    var customMsg: CustomTextInfo? = null

    /**
     * 解析创建自定义消息
     */
    override fun parseData(data: JSONObject?) {
        // data must be non-null. Without a custom_msg key, customMsg keeps its previous value.
        if (data!!.has("custom_msg")) {
            // A fresh model is made first, so absent title and sub_title keys come out as "" and
            // absent arrays leave options and sub_title_skip null.
            customMsg = CustomTextInfo()
            data.optJSONObject("custom_msg").apply {
                customMsg!!.title = optString("title")
                customMsg!!.sub_title = optString("sub_title")
                // Entries that are not objects are skipped and a missing id becomes 0. For
                // example, [{"id":3,"title":"A"}, 5] yields one Options with id 3 and title "A".
                optJSONArray("options")?.apply {
                    var list = ArrayList<CustomTextInfo.Options>()
                    for (index in 0 until length()) {
                        optJSONObject(index)?.apply {
                            var item = CustomTextInfo.Options()
                            item.id = optInt("id")
                            item.title = optString("title")
                            list.add(item)
                        }
                    }
                    customMsg!!.options = list
                }
                optJSONObject("sub_title_skip")?.apply {
                    customMsg!!.sub_title_skip =
                        CustomTextInfo.SubTitleSkip().apply {
                            content = optString("content")
                            optJSONArray("button")?.apply {
                                var list = ArrayList<CustomTextInfo.SubTitleSkip.ButtonBean>()
                                for (index in 0 until length()) {
                                    optJSONObject(index)?.apply {
                                        var button = CustomTextInfo.SubTitleSkip.ButtonBean()
                                        button.name = optString("name")
                                        button.uri = optString("uri")
                                        list.add(button)
                                    }
                                }
                                button = list
                            }
                        }
                }
            }
        }
    }

    /**
     * 打包自定义消息数据
     */
    override fun packData(): JSONObject? {
        // putOpt skips a null value, so with no customMsg the result holds only the type.
        return JSONObject().put("type", type).putOpt("custom_msg", customMsg?.let { JSONObject(Gson().toJson(it)) })
    }

}
