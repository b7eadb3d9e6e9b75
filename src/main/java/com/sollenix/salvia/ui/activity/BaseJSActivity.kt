/*
 * Hosts a web page's JavaScript bridge. Each @JavascriptInterface method parses the JSON sent by
 * the page and hands registerCallback a Callback whose run does the native work; results go back
 * through evaluate with code 0 for success and 1 for failure. chooseImage sets editMode and opens
 * a picker dialog. onActivityResult then reads the file at photoPath or the returned URI,
 * optionally routes it through cropImage's crop intent, and passes the bitmap to BitmapSaveTask
 * for scaling and saving. onDestroy clears main-thread handlers and tears down the WebView.
 */
package com.sollenix.salvia.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import androidx.core.content.FileProvider
import app.dispatch3.ActionDispatcher
import dialog.MessageDialog
import app.event.EventBus
import app.info.AppInfoUtils
import app.ui.Toaster
import app.util.BitmapScaler
import app.util.LoginHelper
import app.util.SessionCache
import app.util.SpUtils
import com.sollenix.salvia.R
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

open class BaseJSActivity : JavaScriptToolsActivity() {
    /**
     * Set by chooseImage from its "edit" flag. When true, picked and captured images go through
     * cropImage before saving; when false, they are saved directly.
     */
    var editMode = false


    /**
     * Runs the save off the main thread. objects[0] is the bitmap; a null one, such as from a
     * failed decode, is reported as failure to chooseImage's callback.
     */
    inner class BitmapSaveTask :
        AsyncTask<Any?, Any?, Any?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg objects: Any?): String? {
            val bitmap = objects[0] as Bitmap?
            if (bitmap == null) {
                evaluate(null, getCallbackName("chooseImage"), 1)
            } else {
                // Images go to the app's external files directory under salvia/images, which is
                // created on first use.
                val parentDir = getExternalFilesDir(null).toString() + "/salvia/images"
                val dir = File(parentDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The name is the current time to the second, so two saves within the same second
                // resolve to the same path.
                val fileName = parentDir + "/" +
                    (SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".png")
                try {
                    // The larger ratio is the one that maps the shorter side to 640 px. For
                    // 1280x960 it is max(0.5, 0.667) = 0.667, which gives about 853x640 if
                    // BitmapScaler.scale multiplies both sides by the factor.
                    val scale: Float = Math.max(640F / bitmap.width, 640F / bitmap.height)
                    val scaledBitmap: Bitmap = BitmapScaler.scale(bitmap, scale)
                    BitmapScaler.save(scaledBitmap, fileName)
                } catch (e: IOException) {
                    e.printStackTrace()
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
            }
            return null
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
        }

    }

    /**
     * Always finishes with RESULT_OK, even when the JSON is null or malformed; the caller then
     * gets an intent with whatever extras were added before the failure. IdCardCertify copies
     * resultCode (default 0) and errorMsg, plus name and gender (default -1) when an info object
     * is present. payResult posts paypal_success for resultCode 1 and paypal_fail for any other
     * value.
     */
    @JavascriptInterface
    open fun closeWeb(json: String?) {
        val resultIntent = Intent()
        try {
            val params = parseParams(json!!)
            if (params.has("IdCardCertify")) {
                val cardParams = params.optJSONObject("IdCardCertify")
                val resultCode = cardParams.optInt("resultCode", 0)
                val msg = cardParams.optString("errorMsg")
                resultIntent.putExtra("resultCode", resultCode)
                resultIntent.putExtra("errorMsg", msg)
                if (cardParams.has("info")) {
                    val info = cardParams.optJSONObject("info")
                    val name = info.optString("name")
                    val gender = info.optInt("gender", -1)
                    resultIntent.putExtra("name", name)
                    resultIntent.putExtra("gender", gender)
                }
            }
            if (params.has("payResult")) {
                val payRet = params.optJSONObject("payResult")
                if (payRet.optInt("resultCode") == 1) {
                    EventBus.post("paypal", "paypal_success")
                } else {
                    EventBus.post("paypal", "paypal_fail")
                }
            }
        } catch (ignore: Exception) {
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Path of the image file read for request codes 2 and 5; this class reads it but never assigns
     * it.
     */
    var photoPath: String? = null
    /**
     * Decodes only the image bounds to get the height-to-width ratio, then fits the output inside
     * a 400x400 box while keeping that ratio. A 1000x2000 image gives a ratio of 2.0, and outputY
     * 800 is capped to 400 with outputX 200; a 2000x1000 image gives 400x200. The crop app is
     * started with request code 4 and asked to return the cropped bitmap in the result extras.
     */
    fun cropImage(uri: Uri) {
        val path = uri.path!!
        val sizes: MutableMap<String, Float> = HashMap()

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(path, options)
        val aspectRatio = options.outHeight.toFloat() / options.outWidth

        var outputX = 400
        var outputY = (outputX * aspectRatio).toInt()
        if (outputY > 400) {
            outputY = 400
            outputX = (outputY / aspectRatio).toInt()
        }
        sizes["scale"] = aspectRatio
        sizes["outputX"] = outputX.toFloat()
        sizes["outputY"] = outputY.toFloat()

        val intent = Intent()
        intent.action = "com.android.camera.action.CROP"
        // The camera's photo (a file uri) goes to the crop app through the file provider.
        intent.setDataAndType(if (uri.scheme == "file") FileProvider.getUriForFile(this, "$packageName.fileProvider", File(path)) else uri, "image/*")
        // Lets the crop app read the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1) // 裁剪框比例
        intent.putExtra("aspectY", sizes["scale"])
        intent.putExtra("outputX", sizes["outputX"]!!.toInt()) // 输出图片大小
        intent.putExtra("outputY", sizes["outputY"]!!.toInt())
        intent.putExtra("return-data", true)

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)

        startActivityForResult(intent, 4)
    }

    /**
     * Request code 2 reads photoPath, 3 reads the URI in intent.data, 4 takes the cropped bitmap
     * and 5 reads photoPath. For codes 2 and 3, editMode false saves the image at once and
     * returns, while editMode true sends it to cropImage, whose result comes back as code 4. With
     * editMode off, code 2 does not check resultCode; a file that cannot be decoded reaches
     * BitmapSaveTask as null and is reported as failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 2) {
            if (!editMode) {
                try {
                    val bitmap = BitmapFactory.decodeFile(photoPath)
                    BitmapSaveTask().execute(bitmap)
                } catch (ex: Exception) {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
                return
            }
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                cropImage(Uri.fromFile(File(photoPath!!)))
            } else {
                evaluate(null, getCallbackName("chooseImage"), 1)
            }
        }
        if (requestCode == 3) {
            if (!editMode) {
                try {
                    val bitmap = contentResolver
                        .openInputStream(
                            intent!!.data!!
                        )?.use { BitmapFactory.decodeStream(it) }
                    // A null result intent or data URI throws here and is reported as code 1.
                    BitmapSaveTask().execute(bitmap)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
                return
            }
            if (intent == null) {
                evaluate(null, getCallbackName("chooseImage"), 1)
            } else {
                cropImage(intent.data!!)
            }
        }
        if (requestCode == 4) {
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    // The bitmap is present because cropImage asked for return-data; a missing one
                    // reaches BitmapSaveTask as null and is reported as failure.
                    val bitmap = extras.getParcelable<Bitmap>("data")
                    BitmapSaveTask().execute(bitmap)
                } else {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
            } else {
                evaluate(null, getCallbackName("chooseImage"), 1)
            }
        } else if (requestCode == 5) {
            // Unlike code 2, the file's existence is checked before decoding, and a missing file
            // reports code 1.
            if (!TextUtils.isEmpty(photoPath)) {
                val file = File(photoPath)
                if (!file.exists()) {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                    return
                }
                val bitmap = BitmapFactory.decodeFile(photoPath)
                BitmapSaveTask().execute(bitmap)
            } else {
                evaluate(null, getCallbackName("chooseImage"), 1)
            }
        }
    }

    /**
     * Walks the fields declared by the runtime subclass itself, not inherited ones. For each
     * Handler bound to the main looper, it removes pending callbacks and messages so none run
     * after destruction. The WebView is then detached from its parent, emptied and destroyed
     * before the reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val beanClazz: Class<*> = javaClass
            val fields = beanClazz.declaredFields
            if (fields != null && fields.isNotEmpty()) {
                for (field in fields) {
                    field!!.isAccessible = true
                    if (Handler::class.java.isAssignableFrom(field.type)) {
                        val handler = field[this] as Handler?
                        if (handler != null) {
                            if (handler.looper == Looper.getMainLooper()) {
                                handler.removeCallbacksAndMessages(null)
                            }
                        }
                        field.isAccessible = false
                    }
                }
            }
        } catch (ex: IllegalAccessException) {
            ex.printStackTrace()
        }
        if (webView != null) {
            val parentView = webView!!.parent as ViewGroup?
            if (parentView != null) {
                parentView.removeView(webView)
            }
            webView!!.removeAllViews()
            webView!!.destroy()
        }
        webView = null
        System.gc()
    }

    /**
     * Tells the page about each resume through its onLifeCycle callback, with
     * {"method":"onResume"} and code 0.
     */
    override fun onResume() {
        super.onResume()
        try {
            val params = JSONObject()
            params.put("method", "onResume")
            evaluate(params, getCallbackName("onLifeCycle"), 0)
        } catch (ignore: JSONException) {
            ignore.printStackTrace()
        }
    }

    /**
     * Copies each key of the request's params object into a string map and reports code 0; any
     * parse failure reports 1.
     */
    @JavascriptInterface
    open fun OIEvent(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "OIEvent", object : Callback {
            public override fun run() {
                try {
                    val params = parseParams(json)
                    val kvs = params.optJSONObject("params")
                    val p: MutableMap<String, String> = HashMap()
                    if (kvs != null) {
                        val keys = kvs.keys() as Iterator<String>
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val v = kvs.optString(key)
                            p[key] = v
                        }
                    }
                    evaluate(null, getCallbackName("OIEvent"), 0)
                } catch (ex: Exception) {
                    evaluate(null, getCallbackName("OIEvent"), 1)
                }
            }
        })
    }

    /**
     * An "edit" value of 1 turns editMode on, any other value turns it off, and a missing one
     * leaves the previous value. onActivityResult uses it to decide whether to crop. The two-item
     * dialog is handled by ActionDispatcher created with 15 and is not shown while the activity is
     * finishing.
     */
    @JavascriptInterface
    open fun chooseImage(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "chooseImage", object : Callback {
            public override fun run() {
                try {
                    val params = parseParams(json)
                    if (params.has("edit")) {
                        editMode = params.optInt("edit") == 1
                    }
                } catch (ignore: Exception) {
                }
                val options = arrayOf("\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u53d6")
                val listener =
                    ActionDispatcher(this@BaseJSActivity, 15)
                if (!isFinishing) {
                    val builder = MessageDialog.Builder(
                        this@BaseJSActivity
                    )
                    builder.title = "\u9009\u62e9"
                    builder.items = options
                    builder.itemColors = null
                    builder.itemListener = listener
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        })
    }

    class EmptyHolder

    /**
     * Copies content to the clipboard and shows toast when one is given. Empty content returns
     * without calling evaluate; an exception reports code 1.
     */
    @JavascriptInterface
    open fun clip(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "clip", object : Callback {
            override fun run() {
                try {
                    val params = parseParams(json)
                    val content = params.optString("content")
                    val toast = params.optString("toast")
                    if (TextUtils.isEmpty(content)) {
                        return
                    }
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(content, content)
                    clipboard.setPrimaryClip(clipData)
                    if (!TextUtils.isEmpty(toast)) {
                        val toaster = Toaster(this@BaseJSActivity, toast!!)
                        toaster.show2()
                    }
                    evaluate(null, getCallbackName("clip"), 0)
                } catch (ignore: Exception) {
                    evaluate(null, getCallbackName("clip"), 1)
                }
            }
        })
    }

    @JavascriptInterface
    open fun doShare(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "doShare", object : Callback {
            public override fun run() {
                if (TextUtils.isEmpty(json)) {
                    evaluate(null, getCallbackName("doShare"), 1)
                }
            }
        })
    }

    /**
     * Answers which names in the request's params array appear in the R.array.api_list resource.
     * For ["getUser","foo"] with only getUser listed, the reply is {"getUser":1,"foo":0}. This
     * handler reads params from parseJson's result, not from parseParams.
     */
    @JavascriptInterface
    open fun checkApi(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "checkApi", object : Callback {
            public override fun run() {
                try {
                    val params = parseJson(json)
                    val apiList = params.optJSONArray("params")
                    val ret = JSONObject()
                    val apis = resources.getStringArray(R.array.api_list)
                    if (apiList != null) {
                        for (i in 0 until apiList.length()) {
                            val api = apiList.optString(i)
                            val code = if (Arrays.asList(*apis).contains(api)) 1 else 0
                            ret.put(api, code)
                        }
                    }
                    evaluate(ret, getCallbackName("checkApi"), 0)
                } catch (ignore: Exception) {
                    evaluate(null, getCallbackName("checkApi"), 1)
                }
            }
        })
    }

    @JavascriptInterface
    open fun getAppConfig(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "getAppConfig", object : Callback {
            override fun run() {
                val key = AppInfoUtils.getAppKey(applicationContext)
                val udid = AppInfoUtils.getDeviceId(applicationContext)
                var locale = AppInfoUtils.getLocale()
                // Any locale containing "zh" is reported as zh_CN, and every other locale as
                // es_MX.
                locale = if (locale.contains("zh")) "zh_CN" else "es_MX"
                val ret = JSONObject()
                try {
                    ret.put("app_key", key)
                    ret.put("app_udid", udid)
                    ret.put("app_name", getString(R.string.app_name))
                    ret.put("app_schema", getString(R.string.scheme))
                    ret.put("app_apiver", "58")
                    ret.put("app_local", locale)
                    evaluate(ret, getCallbackName("getAppConfig"), 0)
                } catch (ignore: Exception) {
                    evaluate(null, getCallbackName("getAppConfig"), 1)
                }
            }
        })
    }

    /**
     * tok is md5Sign of the uid followed by the session token, so the page receives a signature
     * rather than the token itself. A missing user throws at the !! and is reported as code 1.
     */
    @JavascriptInterface
    open fun getUser(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "getUser", object : Callback {
            override fun run() {
                val ret = JSONObject()
                try {
                    val user = SessionCache.getUserAccountInfo()!!
                    ret.put("uid", user.uid.toString() + "")
                    val token = md5Sign(user.uid.toString() + user.token)
                    ret.put("tok", token)
                    val udid = AppInfoUtils.getDeviceId(applicationContext)
                    ret.put("udid", udid)
                    evaluate(ret, getCallbackName("getUser"), 0)
                } catch (ignore: Exception) {
                    evaluate(null, getCallbackName("getUser"), 1)
                }
            }
        })
    }

    /**
     * Instead of downloading, hands the URL to an ACTION_VIEW intent limited to this app's own
     * package, so only this app's activities can take it. If none matches, the exception is
     * swallowed.
     */
    inner class DownloadHandler : DownloadListener {
        public override fun onDownloadStart(
            url: String, userAgent: String, contentDescription: String,
            mimetype: String, contentLength: Long
        ) {
            val activity: Context = this@BaseJSActivity
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.setPackage(activity.packageName)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Uses the same in-package ACTION_VIEW launch as DownloadHandler. An empty url still reports
     * code 0; a failed launch is swallowed without any evaluate call.
     */
    @JavascriptInterface
    open fun openSysWeb(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "openSysWeb", object : Callback {
            override fun run() {
                try {
                    val params = parseParams(json)
                    val url = params.optString("url")
                    if (!TextUtils.isEmpty(url)) {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.setPackage(packageName)
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    }
                    evaluate(null, getCallbackName("openSysWeb"), 0)
                } catch (ignore: Exception) {
                }
            }
        })
    }

    @JavascriptInterface
    open fun payOrder(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "payOrder", PayOrderCallback())
    }

    /**
     * Skipped entirely if the activity is already finishing. Otherwise it removes the stored
     * "version" value and starts GuideLoginActivity in a new task with the old task cleared. It
     * then calls LoginHelper.logout2 if this activity is still not finishing.
     */
    @JavascriptInterface
    open fun signOut(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "signOut", object : Callback {
            override fun run() {
                if (isFinishing) {
                    return
                }
                SpUtils.getDefault().remove2("version")
                val intent = Intent()
                intent.setClass(this@BaseJSActivity, GuideLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                if (!isFinishing) {
                    LoginHelper.logout2(this@BaseJSActivity)
                }
            }
        })
    }

    /**
     * Each attribute value is cast to String, so a number or nested object throws and is reported
     * as code 1. Code 0 is sent once all attributes are copied.
     */
    @JavascriptInterface
    open fun umengEvent(json: String?) {
        val jsonObject = parseJson(json!!)
        registerCallback(jsonObject, "umengEvent", object : Callback {
            override fun run() {
                try {
                    val params = parseParams(json)
                    val attributes = params.optJSONObject("attributes")
                    val map: MutableMap<String, String> = HashMap()
                    if (attributes != null) {
                        val keys = attributes.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            map[key] = attributes.opt(key) as String
                        }
                    }
                    evaluate(null, getCallbackName("umengEvent"), 0)
                } catch (ex: Exception) {
                    evaluate(null, getCallbackName("umengEvent"), 1)
                }
            }
        }
        )
    }

    companion object {
        @JvmStatic
        fun md5Sign(signStr: String): String {
            var signStr = signStr
            signStr = "BR$$@" + signStr + "NGFjMDA4ZWQyOTUzMzJmZmM0NTJjMjQ2"
            var digest: MessageDigest? = null
            try {
                digest = MessageDigest.getInstance("MD5")
                digest.reset()
                digest.update(signStr.toByteArray(StandardCharsets.UTF_8))
            } catch (ex: NoSuchAlgorithmException) {
                println("NoSuchAlgorithmException caught!")
                System.exit(-1)
            }

            val byteArray = digest!!.digest()
            val hexString = StringBuilder()
            for (b in byteArray) {
                // The and 0xff turns a signed byte such as -1 into 255, which prints as "ff". A
                // value below 16, such as 10, prints as the single digit "a", so a "0" is
                // prepended to make "0a".
                val value: Int = b.toInt() and 0xff
                if (Integer.toHexString(value).length == 1) {
                    hexString.append("0").append(Integer.toHexString(value))
                } else {
                    hexString.append(Integer.toHexString(value))
                }
            }
            return hexString.toString()
        }
    }
}
