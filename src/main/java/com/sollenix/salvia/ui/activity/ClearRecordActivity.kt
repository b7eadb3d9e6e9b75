/*
 * Shows, as tags in a RecyclerView, the record categories whose server-side count is positive. A
 * static helper also wipes NIM recent contacts together with their local and server message
 * history. createContentView fills binding, initParams creates the layout manager and TagAdapter
 * and logs a "clear_page_show" analytics event, initViews attaches click handlers, and
 * setupListeners starts loadRecordCounts. initViews sets the adapter's listener only when adapter
 * is already non-null, so initParams must run first for the listener to be attached. Each
 * successful load rebuilds typeList and hands it to the adapter.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TagAdapter
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.databinding.ListPanelBinding
import app.listeners.ClickRouter
import click.DispatchClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecordResp
import org.json.JSONObject
import org.litepal.Operator
import views.ViewFinder
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ClearRecordActivity : NewBaseActivity() {
    var adapter: TagAdapter? = null
    var recentContacts: ArrayList<RecentContact>? = null
    @JvmField
    var otherContacts: ArrayList<RecentContact>? = null
    lateinit var binding: ListPanelBinding
    /**
     * Holds the types with a positive count, in the fixed order ask, chat, follow, consume. It is
     * replaced by a new list on each successful load and passed to the adapter as its tags.
     */
    var typeList: ArrayList<String> = ArrayList()
    @JvmField
    var selectedTypes: ArrayList<String> = ArrayList()
    val delQueue: ArrayList<String> = ArrayList()

    /**
     * The view with ID panel only has to exist. binding's panel slot receives the record_panel
     * LinearLayout, which the success handler later shows and hides. Each lookup sets id first, so
     * the exception names the first missing view.
     */
    override fun createContentView(): View {
        val inflate = layoutInflater.inflate(R.layout.list_panel, null, false)
        var id = R.id.record_panel
        val panel = ViewFinder.findChildViewById(id, inflate) as LinearLayout?
        if (panel != null) {
            id = R.id.icon
            val icon = ViewFinder.findChildViewById(id, inflate) as ImageView?
            if (icon != null) {
                id = R.id.list
                val recyclerView = ViewFinder.findChildViewById(id, inflate) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.panel
                    if (ViewFinder.findChildViewById(id, inflate) as RelativeLayout? != null) {
                        id = R.id.title
                        val title = ViewFinder.findChildViewById(id, inflate) as TextView?
                        if (title != null) {
                            id = R.id.subtitle
                            val subtitle = ViewFinder.findChildViewById(id, inflate) as TextView?
                            if (subtitle != null) {
                                val root = inflate as RelativeLayout
                                binding = ListPanelBinding(
                                    root, panel, icon, recyclerView, title, subtitle
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun initViews() {
        binding.icon.setOnClickListener(DispatchClickListener(this, 1))
        if (adapter != null) {
            adapter!!.listener = ClearRecordTypeListener(this)
        }
        binding.title.setOnClickListener(ClickRouter(this, 4))
    }

    override fun setupListeners() {
        loadRecordCounts()
    }

    override fun initParams() {
        window.navigationBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.main_bg2)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = TagAdapter(this)
        binding.recyclerView.adapter = adapter
        // The event is logged with no parameters each time initParams runs.
        FirebaseAnalytics.getInstance(this).logEvent("clear_page_show", null)
    }

    /**
     * Counts are requested on the IO scheduler and handled on the main thread. onStart shows the
     * loading dialog, and onSuccess and onFailure both return early, touching neither the dialog
     * nor any view, once the activity is finishing.
     */
    fun loadRecordCounts() {
        val apiService = ApiClient(0).service
        apiService.getRecordCounts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onSuccess(jsonObject: JsonObject) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoadingDialog()
                    typeList = ArrayList()
                    val resp = RecordResp()
                    // The Gson object is re-parsed as org.json text so the opt* getters can be
                    // used. A missing category key leaves that field of resp null, and a missing
                    // or non-numeric count reads as 0.
                    val json = JSONObject(jsonObject.toString())
                    val askJson = json.optJSONObject("ask")
                    if (askJson != null) {
                        val bean = RecordResp.Bean()
                        bean.count = askJson.optInt("count")
                        resp.ask = bean
                    }
                    val chatJson = json.optJSONObject("chat")
                    if (chatJson != null) {
                        val bean = RecordResp.Bean()
                        bean.count = chatJson.optInt("count")
                        resp.chat = bean
                    }
                    val followJson = json.optJSONObject("follow")
                    if (followJson != null) {
                        val bean = RecordResp.Bean()
                        bean.count = followJson.optInt("count")
                        resp.follow = bean
                    }
                    val consumeJson = json.optJSONObject("consume")
                    if (consumeJson != null) {
                        val bean = RecordResp.Bean()
                        bean.count = consumeJson.optInt("count")
                        resp.consume = bean
                    }
                    val divinationJson = json.optJSONObject("divination")
                    if (divinationJson != null) {
                        val bean = RecordResp.DivinationBean()
                        bean.count = divinationJson.optInt("count")
                        // accids gets one string per array element, in array order; without the
                        // array, bean.accids is left unset here.
                        val accidsJson = divinationJson.optJSONArray("accids")
                        if (accidsJson != null) {
                            val accids = ArrayList<String>()
                            val length = accidsJson.length()
                            for (i in 0 until length) {
                                accids.add(accidsJson.optString(i))
                            }
                            bean.accids = accids
                        }
                        resp.divination = bean
                    }
                    // Only these four categories produce tags, and the divination count does not
                    // add one. Example: ask 2, chat 0, consume 5 and no follow key gives typeList
                    // [ask, consume].
                    if (resp.ask != null && resp.ask!!.count > 0) {
                        typeList.add("ask")
                    }
                    if (resp.chat != null && resp.chat!!.count > 0) {
                        typeList.add("chat")
                    }
                    if (resp.follow != null && resp.follow!!.count > 0) {
                        typeList.add("follow")
                    }
                    if (resp.consume != null && resp.consume!!.count > 0) {
                        typeList.add("consume")
                    }
                    Operator.getHandler().postDelayed(androidx.emoji2.text.n_2(this@ClearRecordActivity, 17), 250L)
                    // With no tags the record panel is hidden and the subtitle shown instead; with
                    // at least one tag it is the reverse.
                    if (typeList.size == 0) {
                        binding.panel.visibility = View.GONE
                        binding.subtitle.visibility = View.VISIBLE
                    } else {
                        binding.panel.visibility = View.VISIBLE
                        binding.subtitle.visibility = View.GONE
                    }
                    // The tags reach the adapter only if initParams has already created it, and
                    // the whole list is then redrawn.
                    if (adapter != null) {
                        adapter!!.tags = typeList
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun onFailure(e: ApiException) {
                    if (isFinishing) {
                        return
                    }
                    // The dialog is dismissed before the ApiException message is shown as a toast.
                    dismissLoadingDialog()
                    showToast(e.message)
                }

                override fun onStart() {
                    showLoadingDialog()
                }
            })
    }

    companion object {
        const val DEFAULT_VALUE = 0
        @JvmStatic
        fun deleteConversations(recentContacts: ArrayList<RecentContact>?) {
            if (recentContacts == null) {
                return
            }
            for (contact in recentContacts) {
                NIMClient.getService(MsgService::class.java).deleteRecentContact(contact)
                NIMClient.getService(MsgService::class.java)
                    .clearChattingHistory(contact.contactId, contact.sessionType)
                NIMClient.getService(MsgService::class.java)
                    .clearServerHistory(contact.contactId, contact.sessionType)
            }
        }
    }
}
