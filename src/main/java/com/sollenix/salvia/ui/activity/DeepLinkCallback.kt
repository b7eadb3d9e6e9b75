/*
 * Consumes a resolved deep link for MainActivity. It clears the stored deep_link_value, posts
 * refresh_answer on the event bus, and then routes scene_uri when that is non-empty.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import app.util.AppHelper
import app.util.SpUtils
import com.sollenix.salvia.entity.DeepLinkEntity
import app.event.EventBus

class DeepLinkCallback(private val mainActivity: MainActivity) : BaseObserver<DeepLinkEntity>() {
    override fun onStart() {
    }

    override fun onSuccess(deepLinkEntity: DeepLinkEntity) {
        SpUtils.getDefault().putString2("deep_link_value", "")
        EventBus.post("refresh_answer", "refresh_answer")
        // Scenes 100 and 101 post a TabEventObserver on the activity handler to run after 500 ms.
        // Every other scene opens the uri at once.
        if (deepLinkEntity.scene == 100 || deepLinkEntity.scene == 101) {
            if (!TextUtils.isEmpty(deepLinkEntity.scene_uri)) {
                mainActivity.handler.postDelayed(app.dispatch.TabEventObserver(25, mainActivity, deepLinkEntity.scene_uri), 500L)
            }
        } else if (!TextUtils.isEmpty(deepLinkEntity.scene_uri)) {
            AppHelper.openUri(mainActivity, deepLinkEntity.scene_uri)
        }
    }

    override fun onFailure(e: ApiException) {
    }
}
