/*
 * Base fragment that owns at most one loading dialog on its host activity, closes it whenever the
 * fragment pauses and re-initialises the API headers on every resume.
 */
package com.sollenix.salvia.ui.activity

import androidx.fragment.app.Fragment
import app.api.ApiConfig
import app.ui.LoadingDialog

open class BaseFragment : Fragment() {
    var loadingDialog: LoadingDialog? = null
    /**
     * Each call first dismisses any current dialog, so a new one replaces it. Nothing is shown
     * when the fragment is detached or its activity is finishing, and exceptions from the dialog
     * are swallowed.
     */
    fun showLoading() {
        if (activity != null && !activity!!.isFinishing) {
            try {
                dismissLoading()
                if (loadingDialog == null) {
                    loadingDialog = activity?.let { LoadingDialog(it) }
                    loadingDialog?.show()
                }
            } catch (ignore: Exception) {
            }
        }
    }

    fun dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog?.dismiss()
                }
            }
            // The reference is cleared even when the dialog was not showing, so the next
            // showLoading builds a fresh one.
            loadingDialog = null
        } catch (ignore: Exception) {
        }
    }

    final override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        val key = ApiConfig.baseUrl
        ApiConfig.initHeaders()
    }
}
