package com.sollenix.salvia.ui.activity

import android.view.View
import com.sollenix.salvia.R
import app.util.AppHelper
import app.util.KeyboardHelper

/**
 * cmd 0 opens the remote user's tips image page; any other cmd toggles the more panel.
 */
class ImChatActionListener(val activity: NewImChatActivity, val cmd: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(cmd){
            0 -> {
                // A null user or an empty URL does nothing; this check covers the !! below.
                if (activity.remoteUser?.tips_img_url.isNullOrEmpty()) return
                val json = HashMap<String, Any>()
                json["img_url"] = activity.remoteUser!!.tips_img_url
                val jsongHashMap = AppHelper.urlEncodeJsonParams(json)
                AppHelper.openUri(
                    activity,
                    "${
                        activity.getString(R.string.app_scheme)
                    }://imchattips?intent=" + jsongHashMap
                )
            }
            else ->{
                // Keyboard and emoticon picker are hidden first, so they never show together with
                // the panel.
                KeyboardHelper.hideKeyboard(activity, activity.binding.inputBox)
                //隐藏表情键盘
                activity.binding.emoticonPicker.visibility = View.GONE
                if (activity.binding.imChatMoreParent.visibility == View.VISIBLE) {
                    //隐藏更多面板
                    activity.binding.imChatMoreParent.visibility = View.GONE
                } else {
                    //延迟显示更多面板
                    activity.mainHandler?.tipView = activity.binding.imChatMoreParent
                    // The panel shows 350 ms after the keyboard hide; with a null mainHandler it
                    // is never shown.
                    activity.mainHandler?.postDelayed({
                        activity.binding.imChatMoreParent.visibility = View.VISIBLE
                    }, 350L)
                }
            }
        }
    }
}
