package com.sollenix.salvia.ui.activity

import app.api.ApiClient
import app.util.ResultCallback2
import com.sollenix.salvia.entity.AbuseBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** The report dialog's text is sent as a report on the chat's remote user. */
class ReportAbuseListener(private val activity: NewImChatActivity) : ResultCallback2 {
    override fun onResult(text: String) {
        val user = activity.remoteUser ?: return
        ApiClient(0).service.reportAbuseUser(user.uid.toString(), AbuseBody(text))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImChatRequestCallback(activity))
    }
}
