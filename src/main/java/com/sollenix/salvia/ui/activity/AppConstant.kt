package com.sollenix.salvia.ui.activity

/** Fixed addresses the screens open. */
object AppConstant {
    /** The rules page of paid voice calls. */
    const val RULE_URL_VOICE = "https://m.app.example/agreement/app/voice_rule"
}
