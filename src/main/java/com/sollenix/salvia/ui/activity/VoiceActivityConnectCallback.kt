package com.sollenix.salvia.ui.activity

import app.util.ConfirmDialogListener

/**
 * The recharge dialog of a call (VoiceActivity.submitPayment). Confirm opens the wallet; cancel
 * ends a call that could not start for want of balance ([payStatus] 1) and leaves a running one
 * (0) to go on until its time runs out.
 */
class VoiceActivityConnectCallback(private val activity: VoiceActivity, private val payStatus: Int) : ConfirmDialogListener {
    override fun onConfirm() {
        activity.openWallet()
    }

    override fun cancel() {
        if (payStatus == 1) {
            activity.finishCall()
        }
    }
}
