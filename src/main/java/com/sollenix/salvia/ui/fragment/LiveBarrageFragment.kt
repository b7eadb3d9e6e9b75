/*
 * Shows a live danmaku barrage: onActivityCreated configures a DanmakuContext with bold stroked
 * text, line and overlap limits and a LiveBarrageAdapter cache stuffer, seeds a parser from the
 * raw danmu resource through a bili loader, and prepares the DanmakuView. Later messages arrive as
 * Message objects on BarrageHandler, which turns each LiveMsgEntity into a danmaku tagged with
 * that entity and adds it to the view. onDestroy releases the view and then clears pending handler
 * messages. The handler dereferences danmakuContext, so messages must only be sent once
 * onActivityCreated has run.
 */
package com.sollenix.salvia.ui.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.fragments.handlers.BarrageDanmakuTimerCallback
import app.fragments.handlers.BarrageImagePreviewListener
import barrage.FallbackBarrageParser
import app.listeners.ClickRouter2
import parser.BarrageParser


import display.DensityUtils

import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.BaseFragment

import master.flame.danmaku.danmaku.loader.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.model.Duration
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

import java.io.InputStream
import java.util.HashMap

import master.flame.danmaku.ui.widget.DanmakuView

class LiveBarrageFragment : BaseFragment() {
    companion object {
        val DEFAULT_FLAG = 0

        @JvmStatic
        fun bindMessage(fragment: LiveBarrageFragment, holder: MessageHolder, entity: LiveMsgEntity) {
            if (!TextUtils.isEmpty(entity.name)) {
                holder.timeView?.text = entity.name
            }

            if (!TextUtils.isEmpty(entity.text)) {
                holder.messageView?.text = entity.text
            }

            when (entity.identifier) {
                0 -> {
                    holder.container!!.visibility = View.GONE
                }
                1 -> {
                    holder.container!!.visibility = View.VISIBLE
                    holder.container!!.background =
                        fragment.activity?.let { ContextCompat.getDrawable(it, R.drawable.item_barrage_male_bg) }
                    holder.nameView!!.text = fragment.activity?.getString(R.string.barrage_male_tag)
                    holder.icon!!.setImageResource(R.drawable.icon_male)
                }
                2 -> {
                    holder.container!!.background =
                        fragment.activity?.let { ContextCompat.getDrawable(it, R.drawable.item_barrage_female_bg) }
                    holder.nameView!!.text = fragment.activity?.getString(R.string.barrage_female_tag)
                    holder.icon!!.setImageResource(R.drawable.icon_female)
                    holder.container!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Set in onAttach; onActivityCreated stops early if it is still null.
     */
    var hostContext: Context? = null
    var danmakuView: DanmakuView? = null
    var countView: TextView? = null
    var titleView: TextView? = null
    var footerLayout: RelativeLayout? = null

    var danmakuContext: DanmakuContext? = null
    var danmakuParser: BaseDanmakuParser? = null
    var background: GradientDrawable? = null
    /**
     * Natural width of countView, measured once in onActivityCreated.
     */
    var labelWidth: Int = 0
    var autoScroll = true

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread where the DanmakuView can
     * be touched.
     */
    val barrageHandler = BarrageHandler(Looper.getMainLooper())

    /**
     * Common base for the view holders, each of which looks up its views once, at construction.
     */
    open inner class BarrageHolder(itemView: View) : ViewCacheStuffer.ViewHolder(itemView)

    inner class TextHolder(itemView: View) : BarrageHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    inner class TagHolder(itemView: View) : BarrageHolder(itemView) {
        /**
         * Each lookup is cast with as, so a missing id or a view of another type throws while the
         * holder is built.
         */
        var container: LinearLayout? = itemView.findViewById<View>(R.id.tag_layout) as LinearLayout
        var icon: ImageView? = itemView.findViewById<View>(R.id.icon) as ImageView
        var nameView: TextView? = itemView.findViewById<View>(R.id.name) as TextView
        var timeView: TextView? = itemView.findViewById<View>(R.id.time) as TextView

        init {
            // Only checked to be present, not kept
            itemView.findViewById<View>(R.id.extra) as TextView
        }
    }

    inner class MessageHolder(itemView: View) : BarrageHolder(itemView) {
        init {
            // Only checked to be present, not kept
            itemView.findViewById<View>(R.id.outerLayout) as RelativeLayout
        }

        var container: LinearLayout? = itemView.findViewById<View>(R.id.message_tag_layout) as LinearLayout
        var icon: ImageView? = itemView.findViewById<View>(R.id.message_icon) as ImageView
        var nameView: TextView? = itemView.findViewById<View>(R.id.message_tag_name) as TextView
        var messageView: TextView? = itemView.findViewById<View>(R.id.message) as TextView
        var timeView: TextView? = itemView.findViewById<View>(R.id.tv_name) as TextView
    }

    inner class NoticeHolder(itemView: View) : BarrageHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.notice)
    }

    inner class UserHolder(itemView: View) : BarrageHolder(itemView) {
        init {
            // Only checked to be present, not kept
            itemView.findViewById<View>(R.id.user_root) as LinearLayout
        }

        var container: LinearLayout? = itemView.findViewById<View>(R.id.tag_layout) as LinearLayout
        var icon: ImageView? = itemView.findViewById<View>(R.id.icon) as ImageView
        var nameView: TextView? = itemView.findViewById<View>(R.id.name) as TextView
        var timeView: TextView? = itemView.findViewById<View>(R.id.tv_name) as TextView

        init {
            // Only checked to be present, not kept
            itemView.findViewById<View>(R.id.message) as TextView
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_live_barrage, container, false)

        danmakuView = rootView.findViewById(R.id.danmakuView)
        countView = rootView.findViewById(R.id.countView)
        titleView = rootView.findViewById(R.id.titleView)
        footerLayout = rootView.findViewById(R.id.footerLayout)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        danmakuContext = DanmakuContext.create()
        // danmakuContext is created before this early return, so it is non-null afterwards even
        // when the rest of setup is skipped.
        if (hostContext == null) {
            return
        }

        // Both maps are keyed by danmaku type: type 1 is capped at two lines, and types 1 and 5
        // have overlapping enabled.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[1] = 2

        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true

        danmakuContext!!.apply {
            // Bold text
            setDanmakuBold(true)

            // Stroke style (2) with width 3
            val outlineParams = floatArrayOf(3.0f)
            setDanmakuStyle(2, *outlineParams)

            // Turn off duplicate merging
            setDuplicateMergingEnabled(false)

            // Scroll speed factor
            setScrollSpeedFactor(1.2f)

            // Text size scale
            setScaleTextSize(1.2f)

            // Installed as the cache stuffer, the object this context uses to draw each danmaku.
            val danmakuAdapter = LiveBarrageAdapter(this@LiveBarrageFragment)
            setCacheStuffer(danmakuAdapter)

            // Maximum lines
            setMaximumLines(maxLinesPair)

            // Overlapping
            preventOverlapping(overlappingEnablePair)
        }

        if (danmakuView != null) {
            val stream: InputStream? = resources.openRawResource(R.raw.danmu)
            val parser: BaseDanmakuParser
            // A null stream takes the fallback parser; otherwise the bili loader reads the stream
            // and its data source is handed to a BarrageParser.
            if (stream == null) {
                parser = FallbackBarrageParser()
            } else {
                // A load failure is only logged, and the parser is still built from the loader.
                val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)
                // An IllegalDataException is printed and swallowed, so setup goes on with whatever
                // dataSource the loader holds.
                try {
                    loader.load(stream)
                } catch (e: IllegalDataException) {
                    e.printStackTrace()
                }
                parser = BarrageParser()
                parser.load(loader.dataSource)
            }
            danmakuParser = parser
            danmakuView?.setCallback(BarrageDanmakuTimerCallback(this))
        }
        danmakuView?.setOnDanmakuClickListener(BarrageImagePreviewListener(this))

        // If danmakuView is null no parser was built, and the safe call skips prepare.
        danmakuView?.prepare(danmakuParser, danmakuContext)

        danmakuView?.showFPS(false)
        danmakuView?.enableDanmakuDrawingCache(true)

        // UNSPECIFIED in both directions lets the view report the size its content wants, not one
        // bounded by a parent.
        countView?.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Throws if countView was not found in the layout.
        labelWidth = countView?.measuredWidth!!

        footerLayout?.visibility = View.VISIBLE

        background = GradientDrawable().apply {
            cornerRadius = DensityUtils.dp2px(90f).toFloat()
        }

        footerLayout?.setOnClickListener(ClickRouter2(this, 16))
    }

    override fun onDestroy() {
        super.onDestroy()

        danmakuView?.release()

        try {
            // Passing null removes every pending callback and message, so no barrage is added
            // after the view is released.
            barrageHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class BarrageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                // Only what == 1 is handled; a null obj is ignored, and any other obj type makes
                // the cast throw.
                1 -> {
                    val entity = msg.obj
                    if (entity != null) {
                        val liveMsgEntity = entity as LiveMsgEntity
                        val factory = danmakuContext!!.mDanmakuFactory
                        // Type 1 is the same key that maxLinesPair caps at two lines.
                        val danmaku = factory.createDanmaku(1, danmakuContext)
                        if (danmaku != null) {
                            // If the view is null, the new danmaku is dropped.
                            danmakuView?.let {
                                danmaku.priority = 1
                                // Only arg1 == 1 marks the danmaku as live.
                                danmaku.isLive = msg.arg1 == 1
                                // Scheduled 500 ms past the view's current time and kept for 6000
                                // ms: at currentTime 12000 it starts at 12500 and runs to 18500.
                                danmaku.setTime(it.currentTime + 500)
                                danmaku.tag = liveMsgEntity
                                danmaku.duration = Duration(6000L)

                                // Hand the danmaku to the view; before it is prepared the danmaku
                                // is silently dropped.
                                it.addDanmaku(danmaku)
                            }
                        }
                    }
                }
            }
        }
    }
}
