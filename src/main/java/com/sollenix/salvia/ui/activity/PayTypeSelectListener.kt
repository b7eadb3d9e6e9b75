/*
 * Applies a tapped payment type. The adapter marks it as selected, and its payType and name are
 * copied into the activity.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.PayTypeAdapter
import android.view.View

class PayTypeSelectListener(
    private val activity: WalletActivity
) : PayTypeAdapter.OnItemClickListener {
    override fun onItemClick(
        index: Int,
        view: View
    ) {
        val adapter = activity.payTypeAdapter!!
        adapter.selectedIndex = index
        adapter.notifyDataSetChanged()

        val list = activity.payTypes
        if (list != null && list.size > 0) {
            val entity = activity.payTypes?.get(index)!!
            activity.payChannel = entity.payType
            activity.channelName = entity.name.toString()
        }

        // With an empty payTypes list, these reloads run with the previous payChannel.
        activity.loadPayNote(activity.payChannel)
        activity.loadDiamondList(activity.payChannel)
        activity.setTipsVisible(false)

    }

}
