package app.api

import app.callback.PurchaseHandler
import com.google.gson.GsonBuilder
import fd.e0_2
import fd.y_2
import gd.h_2
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import mc.c0_2
import mc.d0_2
import mc.j_2
import mc.m_2
import mc.n0_2
import mc.x_2

/**
 * 创建网络请求接口 [ApiService] 的实例
 */
class ApiClient(mTimeOut: Int) {

    val service: ApiService = initRetrofit()

    private fun initRetrofit(): ApiService {
        val config = ApiConfig.instance.value
        // Two-digit years; null fields are written explicitly, not dropped.
        val gson = GsonBuilder().setDateFormat("yy-MM-dd HH:mm:ss")
            .serializeNulls() // 设置序列化null
            .create()
        val httpLoggingInterceptor = zc.a_2(PurchaseHandler(6))
        httpLoggingInterceptor.c = zc.a_2.a_3.BODY
        // Offers only TLS 1.1 and 1.2 with the three listed cipher suites.
        val cs = m_2.a_2(m_2.e).apply {
            f(n0_2.TLS_1_1)
            f(n0_2.TLS_1_2)
            c(j_2.m, j_2.o, j_2.j)
        }.a()

        // 客户端：超时、拦截器、连接规格与协议
        val clientBuilder = c0_2.a_2()
        // Milliseconds from ApiConfig: read 10 s, connect and write 20 s.
        clientBuilder.y = nc.c_2.b(config.readTimeout, TimeUnit.MILLISECONDS)
        clientBuilder.x = nc.c_2.b(config.connectTimeout, TimeUnit.MILLISECONDS)
        clientBuilder.z = nc.c_2.b(config.writeTimeout, TimeUnit.MILLISECONDS)
        clientBuilder.c.add(httpLoggingInterceptor)
        clientBuilder.c.add(HeaderInterceptor(config.headers))
        val connectionSpecs = Collections.singletonList(cs)
        // C is cleared only when the spec list changes; protocols below follow the same rule.
        if (connectionSpecs != clientBuilder.r) {
            clientBuilder.C = null
        }
        clientBuilder.r = nc.c_2.x(connectionSpecs)
        val protocols = Collections.unmodifiableList(listOf(d0_2.HTTP_1_1, d0_2.HTTP_2, d0_2.QUIC))
        val protocolsCopy = protocols.toMutableList<d0_2?>()
        // HTTP/1.1, HTTP/2 and QUIC pass all four checks; without HTTP/1.1 this throws.
        require(protocolsCopy.contains(d0_2.H2_PRIOR_KNOWLEDGE) || protocolsCopy.contains(d0_2.HTTP_1_1)) {
            "protocols must contain h2_prior_knowledge or http/1.1: $protocolsCopy"
        }
        require(!protocolsCopy.contains(d0_2.H2_PRIOR_KNOWLEDGE) || protocolsCopy.size <= 1) {
            "protocols containing h2_prior_knowledge cannot use other protocols: $protocolsCopy"
        }
        require(!protocolsCopy.contains(d0_2.HTTP_1_0)) {
            "protocols must not contain http/1.0: $protocolsCopy"
        }
        require(!protocolsCopy.contains(null)) {
            "protocols must not contain null"
        }
        // SPDY_3 is dropped silently, not rejected; it is absent here, so nothing changes.
        protocolsCopy.remove(d0_2.SPDY_3)
        if (protocolsCopy != clientBuilder.s) {
            clientBuilder.C = null
        }
        clientBuilder.s = Collections.unmodifiableList(protocolsCopy)
        val okHttpClient = c0_2(clientBuilder)

        // 转换器、Rx 适配器与 baseUrl
        val retrofitBuilder = e0_2.a_2()
        retrofitBuilder.a = okHttpClient
        if (gson == null) {
            throw NullPointerException("gson == null")
        }
        retrofitBuilder.c.add(hd.a_2(gson))
        retrofitBuilder.d.add(h_2())
        val baseUrl = ApiConfig.baseUrl
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val urlBuilder = x_2.a_2()
        urlBuilder.c(null, baseUrl)
        val httpUrl = urlBuilder.a()
        val pathSegments = httpUrl.f
        // Only a baseUrl ending in "/" leaves an empty last path segment; any other throws here.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        retrofitBuilder.b = httpUrl
        if (retrofitBuilder.b == null) {
            throw IllegalStateException("Base URL required.")
        }
        // retrofitBuilder.a already holds okHttpClient, so the fallback is never built.
        val callFactory = retrofitBuilder.a ?: c0_2()
        val callbackExecutor = y_2.a
        val builtInFactories = y_2.c
        // Builder-added adapters precede the defaults and are tried first.
        val callAdapterFactories = ArrayList<Any?>(retrofitBuilder.d)
        val defaultCallAdapterFactories = builtInFactories.a(callbackExecutor)
        callAdapterFactories.addAll(defaultCallAdapterFactories)
        val defaultConverterFactories = builtInFactories.b()
        // Order picks the converter: fd.b() first, then Gson, then the defaults; capacity is their
        // exact total.
        val converterFactories = ArrayList<Any?>(retrofitBuilder.c.size + 1 + defaultConverterFactories.size)
        converterFactories.add(fd.b())
        converterFactories.addAll(retrofitBuilder.c)
        converterFactories.addAll(defaultConverterFactories)
        val retrofit = e0_2(
            callFactory,
            retrofitBuilder.b,
            Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(callAdapterFactories),
            callbackExecutor
        )

        // 校验接口声明，并按需提前解析接口方法
        if (!ApiService::class.java.isInterface()) throw IllegalArgumentException("API declarations must be interfaces.")
        // Checks ApiService and all its superinterfaces breadth-first; any generic one rejects the
        // whole API.
        val queue = ArrayDeque<Class<*>>(1)
        queue.add(ApiService::class.java)
        while (!queue.isEmpty()) {
            val candidate = queue.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != ApiService::class.java) message.append(" which is an interface of ").append(ApiService::class.java.name)
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(queue, *candidate.interfaces)
        }
        // When retrofit.g is set, declarations are parsed now, so a bad one fails here rather than
        // on first call.
        if (retrofit.g) {
            val platform = y_2.b
            for (method in ApiService::class.java.declaredMethods) {
                if (!platform.c(method) && !Modifier.isStatic(method.modifiers) && !method.isSynthetic) {
                    retrofit.b(ApiService::class.java, method)
                }
            }
        }
        return Proxy.newProxyInstance(
            ApiService::class.java.classLoader,
            arrayOf<Class<*>>(ApiService::class.java),
            fd.d0_2(retrofit)
        ) as ApiService
    }

}
