package com.netease.nimlib.biz.f

import android.util.Log

import app.util.SpUtils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.session.IMMessageImpl
import com.qiniu.android.storage.UpProgressHandler

// Shared implementation of several callbacks; kind selects the behaviour of each method.
class q_2(kind: Int) :
    com.netease.nimlib.o.f_2.a_2<Any?>,
    OnCompleteListener<String?>,
    UpProgressHandler {

    val kind: Int = kind

    override fun transform(input: Any?): Any? {
        return when (kind) {
            0 -> (input as MsgTypeEnum).value
            // A null input gives the text "null" rather than null.
            1 -> (input as String?).toString()
            2 -> IMMessageImpl.toStringSimple(input as IMMessageImpl?)
            else -> com.netease.nimlib.session.a.c_2.n(input as IMMessageImpl?)
        }
    }

    override fun onComplete(task: Task<String?>) {
        if (task.isSuccessful) {

            // The result is read only after isSuccessful, so a failed task never reaches the cast.
            // A successful task with a null result throws here.
            val pushToken = task.result as String
            // The token is stored under "pushToken" and replaces any earlier value.
            SpUtils.getDefault().putString("pushToken", pushToken)

            Log.e("FireBase", "push token received")
        }
    }

    override fun progress(key: String?, percent: Double) {
        Log.d("QiNiu", "key:" + key + ",percent:" + percent)

    }
}
