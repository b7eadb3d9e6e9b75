/*
 * Callback that ignores its message and always toasts the fixed completion-error string.
 */
package com.sollenix.salvia.ui.activity

import com.sollenix.salvia.R

internal class WalletToastLambda  (private val activity: WalletActivity) :
    Function1<String,Unit> {
    override fun invoke(msg: String) {
        activity.showToast(activity.getString(R.string.status_complete_err))
    }
}
