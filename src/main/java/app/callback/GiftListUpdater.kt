/*
 * Handles two callbacks whose `target` and `data` are cast differently by each one. `onPosition`
 * reacts to a page-grid selection in the gift picker: it makes the tapped gift the only selected
 * item and pushes the list back to the grid. `onFinish` receives a LitePal multi-find result for a
 * live chat message. If the first found entry has a nickname, it renames the message's sender
 * before adding the message to the chat adapter.
 */
package app.callback

import android.text.TextUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.qiniu.android.utils.LogUtil
import com.sollenix.salvia.api.resp.CommonArrayResp
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.MarkNickName
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.PageGridView
import java.util.concurrent.Semaphore
import app.gift.LiveGiftBean
import org.litepal.crud.callback.FindMultiCallback

/**
 * Each callback assumes its own pairing: `LiveGiftBottomActivity` with `CommonArrayResp` for
 * `onPosition`, and `LiveChannelFragment` with `LiveMsgEntity` for `onFinish`. Any other pairing
 * throws `ClassCastException` at the first cast.
 */
class GiftListUpdater(
    val actionCode: Int,
    val target: Any?,
    val data: Any?
) : PageGridView.OnPositionListener, FindMultiCallback<Any?> {
    override fun onPosition(index: Int) {
        val bottomActivity = target as LiveGiftBottomActivity
        val arrayResp = data as CommonArrayResp<*>
        if (bottomActivity.isFinishing) return

        // All flags are cleared first, so exactly one gift ends up selected. For example, with 5
        // items and index 2, only item 2 is left selected. An index outside the list throws.
        for (currentIdx in 0 until arrayResp.items.size) {
            val gift = arrayResp.items[currentIdx]
            (gift as LiveGiftBean).selected = false
        }

        val selectedGift = arrayResp.items[index]
        bottomActivity.selectedGiftId = (selectedGift as LiveGiftBean).id
        (arrayResp.items[index] as LiveGiftBean).selected = true

        // If `items` is not an `ArrayList`, the cast throws and the exception is swallowed, so
        // `giftList` keeps its previous value. The grid is still refreshed below.
        try {
            bottomActivity.giftList = arrayResp.items as ArrayList<LiveGiftBean>
        } catch (ignored: Exception) {
        }

        val binding = bottomActivity.binding
        binding.pageGrid.setData(arrayResp.items)
    }


    override fun onFinish(empty: List<Any?>?) {
        val channelFragment = target as LiveChannelFragment
        val liveMessage = data as LiveMsgEntity
        val activity = channelFragment.hostActivity
        // The method returns without adding the message when the host activity is gone or
        // finishing.
        if (activity == null || activity.isFinishing) return
        LogUtil.d(channelFragment.logTag, "送礼2")
        // A null result, an empty result, and a first entry with no nickname all add the message
        // unchanged. Each path passes the current at-bottom state of `rvMessages` along with it.
        if (empty == null) {
            channelFragment.messageAdapter.addMessage(
                liveMessage,
                LiveChannelFragment.isAtBottom(channelFragment.rvMessages)
            )
            return
        }
        LogUtil.d(channelFragment.logTag, "送礼3")
        if (empty.isEmpty()) {
            channelFragment.messageAdapter.addMessage(
                liveMessage,
                LiveChannelFragment.isAtBottom(channelFragment.rvMessages)
            )
            return
        }
        // Only the first found entry is read, and any further entries are ignored.
        val markNickName = empty[0] as MarkNickName?
        if (markNickName == null || TextUtils.isEmpty(markNickName.nickname)) {
            channelFragment.messageAdapter.addMessage(
                liveMessage,
                LiveChannelFragment.isAtBottom(channelFragment.rvMessages)
            )
            return
        }
        LogUtil.d(channelFragment.logTag, "送礼4")
        liveMessage.name = markNickName.nickname
        channelFragment.messageAdapter.addMessage(
            liveMessage,
            LiveChannelFragment.isAtBottom(channelFragment.rvMessages)
        )
    }

}
