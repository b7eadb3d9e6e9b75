/*
 * Adapts a BaseObserver of raw JsonObject replies to a typed RequestCallback<T>. On success it
 * looks up T from the callback's class: a BaseResponse, or no T found, wraps the reply's JSON
 * text, and any other T is read by Gson. Failures and the finish signal pass straight through.
 */
package subscriber

import app.api.ApiException
import app.api.BaseObserver
import app.api.model.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import net.RequestCallback

/**
 * Reads a JSON reply into the type its callback names (RequestCallback<T>): a BaseResponse keeps
 * the raw reply, any other type is read by Gson.
 */
class RequestSubscriber<T>(val callback: RequestCallback<T>) : BaseObserver<JsonObject>() {

    override fun onSuccess(response: JsonObject) {
        val type = resultType()
        @Suppress("UNCHECKED_CAST")
        val result = if (type == null || type == BaseResponse::class.java) {
            BaseResponse(response.toString()) as T
        } else {
            Gson().fromJson<T>(response, type)
        }
        callback.onSuccess(result)
    }

    override fun onFailure(mExeception: ApiException) {
        callback.onFailure(mExeception)
    }

    override fun onFinish() {
        callback.onFinish()
    }

    /**
     * Checks only the interfaces named directly by the callback's class or its superclasses, so a
     * RequestCallback inherited only through another interface gives null.
     */
    private fun resultType(): Type? {
        var cls: Class<*>? = callback.javaClass
        while (cls != null) {
            for (face in cls.genericInterfaces) {
                if (face is ParameterizedType && face.rawType == RequestCallback::class.java) {
                    return face.actualTypeArguments[0]
                }
            }
            cls = cls.superclass
        }
        return null
    }
}
