/*
 * Handles taps on system message items. A click with a non-empty uri appends a referrer for the
 * activity's messageType and opens it through AppHelper. A long click asks for delete confirmation
 * with a SystemMsgDeleteListener carrying the item's type and id.
 */
package com.sollenix.salvia.ui.activity

import android.net.Uri
import android.text.TextUtils
import app.adapter.SysMessageAdapter
import app.util.AppHelper
import com.sollenix.salvia.R
import dialog.DialogUtils

class SystemMsgActionListener(private val activity: SystemMsgActivity) : SysMessageAdapter.SysMessageListener {

    override fun onClick(uri: String) {
        if (!TextUtils.isEmpty(uri)) {
            var source = uri
            // An empty uri skips this whole branch, so no link is opened.
            source = AppHelper.appendReferrer(source, activity.messageType)
            source = Uri.parse(source).toString()
            AppHelper.openUri(activity, source)
        }
    }

    override fun onLongClick(type: Int, id: String) {
        DialogUtils.showMessage(activity,
            activity.getResources().getString(R.string.delete_record_desc),
            activity.getResources().getString(R.string.delete),
            activity.getResources().getString(R.string.cancel),
            SystemMsgDeleteListener(activity, type, id)
        )
    }
}
