/*
 * Loads the wallet's payment channels into WalletActivity. The response is parsed by hand into
 * PayTypeBean entries, and the header and tips icon show only when there is more than one channel.
 * The first channel is then selected to load its diamond list and payment note. A missing list or
 * a failure falls back to loadDiamondList(-1).
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.PayTypeResp
import com.sollenix.salvia.entity.PayTypeBean
import org.json.JSONObject

class PayTypeLoadCallback(private val activity: WalletActivity) : BaseObserver<Any>() {
    
    override fun onStart() {}

    override fun onSuccess(response: Any) {
        val jsonObject: JsonObject = response as JsonObject
        // Nothing is applied once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        val responseString = jsonObject.toString()
        val payTypeResp = PayTypeResp()
        val json = JSONObject(responseString)
        // Missing fields take org.json defaults: an empty string for text and 0 for payType. When
        // items is absent or empty, setTabs is never called and payTypeResp.items keeps its
        // initial value.
        if (json.has("items")) {
            val array = json.optJSONArray("items")
            if (array != null && array.length() > 0) {
                val list = ArrayList<PayTypeBean>()
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    val bean = PayTypeBean()
                    bean.name = item.optString("name")
                    bean.payType = item.optInt("payType")
                    bean.icon = item.optString("icon")
                    bean.un_icon = item.optString("un_icon")
                    bean.note = item.optString("note")
                    bean.discount_icon = item.optString("discount_icon")
                    list.add(bean)
                }
                payTypeResp.setTabs(list)
            }
        }
        activity.payTypes = payTypeResp.items
        if (activity.payTypes != null) {
            if (activity.payTypes!!.isNotEmpty()) {
                // A single channel hides the tips icon and header and leaves the adapter
                // untouched. With three channels, for example, both views are shown and the
                // adapter receives all three.
                if (activity.payTypes!!.size == 1) {
                    activity.binding.ivCloseTips.visibility = View.GONE
                    activity.binding.tvUsdtHeader.visibility = View.GONE
                } else {
                    activity.binding.ivCloseTips.visibility = View.VISIBLE
                    activity.binding.tvUsdtHeader.visibility = View.VISIBLE
                    val kfUrl = activity.resources.getString(R.string.lib_google_pay_kf_url)
                    activity.binding.tvUsdtHeader.setText(kfUrl)
                    val adapter = activity.payTypeAdapter!!
                    val items = payTypeResp.items
                    if (items.isNotEmpty()) {
                        adapter.payTypes = items
                        adapter.notifyDataSetChanged()
                    }
                }
                // The first entry becomes the default channel, so items [{payType:5},{payType:2}]
                // selects 5 for both loads.
                activity.payChannel = activity.payTypes!![0].payType
                activity.channelName = activity.payTypes!![0].name.toString()
                activity.loadDiamondList(activity.payChannel)
                activity.loadPayNote(activity.payChannel)
            }
        } else {
            // A null list hides only the header and loads diamonds with -1; an empty non-null list
            // changes nothing.
            activity.binding.tvUsdtHeader.visibility = View.GONE
            activity.loadDiamondList(-1)
        }
    }

    override fun onFailure(exception: ApiException) {
        if (activity.isFinishing) {
            return
        }
        activity.showToast(exception.message)
        // On failure both the header and the channel list are hidden before the fallback load.
        activity.binding.tvUsdtHeader.visibility = View.GONE
        activity.binding.rvPayChannel.visibility = View.GONE
        activity.loadDiamondList(-1)
    }
}
