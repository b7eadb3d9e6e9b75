/*
 * Finishes the recharge success screen when invoked, ignoring the string argument.
 */
package com.sollenix.salvia.ui.activity

class CloseRechargeAction(private val activity: RechargeSuccessActivity) :
    Function1<String, Any?> {
    override fun invoke(p1: String): Any? {
        activity.finish()
        return Unit
    }
}
