/*
 * Callback that payOrder registers for each request; its run does nothing.
 */
package com.sollenix.salvia.ui.activity

class PayOrderCallback : JavaScriptToolsActivity.Callback {
    override fun run() {}
}
