/*
 * Holds the timeouts, base URL and shared request headers that ApiClient reads through the lazily
 * built singleton. The first read of instance.value constructs ApiConfig, and its init block calls
 * initHeaders to fill the companion's defaultHeaders map. The headers field points at that same
 * map, so it sees the entries once init has run, and header values, the timestamp included, are
 * those computed when initHeaders ran.
 */
package app.api

import android.os.Build
import app.info.AppInfoUtils
import app.util.SessionCache
import com.sollenix.salvia.MyApplication
import java.util.Calendar
import java.util.HashMap

/**
 * 网络请求配置：超时时间、baseUrl 与公共请求头
 */
class ApiConfig {

    /**
     * In milliseconds: ApiClient passes these with TimeUnit.MILLISECONDS, so connecting and
     * writing get 20 s and reading gets 10 s.
     */
    val connectTimeout = 20000L
    val writeTimeout = 20000L
    val readTimeout = 10000L
    /**
     * Same map object as defaultHeaders, assigned before the init block fills it.
     */
    val headers: HashMap<String, String> = defaultHeaders

    object ConfigFactory : () -> ApiConfig {
        override fun invoke(): ApiConfig {
            return ApiConfig()
        }
    }

    companion object {
        /** The system property "salvia.api.baseUrl", when set, points the client at another server (the local one in tests). */
        @JvmField var baseUrl = System.getProperty("salvia.api.baseUrl") ?: "https://api.service.example/"
        /**
         * SYNCHRONIZED makes concurrent first reads share one construction, so initHeaders runs
         * once by this path.
         */
        val instance: Lazy<ApiConfig> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConfigFactory)
        val defaultHeaders = HashMap<String, String>()

        @JvmStatic
        fun initHeaders() {
            val sb = StringBuffer()
            val version = "demoapp_andr " + AppInfoUtils.getVersionName(MyApplication.getInstance())
            sb.append(version)
            val manufacturer = Build.MANUFACTURER
            val phoneModel = Build.MODEL
            sb.append(" ($manufacturer, $phoneModel; ")
            val releaseVersion = Build.VERSION.SDK_INT.toString()
            sb.append(" Android $releaseVersion; " + AppInfoUtils.getLocale() + " ")
            val channel = "chn/" + "2000"
            sb.append(channel + " " + "udid/" + AppInfoUtils.getDeviceId(MyApplication.getInstance()) + ")")

            defaultHeaders["User-Agent"] = sb.toString()
            defaultHeaders["OI-APPKEY"] = AppInfoUtils.getAppKey(MyApplication.getInstance()).toString()

            val token = SessionCache.getUserAccountInfo().token
            defaultHeaders["OI-AUTH"] = token
            defaultHeaders["OI-UDID"] = AppInfoUtils.getDeviceId(MyApplication.getInstance())
            defaultHeaders["OI-APIVER"] = "58"

            // 计算设备相对 UTC 的偏移
            val calendar: Calendar = Calendar.getInstance()
            // Raw offset plus daylight saving, in minutes; UTC-3:30 gives -210, so gmtHour
            // truncates to -3 and the minutes part below is 30.
            val offsetMinutes: Int = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (1000 * 60)
            val gmtHour = (offsetMinutes / 60).toLong()

            // Pads the hour to two digits with a sign: -3 splits on "-" into "" and "3", giving
            // "-03"; 5 gives "+05"; -10 and 12 stay "-10" and "+12".
            val timeZone: String = if (gmtHour.toString().contains("-")) {
                if (gmtHour.toString().split("-").size > 1) {
                    if (gmtHour.toString().split("-")[1].length < 2) {
                        "-0" + gmtHour.toString().split("-")[1]
                    } else {
                        gmtHour.toString()
                    }
                } else {
                    gmtHour.toString()
                }
            } else {
                if (gmtHour.toString().length < 2) {
                    "+0$gmtHour"
                } else "+$gmtHour"
            }

            // Appends the absolute minute remainder, so UTC+5:30 yields "UTC+05:30".
            defaultHeaders["OI-TIMEZONE"] = "UTC$timeZone:" + Math.abs(offsetMinutes % 60).toString().padStart(2, '0')
            defaultHeaders["OI-CHN"] = "2000"

            defaultHeaders["OI-TS"] = (System.currentTimeMillis() / 1000).toString();
            // Any Spanish locale is sent as es_MX; other locales pass through unchanged.
            if (AppInfoUtils.getLocale().startsWith("es")) {
                defaultHeaders["OI-LOCALE"] = "es_MX"
            } else {
                defaultHeaders["OI-LOCALE"] = AppInfoUtils.getLocale()
            }
        }
    }

    init {
        ApiConfig.initHeaders()
    }
}
