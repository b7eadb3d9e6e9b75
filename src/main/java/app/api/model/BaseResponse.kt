package app.api.model

import org.json.JSONObject

/**
 * A reply kept as its raw text ([data]) and read as JSON ([json]); [fields] holds the top-level
 * values a caller copies out of it.
 */
class BaseResponse(val data: String?) {
    val json: JSONObject = if (data.isNullOrEmpty()) JSONObject() else JSONObject(data)
    var fields: HashMap<String, String>? = null
}
