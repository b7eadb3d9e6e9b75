/*
 * Base for activities built from a layout id. Its onCreate, which subclasses cannot override,
 * applies the window styling, inflates getLayoutId() and then runs the three init hooks. When a
 * session token exists, it also makes sure the RTM client is set up and checks whether the peer is
 * online. getIntentParams lets a subclass read JSON passed in the launch URI.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import compat.ContextColorCompat
import app.rtm.RtmManager
import app.ui.Toaster
import app.util.ActivityStyler
import app.util.SessionCache
import app.util.StatusBarHelper
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

/**
 * CancelAdapt opts every subclass out of the AutoSize library's screen-density adaptation.
 */
abstract class BaseActivity : AppCompatActivity(), CancelAdapt {
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化监听器
     */
    abstract fun initListener()

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, the point at which Android still accepts theme changes for
        // this activity.
        ActivityStyler.applyStyle(this)
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextColorCompat.getColor(this, R.color.c_FFF5F9FA)
        StatusBarHelper.setup(this)
        setContentView(getLayoutId())
        // Hooks run in this order: views exist before initData fills them, and listeners attach
        // last, once the data is in place.
        initView()
        initData()
        initListener()
        // An empty token means no logged-in user, so RTM is skipped. The client is created, wired
        // to the call manager and logged in only when MyApplication holds none. checkPeerOnline
        // runs on every create of a logged-in activity.
        if (!TextUtils.isEmpty(SessionCache.getUserAccountInfo().token)) {
            if (MyApplication.getRtmClient() == null) {
                RtmManager.getInstance().createClient()
                RtmManager.getInstance().initCallManager()
                RtmManager.getInstance().loginFromServer()
            }
            RtmManager.getInstance().checkPeerOnline()
        }
    }

    fun showToast(message: String) {
        Toaster(this, message).show2()
    }

    /**
     * Returns null when the activity was started without a data URI, when the URI has no "intent"
     * query parameter (JSONObject(null) throws and is caught) or when the value is not valid JSON.
     * For example, ...?intent={"id":3} yields {"id":3}.
     */
    fun getIntentParams(): JSONObject? {
        if (intent.data != null) {
            // getQueryParameter has already URL-decoded the value
            val intentJson = intent.data!!.getQueryParameter("intent")
            try {
                return JSONObject(intentJson)
            } catch (ex: Exception) {
            }
        }
        return null
    }
}
