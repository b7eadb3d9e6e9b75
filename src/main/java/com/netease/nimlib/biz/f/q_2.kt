/*
 * One class serves as both a task-completion listener and an upload-progress handler. A successful
 * task's string result is saved in default preferences, and each progress report is only logged.
 */
package com.netease.nimlib.biz.f

import android.util.Log

import app.util.SpUtils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.qiniu.android.storage.UpProgressHandler

// Shared implementation of several callbacks; kind selects the behaviour of each method.
class q_2(kind: Int) :
    OnCompleteListener<String?>,
    UpProgressHandler {

    val kind: Int = kind

    override fun onComplete(task: Task<String?>) {
        // A failed task leaves the stored token untouched.
        if (task.isSuccessful) {

            val pushToken = task.result as String
            SpUtils.getDefault().putString("pushToken", pushToken)

            Log.e("FireBase", "push token received")
        }
    }

    override fun progress(key: String?, percent: Double) {
        Log.d("QiNiu", "key:" + key + ",percent:" + percent)

    }
}
