/*
 * Adapts an RxJava Observer to request callbacks: onSubscribe fires onStart, onNext hands each
 * item to onSuccess, and both onError and onComplete end in onFinish. onError sorts failures by
 * type: network and HTTP errors reach onFailure as an ApiException, parse errors only show a
 * toast, and any other throwable is only logged before onFinish.
 */
package app.api

import app.event.EventBus
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.Toaster
import com.sollenix.salvia.MyApplication
import logging.LogHelper
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 网络请求的通用回调，统一处理请求异常
 */
abstract class BaseObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        onStart()
    }

    override fun onError(e: Throwable) {
        when (e) {
            is UnknownHostException -> {
                Toaster(MyApplication.getContext(), "无网络或服务器主机问题！").show2()
            }
            is ConnectException ,
            is SocketTimeoutException, // 服务器未响应时抛出
            is SocketException
           -> {
                Toaster(MyApplication.getContext(), "网络连接超时，请检查您的网络状态！").show2()
                val apiException = ApiException("")
                // A null exception message becomes the text "null" through toString.
                apiException.errorMessage = e.message.toString()
                onFailure(apiException)
            }
            is NumberFormatException  , // 客户端解析出错时抛出数字转换异常
            is IllegalArgumentException
            ->
                 {
                Toaster(MyApplication.getContext(), "客户端解析出错！").show2()
            }
            is HttpException -> { // 服务器返回错误状态码
                val apiException = ApiException("")
                apiException.code = e.code()
                try {
                    val mResponse = e.response()!!
                    val errorBody = mResponse.errorBody()!!
                    // string() reads and closes the body, so it can be read only once.
                    val mErrorStr = errorBody.string()
                    // A non-JSON body, or a null response or body, throws here; the catch swallows
                    // it and onFailure still runs with the status code.
                    val jsonObj = JSONObject(mErrorStr) // 可能外层会出现不是json数据格式的情况
                    if (jsonObj.has("msg")) {
                        apiException.errorMessage = jsonObj.optString("msg")
                    }
                    // A 406 status signals logout: the server msg, or an empty string when there
                    // is none, is posted under "log_out".
                    if (406 == mResponse.code()) {
                        var msg = ""
                        if (jsonObj.has("msg")) {
                            msg = jsonObj.optString("msg")
                        }
                        EventBus.post("log_out", msg)
                    }
                } catch (ignore: Exception) {
                }
                // errorMessage stays empty unless the JSON body carried "msg".
                onFailure(apiException)
            }
        }
        LogHelper.log("e", "=========Error:======+" + e.message, "")
        // Every error path ends here, so onFinish runs once per error just as it does once per
        // completion.
        onFinish()
    }

    open fun onStart() {}
    abstract fun onSuccess(response: T)
    abstract fun onFailure(apiException: ApiException)
    /** Runs once the request has ended, after a success or an error. */
    open fun onFinish() {}
    override fun onComplete() {
        onFinish()
    }

    override fun onNext(response: T) {
        onSuccess(response)
    }
}
