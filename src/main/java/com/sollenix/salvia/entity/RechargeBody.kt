/*
 * Holds a recharge request's amount, payment method code, region and r.
 */
package com.sollenix.salvia.entity

data class RechargeBody(
    var amount: String,
    //充值方式
    var payType: Int,
    var region: String,
    var r: String
)
