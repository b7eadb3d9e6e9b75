/*
 * Hosts a live room as a two-page pager, with a barrage page at index 0 and a channel page at
 * index 1, which is shown first. initParams builds the room entity from the intent, from a
 * serialized extra or from parsed parameters that replace it, and saves its fields to preferences.
 * setupListeners needs that entity and does nothing without it. The channel fragment reports back
 * through a LiveMessageListener: messages are forwarded to the barrage fragment's handler, images
 * become the cover, and a remote video surface replaces the cover. Back and a failed cover's title
 * both route to the channel fragment's exit dialog.
 */
package com.sollenix.salvia.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.live.LiveMessageListener
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.LivePreEntity
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import compat.ContextColorCompat
import app.databinding.BannerPagerBinding
import com.bumptech.glide.load.engine.GlideException
import app.event.EventBus
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.util.AppHelper
import app.util.SpUtils
import views.ViewFinder

class LiveRoomActivity : NewBaseActivity() {

    /**
     * Room data set by initParams; when null, setupListeners returns at once and the pager never
     * gets an adapter.
     */
    var liveEntity: LivePreEntity? = null
    var barrageFragment: LiveBarrageFragment? = null
    var channelFragment: LiveChannelFragment? = null
    /**
     * Last image URL reported by the channel fragment through onImage.
     */
    var currentImage: String = ""
    /**
     * Source tag passed to the channel fragment under "r"; initParams may overwrite this default
     * from the intent.
     */
    var pageSource: String = "livepage"
    lateinit var binding: BannerPagerBinding

    /**
     * FragmentAdapter reads this list directly, so its order is the page order: barrage first,
     * channel second.
     */
    val fragments = ArrayList<androidx.fragment.app.Fragment>()
    val coverImageUrl = "https://static.media.example/uploads/PMSelfService/zhibo.jpeg"

    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558439, null, false)
        // Each required child is looked up in turn; the first missing id is reported.
        var id = 2131362376
        val leftArrow = ViewFinder.findChildViewById(2131362376, view) as ImageView?
        if (leftArrow != null) {
            id = 2131362399
            val rightArrow = ViewFinder.findChildViewById(2131362399, view) as ImageView?
            if (rightArrow != null) {
                id = 2131362649
                val viewPager = ViewFinder.findChildViewById(2131362649, view) as ViewPager?
                if (viewPager != null) {
                    val root = view as RelativeLayout
                    id = 2131363101
                    val titleText = ViewFinder.findChildViewById(2131363101, view) as TextView?
                    if (titleText != null) {
                        id = 2131363136
                        val indicatorText = ViewFinder.findChildViewById(2131363136, view) as TextView?
                        if (indicatorText != null) {
                            id = 2131363217
                            val pagerContainer = ViewFinder.findChildViewById(2131363217, view) as FrameLayout?
                            if (pagerContainer != null) {
                                id = 2131363245
                                val dotsContainer = ViewFinder.findChildViewById(2131363245, view) as LinearLayout?
                                if (dotsContainer != null) {
                                    binding = BannerPagerBinding(
                                        root,
                                        leftArrow,
                                        rightArrow,
                                        viewPager,
                                        titleText,
                                        indicatorText,
                                        pagerContainer,
                                        dotsContainer
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        val entity = liveEntity ?: return

        // The translucent-status flag is cleared and system-bar drawing enabled so that the
        // statusBarColor set next takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextColorCompat.getColor(this, 2131100634)

        // The fixed cover goes into leftArrow first; a later onImage replaces it through
        // loadCoverImage.
        com.bumptech.glide.Glide.with(this).load(coverImageUrl).centerCrop().into(binding.leftArrow)

        // Role 1 selects one indicator string; any other role, including 0, selects the other.
        if (entity.role == 1) {
            binding.indicatorText.text = resources.getString(2131952482)
        } else {
            binding.indicatorText.text = resources.getString(2131952016)
        }

        // Clearing first keeps the list at exactly two entries if setupListeners runs again.
        fragments.clear()
        barrageFragment = LiveBarrageFragment()
        val fragment = LiveChannelFragment()
        val bundle = Bundle()
        bundle.putString("r", pageSource)
        bundle.putSerializable("liveEntity", liveEntity)
        // Arguments and hostActivity are set before the fragment is handed to the adapter.
        fragment.arguments = bundle
        channelFragment = fragment
        fragment.hostActivity = this

        fragments.add(barrageFragment!!)
        channelFragment?.let { fragments.add(it) }

        binding.viewPager.adapter = FragmentAdapter(
            supportFragmentManager
        )
        // Opens on the channel page. The page listener is added afterwards, so it is not called
        // for this first selection, and rightArrow keeps its layout visibility until the first
        // page change.
        binding.viewPager.currentItem = 1
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageSelected(p0: Int) {
                // rightArrow appears only while the barrage page (0) is selected; tapping it
                // returns to page 1.
                binding.rightArrow.visibility = if (p0 == 0) View.VISIBLE else View.GONE
            }
        })

        binding.rightArrow.setOnClickListener {
            binding.viewPager.currentItem = 1
        }

        channelFragment?.messageListener = object : LiveMessageListener {
            override fun onMessage(entity: LiveMsgEntity?) {
                barrageFragment?.let {
                    // Each message goes to the barrage handler with what = 1, arg1 = 1 and the
                    // entity as obj; it is dropped if barrageFragment is null.
                    val msg = Message()
                    msg.what = 1
                    msg.obj = entity
                    msg.arg1 = 1
                    it.barrageHandler.sendMessage(msg)
                }
            }

            override fun refresh() {
                binding.dotsContainer.visibility = View.GONE
                // Each call hides dotsContainer, sets the global isInBackground flag to true and
                // logs one content-view event to both AppsFlyer and Firebase.
                MyApplication.isInBackground = true

                AppsFlyerLib.getInstance().logEvent(
                    this@LiveRoomActivity,
                    AFInAppEventType.CONTENT_VIEW,
                    null
                )
                FirebaseAnalytics.getInstance(this@LiveRoomActivity)
                    .logEvent("content_view", null)
            }

            override fun onLeave() {
                binding.dotsContainer.visibility = View.GONE
            }

            override fun onImage(image: String) {
                this@LiveRoomActivity.currentImage = image
                loadCoverImage(image)
            }

            override fun showRemoteVideo(surface: SurfaceView) {
                // The video replaces the cover: leftArrow is hidden and pagerContainer is emptied,
                // so only one surface is shown there at a time.
                binding.leftArrow.visibility = View.GONE
                binding.pagerContainer.visibility = View.VISIBLE
                binding.pagerContainer.removeAllViews()
                val parent = surface.parent
                // A view can have only one parent, and addView throws if the surface still has
                // one; its current parent is cast to FrameLayout before removal.
                if (parent != null) {
                    (parent as android.widget.FrameLayout).removeView(surface)
                }
                val frameLayout = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                )
                binding.pagerContainer.addView(surface, frameLayout)
            }
        }

        // Actions are matched in order. An exact "action_live_min" opens MainActivity at position
        // 0 in a new task without closing the room, and "action_close" finishes and removes the
        // task. Any other action containing "liveroom" closes the room and is then opened as a
        // URI.
        EventBus.observe("action_min", this) { action ->
            when {
                "action_live_min" == action -> {
                    val intent = Intent()
                    intent.setClass(this@LiveRoomActivity, MainActivity::class.java)
                    intent.putExtra("position", 0)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                "action_close" == action -> finishAndRemoveTask()
                action.contains("liveroom") -> {
                    finishAndRemoveTask()
                    if (!TextUtils.isEmpty(action)) {
                        AppHelper.startUriActivity(-1, this@LiveRoomActivity, action, 0)
                    }
                }
            }
        }
    }

    override fun initViews() {
    }

    override fun initParams() {
        // A serialized extra supplies the room; it is replaced below when parsed intent parameters
        // exist.
        liveEntity = intent.getSerializableExtra("liveEntity") as LivePreEntity?
        intent.getBooleanExtra("isFromOpen", false)
        val webIntentParams = parseIntentJson()

        // Only a non-empty "r" extra is passed on into pageSource.
        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
            pageSource = androidx.activity.b.v(intent.getStringExtra("r"), "...", pageSource)
        }
        // Parsed parameters win over the serialized extra: a fresh entity is built from channel,
        // both notices, token, role, broadcaster uid and live mode.
        if (webIntentParams != null) {
            val entity = LivePreEntity()
            liveEntity = entity
            entity.channel = webIntentParams.optString("channel")
            entity.live_notice = webIntentParams.optString("channelNotice")
            entity.notice = webIntentParams.optString("channelViewerNotice")
            entity.token = webIntentParams.optString("token")
            entity.role = webIntentParams.optInt("role")
            entity.uid = webIntentParams.optInt("broadcasterUid")
            entity.liveMode = webIntentParams.optInt("liveMode")

            pageSource = androidx.activity.b.v(webIntentParams.optString("r"), "...", pageSource)
            // When the parsed "r" leaves pageSource empty, the "r" query parameter of the intent
            // data is tried next.
            if (TextUtils.isEmpty(pageSource)) {
                val data = intent.data
                if (data?.getQueryParameter("r") != null) {
                    pageSource = androidx.activity.b.v(data.getQueryParameter("r"), "...", pageSource)
                }
            }
        }
        // The entity that remains is written to the default preferences, replacing the previous
        // room's values; nothing is written when there is no entity.
        liveEntity?.let {
            SpUtils.getDefault().putString("liveChannel", it.channel)
            SpUtils.getDefault().putString("liveToken", it.token)
            SpUtils.getDefault().putString("liveNotice", it.live_notice)
            SpUtils.getDefault().putString("notice", it.notice)
            SpUtils.getDefault().putInt(it.liveMode, "liveMode")
            SpUtils.getDefault().putInt(it.role, "liveRole")
            SpUtils.getDefault().putInt(it.uid, "liveUid")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: with no channel fragment nothing happens, otherwise the
            // fragment's exit dialog takes over.
            channelFragment?.showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so the navigation bar is hidden each time
        // the activity returns to the front.
        AppHelper.hideNavigationBar(this)
    }

    /** The room's state is read again (the title-text retry after a failed cover). */
    fun refreshRoom() = updateLiveStatus(this)

    /**
     * Loads an image into leftArrow without animation. Both callbacks return false, so Glide still
     * applies the result or the error to the target itself. On failure titleText becomes visible,
     * a tap on it opens the exit dialog and leftArrow is hidden; on success leftArrow is shown
     * unless the activity is finishing.
     */
    fun loadCoverImage(image: String?) {
        com.bumptech.glide.Glide.with(this).load(image).fitCenter().dontAnimate()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    runOnUiThread { binding.titleText.visibility = View.VISIBLE }
                    binding.titleText.setOnClickListener { channelFragment?.showExitDialog() }
                    runOnUiThread { binding.leftArrow.visibility = View.GONE }
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (!this@LiveRoomActivity.isFinishing) {
                        runOnUiThread { binding.leftArrow.visibility = View.VISIBLE }
                    }
                    return false
                }
            }).into(binding.leftArrow)
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun updateLiveStatus(activity: Activity?) {
            if (activity != null) {
                AppHelper.hideNavigationBar(activity)
            }
        }
    }

    /**
     * getItem and getCount read fragments on each call, so the pages follow that list; a null
     * FragmentManager throws at construction because of the !!.
     */
    inner class FragmentAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        override fun getItem(i: Int): Fragment = fragments[i]
        override fun getCount() = fragments.size
        /**
         * Pages carry no titles.
         */
        override fun getPageTitle(position: Int): CharSequence = ""
    }
}
