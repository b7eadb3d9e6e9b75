/*
 * Base for activities that supply their content as a ready View rather than a layout id. Its final
 * onCreate applies the same styling, init-hook order and RTM login check as the layout-based base.
 * It also manages a single loading dialog. The destroyed flag, together with isFinishing and
 * isDestroyed, keeps showing and dismissing away from an activity that is finishing or gone.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.LoadingDialog
import app.ui.Toaster
import app.util.ActivityStyler
import app.util.SessionCache
import app.util.StatusBarHelper
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import compat.ContextColorCompat
import app.rtm.RtmManager

abstract class BaseGuideActivity : AppCompatActivity() {
    var loadingDialog: LoadingDialog? = null
    /**
     * Set only at the very end of onDestroy, after super.onDestroy has returned.
     */
    var destroyed = false
    abstract fun getContentView(): View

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

    final override fun onCreate(savedInstanceState: Bundle?) {
        ActivityStyler.applyStyle(this)
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextColorCompat.getColor(this, R.color.c_FFF5F9FA)
        StatusBarHelper.setup(this)
        setContentView(getContentView())
        initView()
        initData()
        initListener()
        if (!TextUtils.isEmpty(SessionCache.getUserAccountInfo().token)) {
            if (MyApplication.getRtmClient() == null) {
                RtmManager.getInstance().createClient()
                RtmManager.getInstance().initCallManager()
                RtmManager.getInstance().loginFromServer()
            }
            RtmManager.getInstance().checkPeerOnline()
        }
    }

    /**
     * Does nothing while a dialog reference is held, even if that dialog was closed some other
     * way; only dismissLoading or onDestroy clear it. A finishing or destroyed activity gets no
     * dialog, since showing a window on it would fail.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            if (!destroyed) {
                if (!isFinishing) {
                    loadingDialog = LoadingDialog(this)
                    loadingDialog?.show()
                }
            }
        }
    }

    fun dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                if (!destroyed) {
                    if (!isDestroyed) {
                        loadingDialog?.dismiss()
                    }
                }
            }
        }
        // Cleared in every branch, so after this call showLoading can create a new dialog.
        loadingDialog = null
    }

    fun showToast(message: String) {
        Toaster(this, message).show2()
    }

    override fun onDestroy() {
        // isDestroyed is already true here, so dismissLoading would skip the dismiss.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        destroyed = true
    }
}
