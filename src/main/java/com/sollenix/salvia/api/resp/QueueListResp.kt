/*
 * Wraps a nullable list of queue entries, each with id, name and avatar.
 */
package com.sollenix.salvia.api.resp

class QueueListResp:BirthdayResp{
    var items:ArrayList<QueueListBean>? = null

    class QueueListBean {
        var id = 0
        var name = ""
        var avatar = ""
    }
}
