/*
 * Lists the locally stored LocalJsonBean records of the current user: a LitePal query by uid feeds
 * an OrderAdapter shown in a vertical RecyclerView. initParams creates the adapter, initViews
 * gives it a listener and subscribes to the "purchase_fail" and "purchase_success" events, and
 * setupListeners triggers the first load through reloadRecords.
 */
package com.sollenix.salvia.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salvia.R
import app.adapter.OrderAdapter
import app.databinding.RefreshListBinding
import app.event.EventBus
import app.dispatch3.ActionDispatcher
import app.listeners.ClickRouter
import app.util.SessionCache
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.litepal.LitePal

class FailRechargeListActivity : NewBaseActivity() {
    var adapter: OrderAdapter? = null
    lateinit var binding: RefreshListBinding

    override fun createContentView(): View {
        val rootView = getLayoutInflater().inflate(R.layout.refresh_list, null, false)
        val emptyImage = rootView.findViewById<ImageView>(R.id.empty_image)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.empty_image))
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.recycler_view))
        val refreshLayout = rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.refreshLayout))
        binding = RefreshListBinding(rootView as LinearLayout, emptyImage, recyclerView, refreshLayout)
        return rootView
    }

    override fun initParams() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = OrderAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
    }

    override fun initViews() {
        binding.emptyImage.setOnClickListener(ClickRouter(this, 7))

        // If initParams has not yet created the adapter, this line sets nothing.
        adapter?.listener = RechargeResultListener(this)

        // purchase_fail is observed with a Boolean payload type, purchase_success without one.
        EventBus.observeTyped(Boolean::class.java, "purchase_fail", this, FailRechargeDialogCallback(this))
        EventBus.observe("purchase_success", this, ActivityRefreshLambda(this))
    }

    /**
     * Shows the loading dialog, then runs the uid query asynchronously through findAsync; the
     * matching rows are handed to ActionDispatcher with code 16.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reloadRecords() {
        showLoadingDialog()
        // The uid is concatenated onto an empty string because the where arguments are strings.
        LitePal.where("uid = ?", "" + SessionCache.getUid())
            .findAsync(LocalJsonBean::class.java)
            .listen(ActionDispatcher(this, 16))
    }

    override fun setupListeners() {
        reloadRecords()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

}
