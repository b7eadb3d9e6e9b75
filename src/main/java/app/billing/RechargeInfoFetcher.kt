package app.billing

import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.FirstChargeResp
import org.json.JSONObject
import java.util.ArrayList
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * The instance holds no state; fetchFirstCharge sits on the companion and needs no instance.
 */
class RechargeInfoFetcher {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RechargeInfoFetcher()
        }

        /**
         * onResult runs only on success; on failure or a bad response nothing is called back.
         */
        fun fetchFirstCharge(onResult: (FirstChargeResp) -> Any?) {
            ApiClient().service.rechargeStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onSuccess(o: Any) {
                        // A response that is not a Gson JsonObject throws here. It is re-read with
                        // org.json so the opt getters return defaults instead of throwing on
                        // missing keys.
                        val json = o as JsonObject
                        val jo = JSONObject(json.toString())
                        val bean = FirstChargeResp()
                        // Missing keys give 0 and "", and both fields are always written.
                        bean.recharge= jo.optInt("isRecharge")
                        bean.diamonds_tag=jo.optString("diamonds_tag")

                        // An absent or non-object rechargeAct leaves bean.rechargeAct unset.
                        if (jo.has("rechargeAct")) {
                            val e = jo.optJSONObject("rechargeAct")
                            if (e != null) {
                                val rechargeAct = FirstChargeResp.RechargeActBean()
                                rechargeAct.banner = e.optString("banner")
                                rechargeAct.banner_uri = e.optString("banner_uri")
                                rechargeAct.simplified_banner = e.optString("simplified_banner")
                                // Each optional field is written only when its key exists, so
                                // missing keys keep the RechargeActBean defaults rather than being
                                // overwritten with 0 or "".
                                if (e.has("image")) {
                                    rechargeAct.image = e.optString("image")
                                }
                                if (e.has("product_id")) {
                                    rechargeAct.product_id = e.optString("product_id")
                                }
                                if (e.has("first_recharge_status")) {
                                    rechargeAct.first_recharge_status = e.optInt("first_recharge_status")
                                }
                                if (e.has("pay_type")) {
                                    rechargeAct.pay_type = e.optInt("pay_type")
                                }
                                if (e.has("price")) {
                                    rechargeAct.price = e.optString("price")
                                }
                                if (e.has("currency")) {
                                    rechargeAct.currency = e.optInt("currency")
                                }
                                if (e.has("info")) {
                                    val jsonArray = e.optJSONArray("info")
                                    // A non-array info leaves info unset; an empty array sets an
                                    // empty list.
                                    if (jsonArray != null) {
                                        val infoBeans = ArrayList<FirstChargeResp.RechargeActBean.InfoBean>()
                                        for (i in 0 until jsonArray.length()) {
                                            // Every element of info must be a JSON object, since
                                            // logInGson is used without a null check.
                                            val logInGson = jsonArray.optJSONObject(i)
                                            val childBean = FirstChargeResp.RechargeActBean.InfoBean()
                                            childBean.icon = logInGson.optString("icon")
                                            childBean.title = logInGson.optString("title")
                                            childBean.content = logInGson.optString("content")
                                            infoBeans.add(childBean)
                                        }
                                        rechargeAct.info = infoBeans
                                    }
                                }
                                bean.rechargeAct = rechargeAct
                            }
                        }

                        // Unlike rechargeAct, banner and status here are written even when
                        // missing, as "" and 0.
                        if (jo.has("paypal_limit_send_act")) {
                            val e = jo.optJSONObject("paypal_limit_send_act")
                            if (e != null) {
                                val paypal_limit_send_act = FirstChargeResp.PaypalLimitBean()
                                paypal_limit_send_act.banner = e.optString("banner")
                                paypal_limit_send_act.status = e.optInt("status")

                                // No has() check is needed because optJSONArray returns null for a
                                // missing key.
                                val jsonArray = e.optJSONArray("act_diamonds")
                                if (jsonArray != null) {
                                    val infoBeans = ArrayList<FirstChargeResp.PaypalLimitBean.DiamondsBean>()
                                    for (i in 0 until jsonArray.length()) {
                                        val logInGson = jsonArray.optJSONObject(i)
                                        val childBean = FirstChargeResp.PaypalLimitBean.DiamondsBean()
                                        childBean.diamond = logInGson.optInt("diamond")
                                        childBean.act_title = logInGson.optString("act_title")
                                        infoBeans.add(childBean)
                                    }
                                    paypal_limit_send_act.act_diamonds = infoBeans
                                }

                                val allow_pay_type = e.optJSONArray("allow_pay_type")
                                if (allow_pay_type != null) {
                                    val infoBeans = ArrayList<Int>()
                                    for (i in 0 until allow_pay_type.length()) {
                                        // optInt(i) coerces numeric strings and gives 0 otherwise;
                                        // for example [1, "2", "x"] becomes [1, 2, 0].
                                        infoBeans.add(allow_pay_type.optInt(i))
                                    }
                                    paypal_limit_send_act.allow_pay_type = infoBeans
                                }

                                bean.paypal_limit_send_act = paypal_limit_send_act

                            }
                        }

                        // Delivered even when neither section is present; then only recharge and
                        // diamonds_tag are set.
                        onResult(bean)

                    }

                    override fun onFailure(e: ApiException) {
                    }

                    override fun onStart() {
                    }
                })

        }
    }

}
