/*
 * Shows a vertical, pull-to-refresh list of divination tabs for the type id passed in the fragment
 * arguments. onCreateView only inflates the layout and finds the list and refresh views.
 * onActivityCreated reads the arguments, attaches TabAdapter and starts the first load. loadTabs
 * fetches tabs on the IO scheduler and handles the reply on the main thread. The JSON is parsed
 * into DivineTabEntity objects, which replace the adapter's items and redraw every row, and the
 * adapter binds images through Glide and text into TabViewHolder.
 */
package com.sollenix.salvia.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.DivineTabResp
import com.sollenix.salvia.entity.DivineTabEntity
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.activity.SwitchClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import mainthread.MainThreadScheduler
import app.rx.IoScheduler
import org.json.JSONObject

class DivineListFragment : BaseFragment() {
    companion object {
        const val START_PAGE: Int = 0
    }

    private var typeId: Int = 0

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: TabAdapter? = null

    private val tabTag: String = "paizhenTab"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.app_fragment_divine_list, container, false)
        recyclerView = view.findViewById(R.id.list)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, and getInt yields
        // 0 when the "typeId" key is absent.
        typeId = requireArguments().getInt("typeId")
        val context = requireContext()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        adapter = TabAdapter(requireActivity(), tabTag)
        recyclerView?.adapter = adapter
        // The first load runs before the refresh listener is set, and each pull reloads the same
        // typeId.
        loadTabs()
        refreshLayout?.setOnRefreshListener { loadTabs() }
    }

    fun loadTabs() {
        val apiClient = ApiClient(0)
        val observable = apiClient.service.getDivineTabs(typeId)
        observable.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {}
                override fun onSuccess(response: JsonObject) {
                    // The reply can arrive after the host activity is gone or finishing, and the
                    // UI is only touched while it is still active.
                    if (activity != null && activity?.isFinishing == false) {
                        // Re-serialising the Gson object to text turns it into an org.json
                        // JSONObject, so the opt getters below can be used.
                        val data = JSONObject(response.toString())
                        val items = ArrayList<DivineTabEntity>()
                        // With no "items" key the list stays empty, and the adapter is then
                        // cleared rather than left showing old rows.
                        if (data.has("items")) {
                            val array = data.optJSONArray("items")
                            for (i in 0 until array.length()) {
                                // The opt getters return defaults for missing fields, so an entry
                                // without "id" gets 0.
                                val entry = array.optJSONObject(i)
                                items.add(
                                    DivineTabEntity(
                                        entry.optInt("id"),
                                        entry.optString("title"),
                                        entry.optString("method"),
                                        entry.optString("icon"),
                                        entry.optString("introduce"),
                                        entry.optString("cover")
                                    )
                                )
                            }
                        }
                        val resp = DivineTabResp(items)
                        // This also runs after the initial load, when no pull is in progress.
                        refreshLayout?.finishRefresh(true)
                        // The adapter's list is cleared and refilled in place, so each load
                        // replaces the previous tabs instead of appending to them.
                        adapter?.run {
                            val dst = this.items
                            dst.clear()
                            dst.addAll(resp.items)
                            notifyDataSetChanged()
                        }
                    }
                }

                // On failure the current rows stay on screen and only the refresh indicator is
                // ended as unsuccessful.
                override fun onFailure(e: ApiException) {
                    if (activity != null && activity?.isFinishing == false) {
                        refreshLayout?.finishRefresh(false)
                    }
                }
            })
    }

    class TabAdapter(
        mActivity: FragmentActivity,
        val tag: String,
    ) : RecyclerView.Adapter<TabViewHolder>() {
        /**
         * This activity is what Glide requests in onBindViewHolder are bound to.
         */
        val activity: Activity = mActivity
        val items = ArrayList<DivineTabEntity>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            val layoutId = R.layout.app_adapter_divine_list_item
            val view: View = inflater.inflate(layoutId, parent, false)
            return TabViewHolder(view)
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val tab = items[position]
            // The icon request follows the activity's lifecycle, while the cover request uses the
            // application context and so is not tied to it.
            Glide.with(activity).load(tab.icon).centerCrop().into(holder.iconView)
            Glide.with(activity.applicationContext).load(tab.cover).centerCrop().into(holder.coverView)
            holder.titleView.text = tab.title
            holder.methodView.text = tab.method
            holder.introduceView.text = tab.introduce
            // The listener is set on every bind because holders are recycled, so a click always
            // carries the tab now shown in that row.
            holder.itemView.setOnClickListener(SwitchClickListener(4, this, tab))
        }
    }

    /**
     * Child views are looked up once per holder rather than on every bind.
     */
    class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.icon)
        val coverView: ImageView = view.findViewById(R.id.cover)
        val titleView: TextView = view.findViewById(R.id.title)
        val methodView: TextView = view.findViewById(R.id.method)
        val introduceView: TextView = view.findViewById(R.id.introduce)
    }
}
