/*
 * Stores the tag adapter's current selection on the clear-record activity and marks the title
 * selected only while at least one type is chosen.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.TagAdapter
import java.util.ArrayList

class ClearRecordTypeListener(private val activity: ClearRecordActivity) : TagAdapter.SelectionListener {

    override fun onSelectionChanged(types: ArrayList<String>) {
        activity.selectedTypes = types

        // 更新按钮状态
        val hasSelection = types.size > 0
        activity.binding.title.setSelected(hasSelection)
    }
}
