/*
 * Handles taps on barrage items. The last danmaku in the clicked set is checked, and if its tag
 * holds a LiveMsgEntity of type 1 with a non-empty image URL, a one-image preview activity opens
 * at position 0. Long clicks and taps on the bare view are not consumed.
 */
package app.fragments.handlers

import android.content.Intent
import android.text.TextUtils
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.IDanmakus
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.ForumPreviewActivity
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment
import java.util.ArrayList

class BarrageImagePreviewListener(private val fragment: LiveBarrageFragment) :
    IDanmakuView.OnDanmakuClickListener {
    override fun onDanmakuClick(danmakus: IDanmakus): Boolean {
        // Only the last item of the clicked set is considered, even when several items overlap the
        // tap point.
        val last = danmakus.last()
        if (last != null) {
            var liveMsgEntity: LiveMsgEntity? = null
            if (last.tag != null) {
                liveMsgEntity = last.tag as LiveMsgEntity?
                if (liveMsgEntity != null && liveMsgEntity.type == 1
                    && !TextUtils.isEmpty(liveMsgEntity.imgUrl)
                ) {
                    val urls = ArrayList<String>()
                    urls.add(liveMsgEntity.imgUrl)
                    // 打开图片预览
                    val intent = Intent()
                    val activity = fragment.activity
                    if (activity != null) {
                        intent.setClass(activity, ForumPreviewActivity::class.java)
                    }
                    intent.putExtra("position", 0)
                    intent.putStringArrayListExtra("imgs", urls)
                    fragment.startActivity(intent)
                }
            }
            // Returns true whenever a last item exists, even if its tag led to no preview; false
            // only when last() gave null.
            return true
        }
        return false
    }

    override fun onDanmakuLongClick(danmakus: IDanmakus): Boolean {
        return false
    }

    override fun onViewClick(view: IDanmakuView): Boolean {
        return false
    }
}
