/*
 * Sets a fixed set of headers on every request, replacing any header of the same name, and resends
 * the request once when the first reply is not successful.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Response

import java.util.HashMap

class HeaderInterceptor(headers: HashMap<String, String>?) : Interceptor {

    /// 用于存储头部信息
    val headers: Map<String, String>? = headers

    /// 请求拦截
    override fun intercept(chain: Interceptor.Chain): Response {

        // 获取原始请求
        val originalRequest = chain.request()

        // 构建新的Request
        val builder = originalRequest.newBuilder()

        if (headers != null && headers.isNotEmpty()) {
            for (key in headers.keys) {
                val value = headers.getValue(key)
                builder.header(key, value)
            }
        }

        // 创建新的请求
        val newRequest = builder.build()

        // 发送新的请求
        var response = chain.proceed(newRequest)
        // 请求失败时重试，每次请求单独计数，最多一次
        var attempts = 0
        // Any non-2xx reply, such as a 500, triggers one resend. The first response is closed to
        // free its connection, and the second is returned whatever its status.
        while (!response.isSuccessful && attempts < 1) {
            attempts++
            response.close()
            response = chain.proceed(newRequest)
        }


        // 返回响应
        return response
    }

}
