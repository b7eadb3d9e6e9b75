/*
 * Model of an href message: title, subtitle, id/title options and an optional skip block of
 * name/uri buttons. The field names are the JSON keys that Gson writes.
 */
package com.sollenix.salvia.entity.attachment

class CustomTextInfo {
    var title: String = ""
    var sub_title: String = ""
    var options: ArrayList<Options>? = null
    var sub_title_skip: SubTitleSkip? = null

    class Options {
        var title: String = ""
        var id: Int = 0
    }

    class SubTitleSkip {
        var content: String = ""
        var button: ArrayList<ButtonBean>? = null

        class ButtonBean {
            var name: String = ""
            var uri: String = ""
        }
    }
}
