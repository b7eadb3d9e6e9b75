package app.api

import app.callback.PurchaseHandler
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建网络请求接口 [ApiService] 的实例
 */
class ApiClient(mTimeOut: Int = 0) {

    @JvmField
    val service: ApiService = initRetrofit()

    private fun initRetrofit(): ApiService {
        val config = ApiConfig.instance.value
        // Two-digit years; null fields are written explicitly, not dropped.
        val gson = GsonBuilder().setDateFormat("yy-MM-dd HH:mm:ss")
            .serializeNulls() // 设置序列化null
            .create()
        val httpLoggingInterceptor = HttpLoggingInterceptor(PurchaseHandler(6))
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Offers only TLS 1.1 and 1.2 with the three listed cipher suites.
        val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
            )
            .build()

        // 客户端：超时、拦截器、连接规格与协议
        val okHttpClient = OkHttpClient.Builder()
            // Milliseconds from ApiConfig: read 10 s, connect and write 20 s.
            .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
            .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HeaderInterceptor(config.headers))
            // CLEARTEXT only serves a plain http:// base URL (the local server the setting points at);
            // https requests still get the TLS spec alone.
            .connectionSpecs(listOf(cs, ConnectionSpec.CLEARTEXT))
            // HTTP/1.1, HTTP/2 and QUIC; without HTTP/1.1 OkHttp rejects the list.
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2, Protocol.QUIC))
            .build()

        // 转换器、Rx 适配器与 baseUrl
        // Retrofit tries its built-in converters first, then Gson. baseUrl must end in "/".
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(ApiConfig.baseUrl)
            .build()
            .create(ApiService::class.java)
    }

}
