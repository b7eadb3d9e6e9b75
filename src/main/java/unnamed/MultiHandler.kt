package unnamed

import android.view.View

import androidx.activity.result.ActivityResult

import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.sollenix.salvia.entity.BirthData
import com.sollenix.salvia.ui.activity.PerfectUserInfoActivity
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.widget.PageGridView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Shared callback object: [target] is the captured receiver and [kind] selects the branch
 * for callbacks that are served by more than one call site.
 */
class MultiHandler(val target: Any?, val kind: Int) :
    com.scwang.smart.refresh.layout.listener.OnRefreshListener, androidx.activity.result.ActivityResultCallback<ActivityResult?>,
    PageGridView.OnItemClickListener, picker.DateWheelDialog.Callback {

    /** The birthday dialog of the profile form (kind 14) took a date: the form shows it. */
    override fun onDateSet(birthData: BirthData) {
        (target as PerfectUserInfoActivity).showBirthday()
    }

    override fun onItemClick(position: Int) {
        val grid = target as PageGridView
        // Turn the position on the current page into an absolute index
        val index = grid.currentPage * grid.pageSize + position
        val listener = grid.onItemClickListener
        listener?.onItemClick(index)
    }

    override fun onRefresh(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        val activity = target as SystemMsgActivity
        activity.requestMessages("")
    }

    override fun onActivityResult(result: ActivityResult?) {
        when (kind) {
            16 -> {
                val activity = target as WalletActivity
                activity.loadData(false)
            }
            else -> {
                val fragment = target as MineFragment
                if (fragment.binding.profileLayout.visibility == View.VISIBLE) {
                    fragment.loadProfile()
                }
            }
        }
    }
}
