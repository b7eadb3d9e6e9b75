/*
 * Base activity whose onCreate sets window colours, takes its content from createContentView, then
 * calls initParams, setupListeners and initViews in that order. When the session has a token it
 * ensures an RTM client exists and checks peer status. It also manages a single loading dialog.
 */
package com.sollenix.salvia.ui.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import app.ui.LoadingDialog
import app.ui.Toaster
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject
import app.rtm.RtmManager
import app.util.ActivityStyler
import app.util.SessionCache
import app.util.StatusBarHelper

abstract class NewBaseActivity : AppCompatActivity(), CancelAdapt {
    /**
     * Holds at most one dialog; dismissLoadingDialog always resets it to null.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * 解析 uri 中 intent 参数携带的 JSON
     *
     * @return 解析失败或没有 uri 时为 null
     */
    fun parseIntentJson(): JSONObject? {
        var jsonObject: JSONObject? = null
        val uri: Uri? = getIntent().getData()
        if (uri != null) {
            // getQueryParameter has already URL-decoded the value
            val intentSource = uri.getQueryParameter("intent")
            // A missing intent parameter or malformed JSON makes the constructor throw, and the
            // empty catch leaves jsonObject null.
            try {
                jsonObject = JSONObject(intentSource)
            } catch (e: Exception) {
            }
        }
        return jsonObject
    }

    fun dismissLoadingDialog() {
        try {
            if (null != loadingDialog) {
                if (loadingDialog!!.isShowing()) {
                    loadingDialog!!.dismiss()
                }
            }
            loadingDialog = null
        } catch (e: Exception) {
        }
    }

    fun showLoadingDialog() {
        if (this.isFinishing()) {
            return
        }
        try {
            // Any current dialog is dismissed and cleared first, so each call shows a fresh one.
            dismissLoadingDialog()
            if (null == loadingDialog) {
                loadingDialog = LoadingDialog(this)
                loadingDialog!!.show()
            }

        } catch (e: Exception) {
        }
    }

    fun showToast(message: String) {
        Toaster(this, message).show2()
    }

    abstract fun setupListeners()


    abstract fun createContentView(): View

    abstract fun initViews()

    abstract fun initParams()

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityStyler.applyStyle(this)
        super.onCreate(savedInstanceState)
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white))
        StatusBarHelper.setup(this)
        setContentView(createContentView())
        initParams()
        setupListeners()
        initViews()
        // The client is created, the call manager set up and server login started only when
        // MyApplication has no client; the peer online check runs on every creation with a token.
        if (!TextUtils.isEmpty(SessionCache.getUserAccountInfo().token)){
            if (MyApplication.getRtmClient()==null){
                RtmManager.getInstance().createClient()
                RtmManager.getInstance().initCallManager()
                RtmManager.getInstance().loginFromServer()
            }
            RtmManager.getInstance().checkPeerOnline()
        }

    }

    public override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }


}
