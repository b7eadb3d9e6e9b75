/*
 * Handles the recent-contact query result for the clear-record screen. On code 200 with a non-null
 * list, it first empties or creates the activity's recentContacts and otherContacts lists. It then
 * refills them from the result. If any contact lands in otherContacts, it shows the panel, hides
 * the subtitle and pushes a "message" type to the tag adapter. Any other code, or a null result,
 * leaves the activity's lists and views as they were.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.RecentContact
import java.util.ArrayList

/**
 * Splits contacts into those whose contactId is in delQueue and all the others.
 */
class ClearRecordRequestCallback(private val activity: ClearRecordActivity) : RequestCallbackWrapper<Any>() {

    override fun onResult(code: Int, result: Any?, exception: Throwable?) {
        // The unchecked cast accepts a null result; the null case then fails the check below and
        // nothing changes.
        val contacts = result as List<RecentContact?>?

        if (code == 200 && contacts != null) {
            // 清空现有列表
            var list = activity.recentContacts
            // An existing list is cleared in place, so the same list object is kept; only a null
            // list is replaced with a new ArrayList.
            if (list == null) {
                activity.recentContacts = ArrayList()
            } else {
                list.clear()
            }

            list = activity.otherContacts
            if (list == null) {
                activity.otherContacts = ArrayList()
            } else {
                list.clear()
            }

            // 按类型分组
            for (contact in contacts) {
                // Null entries in the result are skipped and go into neither list.
                if (contact == null) continue

                if (activity.delQueue.contains(contact.contactId)) {
                    activity.recentContacts?.add(contact)
                } else {
                    activity.otherContacts?.add(contact)
                }
            }

            // 如果有其他类型记录，显示面板
            if (activity.otherContacts!!.size > 0) {
                // The panel is shown only when at least one contact is outside delQueue; with
                // none, the visibility set elsewhere is kept.
                activity.binding.panel.visibility = View.VISIBLE
                activity.binding.subtitle.visibility = View.GONE

                // The adapter's tags are set from typeList just below, so this entry becomes a
                // selectable tag.
                activity.typeList.add("message")

                // 更新适配器
                val adapter = activity.adapter
                if (adapter != null) {
                    adapter.tags = activity.typeList
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
