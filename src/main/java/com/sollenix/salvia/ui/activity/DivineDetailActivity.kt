/*
 * Shows the detail of one record, identified by the "id" intent extra. initParams reads that
 * extra, defaulting to 0, and sets introKey. setupListeners calls init, which wires the back
 * button, sets the starting visibility of the content views and requests the record, and
 * DivineDetailCallback receives the result on the main thread. createContentView must have built
 * binding before init runs, and if init runs before initParams the request goes out with recordId
 * 0.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiClient
import app.databinding.DivineDetailBinding
import click.DispatchClickListener
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.widget.MyListView
import views.ViewFinder
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class DivineDetailActivity : NewBaseActivity() {
    /**
     * This is the record to fetch, and it is 0 when the intent carries no "id" extra.
     */
    var recordId = 0

    lateinit var binding: DivineDetailBinding

    /**
     * Keeps this default until initParams replaces it with the result of b.v, which receives the
     * "r" extra, the literal "..." and this default.
     */
    var introKey = "paizhenIntroduce"

    /**
     * Twelve children are looked up, and each lookup sets id first, so the exception names the
     * first one missing. The panel view is only checked for existence and is not kept in binding.
     * The view with ID tag fills the last binding slot.
     */
    override fun createContentView(): View {
        val inflate = layoutInflater.inflate(R.layout.divine_detail, null, false)
        var id = R.id.image
        val backButton = ViewFinder.findChildViewById(id, inflate) as ImageView?
        if (backButton != null) {
            id = R.id.image_disable
            val imageDisable = ViewFinder.findChildViewById(id, inflate) as ImageView?
            if (imageDisable != null) {
                id = R.id.image_try
                val imageTry = ViewFinder.findChildViewById(id, inflate) as ImageView?
                if (imageTry != null) {
                    id = R.id.list_view
                    val listView = ViewFinder.findChildViewById(id, inflate) as MyListView?
                    if (listView != null) {
                        id = R.id.list_layout
                        val contentLayout = ViewFinder.findChildViewById(id, inflate) as LinearLayout?
                        if (contentLayout != null) {
                            id = R.id.panel
                            if (ViewFinder.findChildViewById(id, inflate) as LinearLayout? != null) {
                                id = R.id.title_text
                                val titleText = ViewFinder.findChildViewById(id, inflate) as TextView?
                                if (titleText != null) {
                                    id = R.id.sub_title
                                    val subtitle = ViewFinder.findChildViewById(id, inflate) as TextView?
                                    if (subtitle != null) {
                                        id = R.id.title_label
                                        val title = ViewFinder.findChildViewById(id, inflate) as TextView?
                                        if (title != null) {
                                            id = R.id.title2
                                            val title2 = ViewFinder.findChildViewById(id, inflate) as TextView?
                                            if (title2 != null) {
                                                id = R.id.title_text2
                                                val titleText2 = ViewFinder.findChildViewById(id, inflate) as TextView?
                                                if (titleText2 != null) {
                                                    id = R.id.tag
                                                    val titleText3 = ViewFinder.findChildViewById(id, inflate) as TextView?
                                                    if (titleText3 != null) {
                                                        val root = inflate as RelativeLayout
                                                        binding = DivineDetailBinding(
                                                            root, backButton, imageDisable, imageTry, listView, contentLayout, titleText, subtitle, title, title2, titleText2, titleText3
                                                        )
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun initViews() {
    }

    override fun setupListeners() {
        init()
    }

    override fun initParams() {
        introKey = androidx.activity.b.v(
            intent.getStringExtra("r"), "...", introKey
        )
        recordId = intent.getIntExtra("id", 0)
    }

    fun init() {
        binding.backButton.setOnClickListener(DispatchClickListener(this, 3))
        // The content layout and title text are shown and the list view hidden before the request
        // starts, so the screen begins in this state while the request is in flight.
        binding.contentLayout.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.listView.visibility = View.GONE
        // A new ApiClient is built on each call. The request runs on the IO scheduler, and its
        // result is delivered on the main thread to a DivineDetailCallback that holds this
        // activity.
        ApiClient(0)
            .service.getDivineDetail(recordId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DivineDetailCallback(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
