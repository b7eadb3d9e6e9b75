/*
 * Stores a Google purchase record in LitePal, keyed by a unique uid that defaults to the session's
 * uid. It holds the JSON, timestamp, state, token, order ID and failure detail, and is
 * Serializable.
 */
package com.sollenix.salvia.util.googlepay

import app.util.SessionCache
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class LocalJsonBean : LitePalSupport(), Serializable {
    @Column(unique = true)
    var uid: String = SessionCache.getUid()

    var json = ""

    //记录时间戳
    var time = 0L

    var state = 0

    //谷歌token
    var token = ""

    //谷歌订单号
    var orderId = ""

    var failDetail: String? = ""

    override fun toString(): String {
        return "LocalJsonBean(uid='$uid', json='$json', time=$time, state=$state, token='$token', orderId='$orderId', failDetail='$failDetail')"
    }
}
