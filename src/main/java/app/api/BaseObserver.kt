package app.api

import app.event.EventBus
import fd.l_2
import ia.f_2
import ja.b
import app.ui.Toaster
import com.sollenix.salvia.MyApplication
import logging.LogHelper
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.text.Charsets

/**
 * 网络请求的通用回调，统一处理请求异常
 */
abstract class BaseObserver<T> : f_2<T> {

    override fun a(d: b) {
        onStart()
    }

    override fun onError(e: Throwable) {
        // Only connection or timeout errors and error-status responses reach onFailure;
        // host-lookup and parse errors just show a toast.
        when (e) {
            is UnknownHostException -> {
                Toaster(MyApplication.getContext(), "无网络或服务器主机问题！").show2()
            }
            is ConnectException ,
            is SocketTimeoutException, // 服务器未响应时抛出
            is SocketException
           -> {
                Toaster(MyApplication.getContext(), "网络连接超时，请检查您的网络状态！").show2()
                val mExeception = ApiException("")
                mExeception.errorMessage = e.message.toString()
                onFailure(mExeception)
            }
            is NumberFormatException  , // 客户端解析出错时抛出数字转换异常
            is IllegalArgumentException
            ->
                 {
                Toaster(MyApplication.getContext(), "客户端解析出错！").show2()
            }
            is l_2 -> // 服务器返回错误状态码
                try {
                    val mResponse = e.a!!
                    val errorBody = mResponse.c!!
                    val mErrorStr = errorBody.j().use {
                        selfBuffers -> selfBuffers.E(nc.c_2.r(selfBuffers, errorBody.i()?.a(Charsets.UTF_8) ?: Charsets.UTF_8)) }
                    val apiExeception = ApiException("")
                    apiExeception.code = mResponse.a.d
                    // A non-JSON body, or a null response or body, throws here; the catch swallows
                    // it and onFailure is skipped.
                    val jsonObj = JSONObject(mErrorStr) // 可能外层会出现不是json数据格式的情况
                    if (jsonObj.has("msg")) {
                        apiExeception.errorMessage = jsonObj.optString("msg")
                    }
                    // A 406 posts log_out with the server msg, or an empty string when there is
                    // none, before onFailure runs.
                    if (406 == mResponse.a.d) {
                        var msg = ""
                        if (jsonObj.has("msg")) {
                            msg = jsonObj.optString("msg")
                        }
                        EventBus.post("log_out", msg)
                    }
                    onFailure(apiExeception)
                } catch (ignore: Exception) {
                }
        }
        // Runs for every error, whichever branch matched.
        LogHelper.log("e", "=========Error:======+" + e.message, "")
    }

    abstract fun onStart()
    abstract fun onSuccess(response: T)
    abstract fun onFailure(mExeception: ApiException)
    override fun onComplete() {}

    override fun c(response: T) {
        onSuccess(response)
    }
}
