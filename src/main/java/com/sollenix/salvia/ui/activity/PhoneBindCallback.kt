package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import app.ui.Toaster
import app.util.SpUtils
import com.google.gson.JsonObject
import com.sollenix.salvia.R

/**
 * The phone change's answer: the new number ([phone], with the area code) is kept as the
 * account's phone and the screen closes with RESULT_OK.
 */
class PhoneBindCallback(private val activity: ExchangeByPhoneActivity, private val phone: String) :
    BaseObserver<JsonObject>() {
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onSuccess(response: JsonObject) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        SpUtils.getDefault().putString2("phone", activity.areaCode + phone)
        Toaster(activity, activity.resources.getString(R.string.save_success)).show2()
        activity.setResult(android.app.Activity.RESULT_OK)
        activity.finish()
    }

    override fun onFailure(e: ApiException) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        Toaster(activity, e.message).show2()
    }
}
