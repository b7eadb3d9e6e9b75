package io.flutter.plugins.webviewflutter

import app.util.LoginHelper

/** The app's delayed step after a login was saved (LoginHelper.saveLoginInfo): the login callback succeeds. */
class m0_2(private val callback: LoginHelper.LoginCallback, private val kind: Int) : Runnable {
    override fun run() {
        callback.onSuccess()
    }
}
