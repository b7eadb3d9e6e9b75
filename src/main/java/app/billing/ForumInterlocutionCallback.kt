/*
 * Parses the JsonObject given to onSuccess with ResponseParsers.parseForumInterlocution and tells
 * onResult whether any items came back.
 */
package app.billing

import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import com.google.gson.JsonObject
import org.json.JSONException

class ForumInterlocutionCallback(private val onResult: (Boolean) -> Any?) : BaseObserver<Any>() {
    override fun onSuccess(o: Any) {
        val dto = try {
            ResponseParsers.parseForumInterlocution((o as JsonObject).toString())
        } catch (e: JSONException) {
            // A JSONException is rethrown unchecked, so a parse failure never reaches onResult.
            throw RuntimeException(e)
        }
        dto.items
        onResult(dto.items.size > 0)
    }

    override fun onFailure(e: ApiException) {
    }

    override fun onStart() {
    }
}
