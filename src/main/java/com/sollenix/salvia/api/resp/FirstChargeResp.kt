/*
 * Holds the data of a first-charge offer response, adding to BirthdayResp a recharge activity, a
 * payment-limited diamond activity and integer flags, each nested in its own bean class.
 */
package com.sollenix.salvia.api.resp

class FirstChargeResp : BirthdayResp {
    var rechargeAct: RechargeActBean? = null
    var isCustomerAct = 0
    var diamonds_tag = ""
    var paypal_limit_send_act: PaypalLimitBean? = null
    var isRecharge = 0


    class PaypalLimitBean {
        var status = 0
        var banner = ""
        /**
         * Stays null until assigned, so readers must handle a missing list separately from an
         * empty one.
         */
        var allow_pay_type: ArrayList<Int>? = null
        var act_diamonds: ArrayList<DiamondsBean>? = null

        class DiamondsBean {
            var diamond = 0
            var act_title = ""
        }
    }


    class RechargeActBean {
        var currency = 0
        var pay_type = 0
        var info: ArrayList<InfoBean>? = null
        var banner = ""
        var image = ""
        var banner_uri = ""
        var product_id = ""
        /**
         * Defaults to 1, while every other integer field here defaults to 0.
         */
        var first_recharge_status = 1
        var price = ""
        var simplified_banner = ""

        class InfoBean {
            var icon = ""
            var title = ""
            var content = ""
        }


    }
}
