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

import cc.i_2
import cc.k_2
import cc.t_2

import display.DensityUtils

import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.BaseFragment

import g5.m0_2

import java.io.InputStream
import java.util.HashMap

import master.flame.danmaku.ui.widget.DanmakuView

/**
 * Shows live barrage messages in a DanmakuView. Messages arrive through barrageHandler, and the
 * danmaku context is configured once the activity exists.
 */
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
     * Set in onAttach. onActivityCreated skips all setup while this is null.
     */
    var hostContext: Context? = null
    var danmakuView: DanmakuView? = null
    var countView: TextView? = null
    var titleView: TextView? = null
    var footerLayout: RelativeLayout? = null

    var danmakuContext: fc.d_2? = null
    var danmakuParser: hc.a_2? = null
    var background: GradientDrawable? = null
    var labelWidth: Int = 0
    var autoScroll = true

    val barrageHandler = BarrageHandler(Looper.getMainLooper())

    open inner class BarrageHolder(itemView: View) : fc.j_2.a_2(itemView)

    inner class TextHolder(itemView: View) : BarrageHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    inner class TagHolder(itemView: View) : BarrageHolder(itemView) {
        /**
         * Each holder casts its views at construction, so a layout without these ids throws when
         * the holder is created.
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

        // The context is created before the null check, so danmakuContext is never null after this
        // method. BarrageHandler dereferences it with !!.
        danmakuContext = fc.d_2()
        if (hostContext == null) {
            return
        }

        // Entry 1 is limited to 2 lines.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[1] = 2

        // Overlapping is enabled for entries 1 and 5.
        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true

        danmakuContext!!.apply {
            // Bold text
            this.g.c.c.setFakeBoldText(true)
            this.a(fc.d_2.b.DANMAKU_BOLD, true)

            // Stroke style with width 3
            val outlineParams = floatArrayOf(3.0f)
            val displayer = this.g
            val style = displayer.c
            style.k = false
            style.m = true
            style.o = false
            style.c.setStrokeWidth(3.0f)
            style.g = 3.0f
            this.a(fc.d_2.b.DANMAKU_STYLE, 2, outlineParams)

            val flags = this.h
            // Turn off duplicate merging
            if (this.d) {
                this.d = false
                flags.c++
                this.a(fc.d_2.b.DUPLICATE_MERGING_ENABLED, false)
            }

            // Scroll speed factor
            if (this.b != 1.2f) {
                this.b = 1.2f
                val factory = this.j
                val duration = factory.g
                if (duration != null && factory.h != null) {
                    if (duration.b != 1.2f) {
                        duration.b = 1.2f
                        duration.c = (duration.a * 1.2f).toLong()
                    }
                    factory.b()
                }
                flags.a++
                flags.b++
                this.a(fc.d_2.b.SCROLL_SPEED_FACTOR, 1.2f)
            }

            // Text size scale
            if (this.a != 1.2f) {
                this.a = 1.2f
                displayer.d.a()
                val textStyle = displayer.c
                textStyle.b.clear()
                textStyle.t = true
                textStyle.s = 1.2f
                flags.a++
                flags.b++
                this.a(fc.d_2.b.SCALE_TEXTSIZE, 1.2f)
            }

            val danmakuAdapter = LiveBarrageAdapter(this@LiveBarrageFragment)
            if (danmakuAdapter !== displayer.d) {
                displayer.d = danmakuAdapter
            }

            // Maximum lines
            this.e = true
            val filters = this.i
            // Reuses the registered filter if there is one. Otherwise it is created, and then it
            // receives the map.
            val maxLinesFilter = filters.c.get("1018_Filter") as i_2.e_2?
            (maxLinesFilter ?: filters.c("1018_Filter", false)).b(maxLinesPair)
            flags.c++
            this.a(fc.d_2.b.MAXIMUN_LINES, maxLinesPair)

            // Overlapping
            this.f = true
            val overlappingFilter = filters.c.get("1019_Filter") as i_2.e_2?
            (overlappingFilter ?: filters.c("1019_Filter", false)).b(overlappingEnablePair)
            flags.c++
            this.a(fc.d_2.b.OVERLAPPING_ENABLE, overlappingEnablePair)
        }

        if (danmakuView != null) {
            val stream: InputStream? = resources.openRawResource(R.raw.danmu)
            val parser: hc.a_2
            if (stream == null) {
                parser = FallbackBarrageParser()
            } else {
                // The loader is created once and shared. A load failure is only logged, and the
                // parser is still built from the loader.
                if (m0_2.b == null) {
                    m0_2.b = m0_2()
                }
                val loader = m0_2.b
                try {
                    loader.a(stream)
                } catch (e: dc.a_2) {
                    e.printStackTrace()
                }
                parser = BarrageParser()
                parser.a = loader.a as ic.a_2
            }
            danmakuParser = parser
            danmakuView?.setCallback(BarrageDanmakuTimerCallback(this))
        }
        danmakuView?.setOnDanmakuClickListener(BarrageImagePreviewListener(this))

        danmakuView?.d(danmakuParser, danmakuContext)

        danmakuView?.h = false
        danmakuView?.e = true

        // Measuring with UNSPECIFIED gives the label's natural width before layout has run. The !!
        // throws if countView is missing.
        countView?.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        labelWidth = countView?.measuredWidth!!

        footerLayout?.visibility = View.VISIBLE

        // A 90dp radius rounds the short ends of the footer background fully.
        background = GradientDrawable().apply {
            cornerRadius = DensityUtils.dp2px(90f).toFloat()
        }

        footerLayout?.setOnClickListener(ClickRouter2(this, 16))
    }

    override fun onDestroy() {
        super.onDestroy()

        danmakuView?.apply {
            e()
            if (o != null) {
                o.clear()
            }
        }

        try {
            // Drops every pending message so the handler cannot post danmaku after the view is
            // torn down.
            barrageHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main looper. Message 1 carries a LiveMsgEntity in obj, and arg1 == 1 switches on
     * a flag on the created danmaku. Other message codes are ignored.
     */
    inner class BarrageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                1 -> {
                    val entity = msg.obj
                    if (entity != null) {
                        val liveMsgEntity = entity as LiveMsgEntity
                        val factory = danmakuContext!!.j
                        val danmaku = factory.a(1, factory.j)
                        if (danmaku != null) {
                            danmakuView?.let {
                                danmaku.k = 1
                                danmaku.v = msg.arg1 == 1
                                // The danmaku is scheduled 500 ms after the view's current time.
                                danmaku.o(it.currentTime + 500)
                                danmaku.e = liveMsgEntity
                                danmaku.n = ec.d_2(6000L)

                                // Hand the danmaku to the view's draw task and request a redraw
                                val barrageView = danmakuView
                                if (barrageView != null && barrageView.c != null) {
                                    val drawHandler: k_2 = barrageView.c
                                    val drawTask: t_2? = drawHandler.j
                                    // With no draw task yet, the danmaku is silently dropped.
                                    if (drawTask != null) {
                                        danmaku.A = drawHandler.a.h
                                        danmaku.w = drawHandler.h
                                        drawTask.b(danmaku)
                                        // Message 11 to the draw handler follows adding the
                                        // danmaku, so the redraw sees it.
                                        drawHandler.obtainMessage(11).sendToTarget()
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
