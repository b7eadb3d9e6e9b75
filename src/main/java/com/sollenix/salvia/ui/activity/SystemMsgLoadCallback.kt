/*
 * Observes a system message list request. An empty keyword marks a refresh, and any other keyword
 * marks a load-more. That choice decides which refresh-layout call ends the request and whether
 * results replace or extend the adapter's list. onStart shows a loading dialog and both outcomes
 * dismiss it. The JSON array is copied into SysMessage objects collected in a SysMsgListResp
 * before the adapter is updated.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonArray
import com.sollenix.salvia.api.resp.SysMsgListResp
import com.sollenix.salvia.entity.SysMessage
import org.json.JSONArray

class SystemMsgLoadCallback(
    private val activity: SystemMsgActivity,
    private val keyword: String
) : BaseObserver<Any>() {

    override fun onFailure(exception: ApiException) {
        activity.dismissLoadingDialog()
        // The dialog is dismissed before the finishing check, so it closes even when the activity
        // is going away.
        if (activity.isFinishing) return

        // Same keyword split as in onSuccess: finishRefresh or finishLoadMore is called, here with
        // false.
        if (TextUtils.isEmpty(keyword)) {
            activity.binding.refreshLayout.finishRefresh(false)
        } else {
            activity.binding.refreshLayout.finishLoadMore(false)
        }
        activity.showToast(exception.message)
    }

    override fun onSuccess(baseEntity: Any) {
        val source = baseEntity as JsonArray
        // Here the finishing check runs first, so a finishing activity keeps its loading dialog
        // and refresh state.
        if (activity.isFinishing) return

        activity.dismissLoadingDialog()
        if (TextUtils.isEmpty(keyword)) {
            activity.binding.refreshLayout.finishRefresh(true)
        } else {
            activity.binding.refreshLayout.finishLoadMore(true)
        }

        // The Gson JsonArray is turned back into text and re-parsed with org.json so the opt
        // getters can supply defaults for missing fields.
        val jsonArray = JSONArray(source.toString())

        val itemCount = jsonArray.length()
        val resp = SysMsgListResp()
        for (i in 0 until itemCount) {
            val jsonObject = jsonArray.optJSONObject(i)
            val sysMessage = SysMessage()
            sysMessage.id = jsonObject.optString("id")
            sysMessage.title = jsonObject.optString("title")
            // A missing or non-numeric add_time becomes 0; the string fields use optString's
            // default for missing keys.
            sysMessage.add_time = jsonObject.optLong("add_time", 0L)
            sysMessage.content = jsonObject.optString("content")
            sysMessage.pic = jsonObject.optString("pic")
            sysMessage.uri = jsonObject.optString("uri")
            resp.addMessage(sysMessage)
        }

        // With no items, finishLoadMoreWithNoMoreData is called; a refresh also empties the
        // adapter's current list.
        if (resp.messages != null && resp.messages.size > 0) {
            if (TextUtils.isEmpty(keyword)) {
                val adapter = activity.adapter
                if (adapter != null) {
                    // A refresh replaces the adapter's list outright. For example, 3 new items
                    // with an empty keyword leave exactly those 3 in the adapter.
                    adapter.messages = resp.messages
                    adapter.notifyDataSetChanged()
                }
            } else {
                val adapter = activity.adapter
                if (adapter != null) {
                    // A load-more appends. For example, 10 items already shown plus 5 new ones
                    // with a non-empty keyword give 15.
                    adapter.messages.addAll(resp.messages)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            if (TextUtils.isEmpty(keyword)) {
                val adapter = activity.adapter
                if (adapter != null) {
                    adapter.messages.clear()
                    adapter.notifyDataSetChanged()
                }
            }
            activity.binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
