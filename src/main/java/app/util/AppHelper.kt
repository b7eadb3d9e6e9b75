/*
 * Collects app-wide helpers used from many screens: number, currency, size and duration
 * formatting, date arithmetic, device and network queries, deep-link routing, profile syncing and
 * forum-post serialization. Most members are stateless; the shared state they touch lives in
 * AppConfig flags, SessionCache, SpUtils preferences and MyApplication's background and login
 * flags. Deep links pass through a fixed chain: the public openUri variants rewrite the fixed host
 * token to the app_host string, routeUri checks call and live-room state for a few hosts, and
 * startUriActivity fires an ACTION_VIEW intent limited to this package. Network calls all
 * subscribe on IoScheduler.io and deliver to the main thread through BaseObserver callbacks.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.PowerManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.gson.JsonObject
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.entity.ForumEntity
import com.sollenix.salvia.entity.Person
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.NewImChatActivity
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.api.model.BaseResponse
import app.callback.ResultCallback2
import app.compat.LocaleCompat
import config.AppConfig
import app.rx.IoScheduler
import app.event.EventBus
import mainthread.MainThreadScheduler
import dialog.DialogUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

object AppHelper {
    /**
     * Nullable wake lock exposed as a plain static field for Java callers; it starts null and this
     * object never assigns or releases it.
     */
    @JvmField
    var wakeLock: PowerManager.WakeLock? = null

    // ==================== 数学/格式化 ====================

    fun formatNumber(d: Double): String {
        // A Double's toString normally carries a decimal point, so that branch strips trailing
        // zeros: 2.50 prints as "2.5" and stays "2.5", 3.0 prints as "3.0" and becomes "3"; the
        // NumberFormat branch uses the default locale's grouping.
        return if (d.toString().contains(".")) {
           trimTrailingZeros(d.toString())
        } else {
            val instance = NumberFormat.getInstance()
            instance.format(d)
        }
    }

    /**
     * Drops trailing '0' characters one at a time and then a dangling '.', so "12.300" becomes
     * "12.3" and "5.000" becomes "5". Only strings whose '.' is past index 0 are touched; "100"
     * has no dot and is returned unchanged, keeping its meaningful zeros.
     */
    @JvmStatic
    fun trimTrailingZeros(str: String): String {
        var str = str
        if (str.indexOf(".") > 0) {
            for (i in 0 until str.length) {
                var lastChar = str.substring(str.length - 1)
                if (lastChar == "0") {
                    str = str.substring(0, str.length - 1)
                } else {
                    if (str.endsWith(".")) {
                        str = str.substring(0, str.length - 1)
                    }
                    break
                }
            }
        }
        return str
    }

    /**
     * Maps a numeric currency code to the prefix shown before prices; codes 0 to 4 are the only
     * known ones, and any other code yields an empty string so callers can concatenate without a
     * null check.
     */
    fun getCurrencySymbol(type: Int): String {
        when (type) {
            0 -> return "$"
            1 -> return "MXN$"
            2 -> return "CLP$"
            4 -> return "COP$"
            3 -> return "S/"
        }
        return ""
    }

    /**
     * 缩放尺寸，短边不低于最小阈值
     */
    fun calcScaledSize(width: Int, height: Int, maxSize: Int): Pair<Int, Int> {
        // Scales the longer edge down to maxSize and the other edge proportionally with integer
        // division; e.g. 4000x100 with maxSize 1000 gives 1000x25. If that leaves an edge under
        // 10, it is raised to 10 and the other edge is multiplied by the same factor: 10000x50
        // gives 1000x5, then 10x2000, so the short-edge floor takes priority over maxSize.
        if (width <= maxSize && height <= maxSize) {
            return Pair(width, height)
        }
        var w: Int
        var h: Int
        if (width > height) {
            w = maxSize
            h = maxSize * height / width
        } else {
            h = maxSize
            w = maxSize * width / height
        }
        val minSize = 10
        if (w < minSize) {
            val ratio = minSize.toFloat() / w
            w = minSize
            h = (h * ratio).toInt()
        }
        if (h < minSize) {
            val ratio = minSize.toFloat() / h
            h = minSize
            w = (w * ratio).toInt()
        }
        return Pair(w, h)
    }

    // ==================== URL 编码 ====================

    @JvmStatic
    fun urlEncodeParams(params: HashMap<String, Any>): String {
        // Serializes the map to a JSON object string, then form-encodes it as UTF-8 (URLEncoder
        // turns spaces into '+'), giving a value that can be placed in a query parameter.
        return URLEncoder.encode(JSONObject(params as Map<*, *>).toString(), "utf-8")
    }

    /**
     * Same JSON-then-URL-encode step as urlEncodeParams, but it accepts a read-only map with
     * nullable values.
     */
    fun urlEncodeJsonParams(params: Map<String, Any?>): String {
        return URLEncoder.encode(JSONObject(params as Map<*, *>).toString(), "utf-8")
    }

    /** A screen's deep-link JSON, encoded to be handed on as another link's "intent". */
    fun imKeJson(json: JSONObject): String {
        // Form-encodes the JSON text as UTF-8; parseIntentJson reads such a value back through
        // getQueryParameter, which decodes it again.
        return URLEncoder.encode(json.toString(), "utf-8")
    }

    /**
     * Example: "img/a.jpg" becomes "img/a.jpg-m2"; the input is not checked, so a URL that already
     * ends in the suffix gets a second one.
     */
    fun appendM2Suffix(url: String): String {
        return "$url-m2"
    }

    // ==================== 时间/日期 ====================

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    @JvmStatic
    fun parseTimeMillis(time: String): Long {
        // Blank input means "now" and returns the current clock; anything else must match the
        // fixed year-month-day hour-minute-second pattern in the device's default time zone, or
        // parse throws ParseException to the caller.
        val timeMillis: Long
        timeMillis = if (TextUtils.isEmpty(time)) {
            System.currentTimeMillis()
        } else {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = formatter.parse(time)
            date!!.time
        }
        return timeMillis
    }

    /**
     * Splits seconds into zero-padded fields; 3725 gives hours 1, minutes (3725-3600)/60 = 2,
     * seconds 5, shown as "01 : 02 : 05". The hours field is added only at 3600 or more, so 125
     * shows as "02 : 05".
     */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        val hh = if (seconds / 3600 >= 10) "" + (seconds / 3600) else "0" + (seconds / 3600)
        val mm =
            if ((seconds - (seconds / 3600) * 3600) / 60 >= 10) "" + (seconds - (seconds / 3600) * 3600) / 60 else "0" + (seconds - (seconds / 3600) * 3600) / 60
        val ss =
            if (seconds % 60 >= 10) "" + (seconds % 60) else "0" + (seconds % 60)
        val sb = StringBuilder()
        if (seconds >= 3600) {
            sb.append(hh).append(" : ")
        }
        sb.append(mm).append(" : ").append(ss)
        return sb.toString()
    }

    /**
     * Times 24 hours or more apart are rejected at once. Closer times are shifted by the zone's
     * offset at each instant, which handles daylight-saving changes, and whole-day indexes are
     * compared by integer division, so two instants an hour apart across local midnight give
     * different indexes and return false.
     */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long, timeZone: TimeZone): Boolean {
        val timeDiff = time1 - time2
        return if (timeDiff < 24 * 60 * 60 * 1000 && timeDiff > -24 * 60 * 60 * 1000) {
            val date1 = time1 + timeZone.getOffset(time1)
            val date2 = time2 + timeZone.getOffset(time2)
            date1 / (24 * 60 * 60 * 1000) == date2 / (24 * 60 * 60 * 1000)
        } else {
            false
        }
    }

    /**
     * 获取下一个日期的指定时分时间戳
     */
    @JvmStatic
    fun getNextDayTimestamp(hour: Int, minute: Int): Long {
        // Builds tomorrow at hour:minute:00 in the default zone. The day-of-month is set to 1
        // before getActualMaximum so the month's length is computed from a valid date, and the get
        // call forces Calendar to recompute its fields. On the last day, for example the 31st of a
        // 31-day month, the month is advanced and the day set to 1; in December the lenient
        // Calendar rolls month 12 over into January of the next year.
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.get(Calendar.DAY_OF_MONTH)
        val maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        when {
            currentDay == maxDate -> {
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            }
            else -> calendar.set(Calendar.DAY_OF_MONTH, currentDay + 1)
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis
    }

    // ==================== 设备/系统 ====================

    fun refreshStatusFlags() {
        // Fetches server feature switches and copies them into AppConfig. The start time is
        // captured before the request so a slow reply (over 2000 ms) also posts a tab refresh
        // event. Failures are ignored and leave the previous flags untouched.
        val httpCallTime = System.currentTimeMillis()
        val apiClient = ApiClient(0)
        apiClient.service.appStatus.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : app.api.BaseObserver<JsonObject>() {
                override fun onFailure(e: app.api.ApiException) {
                }

                override fun onSuccess(result: JsonObject) {
                    val elapsedMillis = System.currentTimeMillis() - httpCallTime
                    if (elapsedMillis > 2000) {
                        //若网络请求超过2s，刷新下tab
                        EventBus.post("refreshTab","refreshTab")
                    }
                    // For these six fields the string "0" means enabled; any other value disables
                    // the feature.
                    if ("0" == result["status"].asString) {
                        AppConfig.statusEnabled = true
                    } else {
                        AppConfig.statusEnabled = false
                    }
                    if ("0" == result["live_status"].asString) {
                        AppConfig.liveEnabled = true
                    } else {
                        AppConfig.liveEnabled = false
                    }
                    if ("0" == result["card_status"].asString) {
                        AppConfig.cardEnabled = true
                    } else {
                        AppConfig.cardEnabled = false
                    }
                    if ("0" == result["sign_status"].asString) {
                        AppConfig.signEnabled = true
                    } else {
                        AppConfig.signEnabled = false
                    }
                    if ("0" == result["facebook_status"].asString) {
                        AppConfig.facebookEnabled = true
                    } else {
                        AppConfig.facebookEnabled = false
                    }
                    if ("0" == result["quick_ask_status"].asString) {
                        AppConfig.quickAskEnabled = true
                    } else {
                        AppConfig.quickAskEnabled = false
                    }
                    // These two fields use the opposite convention: only "1" enables them.
                    AppConfig.userInfoEnabled = "1" == result["userinfo_status"].asString
                    AppConfig.rtmEventEnabled = "1" == result["rtm_event"].asString
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Builds a "device" JSON object from package, OS, display, push-token and preference values
     * and sends it to the server. A missing package info leaves version at 0; root status and IMSI
     * are always sent as 0 and an empty string.
     */
    fun reportDeviceInfo(imei: String?) {
        val obj = JsonObject()
        val deviceObj = JsonObject()
        var versionCode = 0
        val app = MyApplication.getInstance().applicationContext
        try {
            val packageManager = app.packageManager
            val packageInfo = packageManager.getPackageInfo(app.packageName, 0)
            versionCode = packageInfo?.versionCode ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        deviceObj.addProperty("version", versionCode)
        deviceObj.addProperty("os_version", Build.VERSION.RELEASE)
        val context: Context = MyApplication.getInstance()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        deviceObj.addProperty(
            "resolution",
            displayMetrics.widthPixels.toString() + "x" + displayMetrics.heightPixels
        )
        deviceObj.addProperty("device_token", SpUtils.getDefault().getString("pushToken"))
        val isRooted = 0
        deviceObj.addProperty("is_root", isRooted)
        deviceObj.addProperty("brand", Build.MANUFACTURER)
        deviceObj.addProperty("model", Build.MODEL)
        // The first_boot preference defaults to true and is cleared only in onSuccess below, so
        // every report is marked first_boot=1 until one report reaches the server successfully.
        val isFirstBoot = if (SpUtils.getDefault().getBoolean("first_boot", true)) 1 else 0
        deviceObj.addProperty("first_boot", isFirstBoot)
        deviceObj.addProperty("imei", imei)
        deviceObj.addProperty("imsi", "")
        deviceObj.addProperty(
            "afid",
            AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getInstance())
        )
        deviceObj.addProperty("channel_id", "2000")
        try {
            obj.add("device", deviceObj)
        } catch (e: Exception) {
        }
        val apiClient = ApiClient(0)
        apiClient.service.reportDevice(obj).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : app.api.BaseObserver<JsonObject>() {
                override fun onFailure(e: app.api.ApiException) {
                }

                override fun onSuccess(result: JsonObject) {
                    if (SpUtils.getDefault().getBoolean("first_boot", true)) {
                        SpUtils.getDefault().putBoolean2("first_boot", false)
                    }
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Queries the advertising-ID client, which blocks on an IPC call and rejects the main thread,
     * so callers must run this in the background. Any thrown exception is logged and yields an
     * empty string rather than null.
     */
    fun getGaid(): String {
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getInstance())
        } catch (e: IOException) {
            Log.e("getGAID", "IOException")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e("getGAID", "GooglePlayServicesNotAvailableException")
        } catch (e: Exception) {
            Log.e("getGAID", "Exception:$e")
        }

        var gaid = ""
        if (adInfo != null) {
            gaid = adInfo.id.toString()
            Log.w("getGAID", "gaid:$gaid")
        }

        return gaid
    }

    /**
     * On Android N and later the region comes from the primary entry of the default LocaleList, on
     * older versions from Locale.getDefault(); the country may be an empty string when the locale
     * has no region.
     */
    fun getCountryCode(): String {
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleCompat.getPrimaryLocale(LocaleList.getDefault())
        } else {
            Locale.getDefault()
        }
        return locale.country
    }

    /**
     * Uses the older NetworkInfo API and requires all of connected, available and CONNECTED state;
     * no active network returns false.
     */
    fun isNetworkConnected(): Boolean {
        val app = MyApplication.getInstance().applicationContext!!
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable && networkInfo.state == NetworkInfo.State.CONNECTED
    }

    // ==================== 导航/跳转 ====================

    fun isRemarkEnabled(): Boolean =
        SessionCache.getMyRoles().contains("divination") ||
                SessionCache.getMyRoles().contains("ask") ||
                SessionCache.getMyRoles().contains("chat")

    /**
     * Tries the store app first via its package; if nothing handles that, clears the package and
     * retries with the store's web address so any browser can open it. If neither resolves, the
     * call does nothing.
     */
    fun openAppStore(context: Activity) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        intent.setPackage("com.android.vending")
        intent.data = Uri.parse("market://details?id=" + context.packageName)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            intent.setPackage(null)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Null-safe entry point: null activity or uri returns silently. After the host token is
     * rewritten, requestCode -1 makes the target start without waiting for a result.
     */
    @JvmStatic
    fun openUri(context: Activity?, uri: String?) {
        if (context == null || uri == null) return
        val host = context.resources.getString(R.string.app_host)
        val newUri = uri.replace("scifateplus", host)
        openUri(-1, context, newUri)
    }

    /**
     * Delegates to routeUri with mode 0, which startUriActivity forwards as the "addFlag" extra;
     * this path does not rewrite the host token itself.
     */
    @JvmStatic
    fun openUri(requestCode: Int, activity: Activity, uri: String?) {
        routeUri(requestCode, activity, uri, 0)
    }

    /**
     * Rewrites the host token, then routes with the caller's requestCode so a non-negative value
     * yields onActivityResult.
     */
    @JvmStatic
    fun openUriForResult(requestCode: Int, activity: Activity, uri: String) {
        val host = activity.resources.getString(R.string.app_host)
        val newUri = uri.replace("scifateplus", host)
        openUri(requestCode, activity, newUri)
    }

    /**
     * Appends the referrer through appendReferrer and opens the result with requestCode -1, so no
     * activity result comes back.
     */
    fun openUriWithReferrer(activity: Activity, uri: String, referrer: String) {
        val host = activity.resources.getString(R.string.app_host)
        uri.replace("scifateplus", host)
        openUri(-1, activity, appendReferrer(uri, referrer))
    }

    /**
     * Tags the link with its source as the "r" parameter and always uses request code 4, so the
     * caller receives the result in onActivityResult under that code.
     */
    @JvmStatic
    fun openUriWithSource(activity: Activity, uri: String, from: String) {
        val host = activity.resources.getString(R.string.app_host)
        val newUri = uri.replace("scifateplus", host)
        openUri(4, activity, appendReferrer(newUri, from))
    }

    fun appendReferrer(uri: String, referrer: String): String {
        val sb = StringBuilder(uri)
        val parsedUri = Uri.parse(uri)
        val r = parsedUri.getQueryParameter("r")
        if (TextUtils.isEmpty(r)) {
            if (uri.contains("?")) {
                sb.append("&r=$referrer")
            } else {
                sb.append("?r=$referrer")
            }
        }
        return sb.toString()
    }

    /**
     * Chat links open NewImChatActivity directly; voice and live-room links are gated on the
     * current minimized-call state in SessionCache and on MyApplication's background and login
     * flags; every other host goes straight to startUriActivity.
     */
    fun routeUri(requestCode: Int, activity: Activity, uri: String?, mode: Int?) {
        val parsedUri = Uri.parse(uri)
        if ("imchat" == parsedUri.host) {
            // Chat parameters come from the JSON in the "intent" query parameter; contactId
            // becomes the chat's sessionId extra.
            val intentParam = parseIntentJson(Uri.parse(uri))
            val contactId = intentParam!!.optString("contactId")
            var r = intentParam.optString("r")
            // When the JSON has no r, the whole link is URL-decoded and everything after the last
            // "&r=" is taken, so "…intent=%7B…%7D&r=push" yields "push"; with no marker r stays
            // empty.
            if (TextUtils.isEmpty(r) && uri != null) {
                var decodeUri: String? = null
                try {
                    decodeUri = URLDecoder.decode(uri.trim { it <= ' ' }, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                val argStr = "&r="
                val beginIndex = decodeUri!!.lastIndexOf(argStr)
                r = if (beginIndex >= 0) decodeUri.substring(beginIndex + argStr.length) else ""
            }
            val intent = Intent()
            intent.setClass(activity, NewImChatActivity::class.java)
            intent.putExtra("sessionId", contactId)
            intent.putExtra("r", r)
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        } else if ("voiceaccompany" == parsedUri.host) {
            if (SessionCache.getAction().equals("action_chat_min", false)) {
                val message = activity.resources.getString(R.string.msg_on_the_phone)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                return
            } else if (SessionCache.getAction().equals("action_live_min", false)) {
                if (MyApplication.isInBackground) {
                    if (MyApplication.isLoginInProgress) {
                        val message = activity.resources.getString(R.string.msg_on_the_phone)
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        return
                    }
                    EventBus.post("com.topapp.exitlive","com.topapp.exitlive")
                }
            } else {
                // With no call or live room active, a login in progress or a backgrounded app
                // stops the link, the latter by showing a confirmation dialog instead.
                if (MyApplication.isLoginInProgress) {
                    val message = activity.resources.getString(R.string.msg_login_in_progress)
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    return
                }
                if (MyApplication.isInBackground) {
                    DialogUtils.showMessageWithAction(
                        activity,
                        activity.resources.getString(R.string.key_tip),
                        activity.resources.getString(R.string.msg_enter_another_app),
                        activity.resources.getString(R.string.key_cancel),
                        null,
                        activity.resources.getString(R.string.title_continue),
                        null
                    )
                    return
                }
            }
            if (uri != null) {
                startUriActivity(requestCode, activity, uri, mode)
            }
        } else if ("liveroom" == parsedUri.host) {
            // When the minimized live room uses the same channel stored under "channel" and
            // "currentChannel", the existing LiveRoomActivity is brought up rather than a new one.
            if (SessionCache.getAction().equals("action_live_min", false)) {
                val channel1 = SpUtils.getDefault().getString("channel")
                val channel2 = SpUtils.getDefault().getString("currentChannel")
                if (channel1 == channel2) {
                    val intent = Intent()
                    intent.setClass(activity, LiveRoomActivity::class.java)
                    activity.startActivity(intent)
                } else if (MyApplication.isInBackground) {
                    if (MyApplication.isLoginInProgress) {
                        val message = activity.resources.getString(R.string.msg_on_the_phone)
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        return
                    }
                    if (uri != null) {
                        EventBus.post("action_min",uri)
                    }
                }
            } else if (SessionCache.getAction().equals("action_chat_min", false)) {
                val message = activity.resources.getString(R.string.msg_on_the_phone)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                return
            }
            startUriActivity(requestCode, activity, uri, mode)
        } else {
            startUriActivity(requestCode, activity, uri, mode)
        }
    }

    /**
     * Returns null when the uri is null, has no non-empty "intent" parameter, or that value is not
     * valid JSON; parse errors are printed and swallowed.
     */
    fun parseIntentJson(uri: Uri?): JSONObject? {
        var intentObj: JSONObject? = null
        if (uri != null) {
            val intentStr = uri.getQueryParameter("intent")
            if (!TextUtils.isEmpty(intentStr)) {
                try {
                    // getQueryParameter has already URL-decoded the value
                    intentObj = JSONObject(intentStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return intentObj
    }

    /**
     * Final step of the routing chain. The host token is rewritten again here, and links
     * containing "postcircle" or "happybirthday" are dropped without any feedback.
     */
    fun startUriActivity(requestCode: Int, activity: Activity?, uri: String?, mode: Int?) {
        if (activity == null) {
            return
        }
        var newUri = uri!!.toString()
        val host = activity.resources.getString(R.string.app_host)
        newUri = newUri.replace("scifateplus", host)
        if (!newUri.contains("postcircle") &&
            !newUri.contains("happybirthday")
        ) {
            try {
                // setPackage limits resolution to this app's own activities, so the link cannot
                // open in another app.
                val intent = Intent(Intent.ACTION_VIEW)
                    .setPackage(activity.packageName)
                // Only positive codes are copied into the "requestCode" extra, while any code of 0
                // or more uses startActivityForResult; -1 starts without a result.
                if (requestCode > 0) {
                    intent.putExtra("requestCode", requestCode)
                }
                intent.putExtra("addFlag", mode)
                intent.data = Uri.parse(newUri)
                Log.i("MineFrag", "uri------->$newUri")
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val message = activity.resources.getString(R.string.msg_enter_failed)
                Toast.makeText(
                    MyApplication.getInstance().applicationContext,
                    message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // ==================== 论坛/发帖 ====================

    fun syncPersonProfile(activity: Activity?, person: Person?, callback: ResultCallback2<BaseResponse>?) {
        if (person == null || TextUtils.isEmpty(person.photo)) {
        } else if (person.photo.startsWith("file")) {
            val context = MyApplication.getInstance().applicationContext
            val realPath = person.photo.substring("file://".length)
            val uploadResultCallback = object : ResultCallback2<QiniuUploadResp> {
                override fun onStart() {
                }

                override fun onSuccess(result: QiniuUploadResp?) {
                    SpUtils.getDefault().putString2("picp", result!!.url)
                    person.photo = result.url
                    syncPersonProfile(activity, person, callback)
                }

                override fun onFailure(e: ApiException) {
                    callback?.onFailure(e)
                }
            }
            if (TextUtils.isEmpty(realPath)) {
                uploadResultCallback.onFailure(
                    ApiException(
                    MyApplication.getInstance().applicationContext
                        .resources
                        .getString(R.string.msg_get_upload_token_failed)
                )
                )
            } else {
                val uid = SessionCache.getUid()
                // Upload tokens of type 4 are cached in SessionCache; the cached one is used only
                // when it validates and belongs to the current uid, since a token kept from
                // another login would upload under another account.
                val uploadTokenResp = SessionCache.getUploadTokenResp(4)
                if (uploadTokenResp.validate() && uploadTokenResp.uid == uid) {
                    UploadHelper.uploadToQiniu(
                        context,
                        uploadTokenResp.uploadToken,
                        UploadHelper.buildFileKey(4, uid, realPath),
                        realPath,
                        realPath.hashCode().toString() + "",
                        uploadResultCallback
                    )
                } else {
                    // Otherwise a fresh token is requested with an encrypted argument, and
                    // UploadSuccessCallback receives the reply together with the upload callback,
                    // uid and path.
                    val aes = AesUtils.encrypt("bravatar")
                    ApiClient(0)
                        .service
                        .getUploadToken(aes)
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(UploadSuccessCallback(context, uploadResultCallback, uid, realPath))
                }
            }
            return
        }
        val jsonData = JSONObject()
        if (person != null) {
            try {
                // The name is left out when empty or when it equals the literal "我", so the server
                // keeps its stored name.
                if (!TextUtils.isEmpty(person.name) && person.name != "我") {
                    jsonData.put("name", person.name)
                }
                jsonData.put("gender", person.gender)
                jsonData.put("avatar", person.photo)
                if (!TextUtils.isEmpty(person.audioUrl)) {
                    jsonData.put("audio_url", person.audioUrl)
                }
                // Backgrounds are sent only when canBackgrounds is 1; birth year, month, day and
                // lunar flag only when a birthday is set, while birth_t is always sent.
                if (person.canBackgrounds == 1) {
                    val backgrounds = JSONArray()
                    for (b in person.backgrounds) {
                        backgrounds.put(b)
                    }
                    jsonData.put("backgrounds", backgrounds)
                }
                if (!TextUtils.isEmpty(person.emotion)) {
                    jsonData.put("emotion_state", person.emotion)
                }
                if (!TextUtils.isEmpty(person.signature)) {
                    jsonData.put("signature", person.signature)
                }
                if (!TextUtils.isEmpty(person.profession)) {
                    jsonData.put("profession", person.profession)
                }
                if (person.isSetBirthday) {
                    jsonData.put("birth_y", person.year)
                    jsonData.put("birth_m", person.month)
                    jsonData.put("birth_d", person.day)
                    jsonData.put("birth_l", person.is_lunar)
                }
                jsonData.put("birth_t", person.time)
                if (person.nowCity != null) {
                    jsonData.put("address", person.nowCity!!.city)
                }
                if (person.hometown != null) {
                    jsonData.put("hometown_address", person.hometown?.address)
                }
                if (person.labels != null && person.labels.size > 0) {
                    val array = JSONArray()
                    for (b in person.labels!!) {
                        array.put(b)
                    }
                    jsonData.put("label", array)
                }
            } catch (e: Exception) {
            }
        }
        val body = jsonData.toString().let { it.toRequestBody("application/json".toMediaTypeOrNull()) }
        ApiClient(0)
            .service
            .postBody(body)
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onFailure(e: ApiException) {
                    when (e.code) {
                        // Code 432 wipes the "token" preference store before reporting the
                        // failure; 406 passes the message to ShareEventObserver.handle. Every
                        // failure still reaches the callback.
                        432 -> {
                            SpUtils.getInstance("token").clearAll()
                            callback?.onFailure(e)
                        }
                        406 -> {
                            ShareEventObserver.handle(activity, e.message)
                            callback?.onFailure(e)
                        }
                        else -> callback?.onFailure(e)
                    }
                }

                override fun onSuccess(result: JsonObject) {
                    // The raw JSON reply is wrapped unchanged in a BaseResponse as its string
                    // form.
                    callback?.onSuccess(BaseResponse(result.toString()))
                }

                override fun onStart() {
                    callback?.onStart()
                }
            })
    }

    /**
     * Serializes a forum post for submission. circle_id, type, astro, push, link-date, alias,
     * access-limit and is_anonymous keys are always written; string fields are added only when
     * non-empty, so the server never gets empty strings for them.
     */
    @JvmStatic
    fun forumToJson(forum: ForumEntity): String {
        val obj = JSONObject()
        try {
            obj.put("circle_id", forum.circle_id)
            obj.put("type", forum.type)
            obj.put("astro_type", forum.astroType)
            obj.put("astro_setting", forum.astroSetting)
            obj.put("push_fate", forum.pushFate)
            obj.put("link_date", forum.linkDate)
            obj.put("post_alias", forum.post_alias)
            obj.put("access_limit", forum.access_limit)
            if (!TextUtils.isEmpty(forum.pefectId)) {
                obj.put("pefect_id", forum.pefectId)
            }
            if (!TextUtils.isEmpty(forum.r)) {
                obj.put("r", forum.r)
            }
            if (!TextUtils.isEmpty(forum.title)) {
                obj.put("title", forum.title)
            }
            if (!TextUtils.isEmpty(forum.content)) {
                obj.put("content", forum.content)
            }
            if (!TextUtils.isEmpty(forum.questionPostId)) {
                obj.put("original_post_id", forum.questionPostId)
            }
            if (!TextUtils.isEmpty(forum.questionOperator)) {
                obj.put("operator", forum.questionOperator)
            }
            if (!TextUtils.isEmpty(forum.couponId)) {
                obj.put("coupon_id", forum.couponId)
            }
            if (!TextUtils.isEmpty(forum.price)) {
                obj.put("price", forum.price)
            }
            if (!TextUtils.isEmpty(forum.video)) {
                obj.put("video", forum.video)
            }
            // The listen and charge flags are sent only when fromSrc is exactly "taluo".
            if (!TextUtils.isEmpty(forum.fromSrc) && "taluo" == forum.fromSrc) {
                obj.put("is_listen", forum.isListen)
                obj.put("is_charge", forum.isCharge)
            }
            obj.put("is_anonymous", forum.isAnonymous)
            if (forum.videoSnap != null) {
                val jvideoSnap = JSONObject()
                val videoSnap: QiniuUploadResp = forum.videoSnap!!
                jvideoSnap.put("url", videoSnap.path)
                jvideoSnap.put("width", videoSnap.width)
                jvideoSnap.put("height", videoSnap.height)
                jvideoSnap.put("orientation", videoSnap.orientation)
                obj.put("video_snap", jvideoSnap)
            }
            // Zero minutes means the post has no video length, so the key is left out.
            if (forum.videoMins != 0L) {
                obj.put("video_mins", forum.videoMins)
            }
            if (!TextUtils.isEmpty(forum.ticket)) {
                obj.put("ticket", forum.ticket)
            }
            if (!TextUtils.isEmpty(forum.code)) {
                obj.put("code", forum.code)
            }
            if (forum.images != null && forum.images.size > 0) {
                val images = JSONArray()
                for (resp in forum.images) {
                    val jresp = JSONObject()
                    // An image's id and position are left out when they are -1; url, size and
                    // orientation are always written.
                    if (resp.tid != -1) {
                        jresp.put("id", resp.tid)
                    }
                    if (resp.position != -1) {
                        jresp.put("position", resp.position)
                    }
                    jresp.put("url", resp.url)
                    jresp.put("width", resp.width)
                    jresp.put("height", resp.height)
                    jresp.put("orientation", resp.orientation)
                    images.put(jresp)
                }
                obj.put("images", images)
            }
        } catch (e: Exception) {
        }
        return obj.toString()
    }

    // ==================== 键盘/导航栏 ====================

    fun hideNavigationBar(activity: Activity) {
        // Reads the framework's config_showNavigationBar boolean to learn whether the device draws
        // on-screen keys; a missing resource counts as none.
        val resources = activity.resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasSoftKeys = if (id > 0) resources.getBoolean(id) else false

        // The qemu.hw.mainkeys system property, read through reflection on the hidden
        // SystemProperties class, overrides the resource: "1" means hardware keys and "0" means
        // soft keys; other values or reflection errors keep the resource value.
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m =
                systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride =
                m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            when {
                "1" == navBarOverride -> hasSoftKeys = false
                "0" == navBarOverride -> hasSoftKeys = true
            }
        } catch (e: Exception) {
            // keep the value from the framework resource
        }
        // Immersive-sticky flags hide the bar and lay content out behind it, letting a swipe show
        // it briefly; devices without soft keys are left unchanged.
        if (hasSoftKeys) {
            val v = activity.window.decorView
            v?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Hides the soft keyboard for the field's window only when the input method manager reports
     * itself active; otherwise it does nothing.
     */
    fun hideKeyboard(context: Activity, v: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }
}
