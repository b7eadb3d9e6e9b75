package com.sollenix.salvia.ui.activity

import androidx.core.content.pm.PackageInfoCompat
import app.api.ApiClient
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Work MainActivity runs after its start and when the unread counts may have changed. Kind 0 asks
 * the server for a newer version (AppUpdateCallback) and then refreshes the chat tab badge; any
 * other kind refreshes the badge only: the IM unread messages, plus the unread of the message box
 * that MessageBoxCallback reads.
 */
class MainStartupTask(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        val service = ApiClient(0).service
        if (kind == 0) {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // manual 0: the check the app makes by itself, not one the user asked for
            service.getLatestVersion(PackageInfoCompat.getLongVersionCode(info).toInt(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppUpdateCallback(activity))
        }
        activity.unreadMessageCount = NIMClient.getService(MsgService::class.java).totalUnreadCount
        service.getMessageBoxes(15)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageBoxCallback(activity))
    }
}
