/*
 * Passes callbacks from refresh layouts, message dialog buttons, a scroll view, a dialog action
 * and an activity result to the object held in target, cast to the type each callback expects.
 * Load-more and button clicks branch on kind. The other callbacks ignore kind and assume one fixed
 * target type, so a wrong target throws ClassCastException only when that callback fires. Beyond
 * the two constructor values, no state is kept between calls.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Canvas
import android.util.Pair
import android.view.View
import android.webkit.SslErrorHandler

import androidx.activity.result.ActivityResult
import androidx.core.widget.NestedScrollView
import androidx.media3.common.Metadata

import app.api.ApiClient

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import com.sollenix.salvia.entity.LiveMarkBody
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import dialog.MessageDialog

import app.fragments.handlers.FragmentDataCallback
import app.fragments.handlers.LiveVerifyDialogCallback
import app.fragments.handlers.LiveRoomCallback

import app.billing.BillingHelper

import app.util.DialogActionListener
import app.util.LoginHelper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Shared callback object: [target] is the captured receiver and [kind] selects the branch
 * for callbacks that are served by more than one call site.
 */
class DelegatingHandler(val target: Any?, val kind: Int) :
    com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, MessageDialog.ButtonListener, NestedScrollView.OnScrollChangeListener,
    DialogActionListener, androidx.activity.result.ActivityResultCallback<ActivityResult?>, com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    /**
     * Runs on every scroll event, but hides the tips only while the diamond recharge view is
     * visible.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val activity = target as WalletActivity
        if (activity.binding.tvDiamondRecharge.visibility == View.VISIBLE) {
            activity.setTipsVisible(false)
        }
    }

    /**
     * Posts the entered text in a LiveMarkBody with 1 for the fragment's lmChannel on the IO
     * scheduler. The result is delivered on the main thread to a LiveRoomCallback that also holds
     * the dialog.
     */
    override fun onDialogAction(which: Int, text: String, dialog: Dialog) {
        val fragment = (target as LiveVerifyDialogCallback).fragment
        val liveId = fragment.lmChannel
        val client = ApiClient(0)
        val body = LiveMarkBody(text, 1)
        client.service.markLive(liveId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LiveRoomCallback(fragment, dialog))
    }

    override fun onLoadMore(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        when (kind) {
            13 -> {
                val activity = target as SystemMsgActivity
                val adapter = activity.adapter
                // With no adapter yet, a load-more request is dropped and nothing is fetched.
                if (adapter != null) {
                    // Continue loading after the id of the last message shown
                    val lastId: String = if (adapter.itemCount == 0) {
                        ""
                    } else {
                        // For example, with 5 items the id of messages[4] is sent.
                        adapter.messages[adapter.itemCount - 1].id
                    }
                    activity.requestMessages(lastId)
                }
            }
            else -> {
                // Any kind other than 13 lands here. firstLoad is cleared and pageIndex advanced
                // before loading, so the next page is requested, for example page 2 becomes 3.
                val fragment = target as HomeFragment
                fragment.firstLoad = false
                fragment.pageIndex++
                fragment.loadRecommendChats()
            }
        }
    }

    /**
     * Kinds 14 and 20 have their own branches, and every other kind opens login with target cast
     * to Activity.
     */
    override fun onClick(which: Int) {
        when (kind) {
            14 -> {
                val builder = target as MessageDialog.Builder
                val dialog = builder.create()
                val shown = dialog.dialog
                if (shown != null && shown.isShowing) {
                    shown.dismiss()
                }
            }
            20 -> {
                val handler = target as SslErrorHandler
                handler.proceed()
            }
            else -> LoginHelper.toLogin(target as Activity)
        }
    }

    /**
     * Reloads page 1 without the loading indicator, then registers a FragmentDataCallback for this
     * fragment with the shared BillingHelper instance.
     */
    override fun onRefresh(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        val fragment = target as QuestionFragment
        fragment.showLoading = false
        fragment.loadPosts(1)
        val repository = BillingHelper.instanceHolder.value
        val callback = FragmentDataCallback(fragment, 1)
        repository.register(callback)
    }

    /**
     * The result itself is ignored: the page is refreshed whatever the result code.
     */
    override fun onActivityResult(result: ActivityResult?) {
        val fragment = target as MineFragment
        fragment.refreshPage()
    }
}
