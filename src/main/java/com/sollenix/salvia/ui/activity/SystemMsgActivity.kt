/*
 * Shows a list of system messages with pull-to-refresh and load-more, and deletes either one
 * message or all of them. createContentView looks up each required child view by hand, builds the
 * binding from them, and throws if any is missing. initParams attaches a linear layout manager and
 * a new adapter, initViews wires the click, refresh and load-more handlers, and setupListeners
 * asks for the first page. Fetched pages pass through SystemMsgLoadCallback. Deletion results edit
 * the adapter's message list directly, using selectedIndex to find the row for a single delete.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.SysMessageAdapter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import click.DispatchClickListener
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.databinding.RefreshPageBinding
import app.listeners.ViewClickDispatcher
import unnamed.DelegatingHandler
import unnamed.MultiHandler
import views.ViewFinder
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SystemMsgActivity : NewBaseActivity() {

    companion object {
        const val DEFAULT_INT : Int = 0
    }

    /**
     * Sent as the "num" parameter, as the string "15", on every page request.
     */
    val pageSize: Int = 15
    val messageType: String = "sysMsg"
    /**
     * -1 means no row is selected, so a successful single delete removes nothing from the list.
     */
    var selectedIndex : Int = -1
    var adapter : SysMessageAdapter? = null
    /**
     * Set only in createContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RefreshPageBinding

    override fun createContentView(): View {
        // No parent is passed, so the returned view is the layout's own root, which is later cast
        // to RelativeLayout.
        val view: View = layoutInflater.inflate(2131558446, null, false)
        // Tracks which required child view was not found
        var missingId: Int = 2131362328
        // Each lookup that succeeds moves missingId on to the next id, so the first null stops the
        // chain and its id names the error. For example, if the RecyclerView is absent, missingId
        // is still 2131362456 when the exception is built.
        val emptyImage = ViewFinder.findChildViewById(2131362328, view) as ImageView?
        if (emptyImage != null) {
            missingId = 2131362456
            val recyclerView = ViewFinder.findChildViewById(2131362456, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131362710
                val refreshLayout = ViewFinder.findChildViewById(2131362710, view) as SmartRefreshLayout?
                if (refreshLayout != null) {
                    missingId = 2131362742
                    // This child is required by the layout but not kept in the binding
                    if ((ViewFinder.findChildViewById(2131362742, view) as RelativeLayout?) != null) {
                        missingId = 2131363006
                        val emptyText = ViewFinder.findChildViewById(2131363006, view) as TextView?
                        if (emptyText != null) {
                            // A layout whose root is not a RelativeLayout fails here with
                            // ClassCastException.
                            val root: RelativeLayout = view as RelativeLayout
                            val inflate: RefreshPageBinding =
                                RefreshPageBinding(root, emptyImage, recyclerView, refreshLayout, emptyText)
                            binding = inflate
                            return root
                        }
                    }
                }
            }
        }
        val resourceName: String = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initParams() {
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = (linearLayoutManager)
        // Kept in the field so that initViews and the delete callback can reach the same instance.
        var sysMessageAdapter: SysMessageAdapter = SysMessageAdapter();
        adapter = sysMessageAdapter

        binding.recyclerView.adapter = (sysMessageAdapter)
    }

    override fun setupListeners() {
        // An empty cursor leaves out max_id, so the first request has no paging bound.
        requestMessages("")
    }

    override fun initViews() {
        binding.emptyImage.setOnClickListener(ViewClickDispatcher(this, 10))

        binding.refreshLayout.run {
            setOnRefreshListener(MultiHandler(this@SystemMsgActivity, 15))
            setOnLoadMoreListener(DelegatingHandler(this@SystemMsgActivity, 13))
        }
        binding.emptyText.setOnClickListener(DispatchClickListener(this, 8))

        // The safe call skips the listener if no adapter has been created yet.
        adapter?.listener = (
            SystemMsgActionListener(
                this
            )
        )
    }

    /**
     * str is the max_id paging cursor; an empty value leaves it out of the query.
     */
    fun requestMessages(str: String) {
        val hashMap: HashMap<String, Any> = HashMap()
        if (!TextUtils.isEmpty(str)) {
            hashMap["max_id"] = str
        }
        val str2 = ""
        if (!TextUtils.isEmpty(str2)) {
            hashMap["since_id"] = str2
        }
        hashMap["num"] = pageSize.toString()
        // The request runs on the IO scheduler and its result is delivered on the main thread. The
        // callback also receives the same cursor.
        ApiClient(0).service.getSystemMessages(
            hashMap
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SystemMsgLoadCallback(this, str))
    }

    /**
     * Deletes the message with the given id, or every message when id is null or empty. A success
     * then updates the adapter.
     */
    fun loadMessages(id: String?) {
        // An empty id targets every message
        val requestId = if (TextUtils.isEmpty(id)) "all" else id
        if (requestId == null) {
            return
        }
        ApiClient(0)
            .service
            .deleteSystemMessage(requestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                // The loading dialog opens when the call is subscribed and is closed in both
                // onSuccess and onFailure.
                override fun onStart() {
                    showLoadingDialog()
                }

                override fun onSuccess(response: JsonObject) {
                    dismissLoadingDialog()

                    // The dialog is closed first, then UI changes are skipped once the activity is
                    // finishing.
                    if (isFinishing) {
                        return
                    }

                    // This tests the caller's id, not requestId, so only a delete-all clears the
                    // whole list.
                    if (TextUtils.isEmpty(id)) {
                        adapter?.let {
                            it.messages.clear()
                            it.notifyDataSetChanged()
                        }
                    } else if (selectedIndex != -1) {
                        // With selectedIndex 2 and five messages, the third row is removed and
                        // four are left. An index past the end makes removeAt throw. selectedIndex
                        // is not reset afterwards.
                        val index = selectedIndex
                        adapter?.let {
                            it.messages.removeAt(index)
                            it.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoadingDialog()

                    if (isFinishing) {
                        return
                    }

                    // Ends any running refresh animation before the error message is shown.
                    binding.refreshLayout.finishRefresh(true)
                    showToast(e.message)
                }
            })
    }

}
