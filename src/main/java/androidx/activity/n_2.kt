package androidx.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ComputableLiveData
import androidx.work.CoroutineWorker

import callbacks.CompletionDispatcher

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFe1qSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.facebook.login.DeviceAuthDialog
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceActivityTask
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity

import compat.ActivityRecreator
import compat.TokenAttachTask
import compat.UnregisterCallbacksTask

import coroutines.CancellableTask

import database.InvalidationClient

import futures.BaseFuture

import graphics.TypefaceFiles
import graphics.TypefaceHelper

import app.util.AppHelper

import java.nio.MappedByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import app.listeners.ClickRouter
import listeners.ViewFaderHolder

import player.EventDispatch
import player.PlayerEventCollector

import startup.ContextTask

import display.DensityUtils

/**
 * Runs one deferred task chosen by caseIndex. target is cast to the type that case expects, so a
 * mismatched pair throws ClassCastException when run.
 */
class n_2(val target: Any, val caseIndex: Int) : Runnable {

    // Each caseIndex selects one deferred task to run on the target
    override fun run() {
        when (caseIndex) {
            1 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    var recreated = false
                    // On API 28 and up recreate() is used directly. Lower levels go through the
                    // reflected activity-thread members when they were found.
                    if (sdk >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // On 26 and 27 the relaunch goes through requestRelaunchMethod instead of
                        // recreate().
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreator.requestRelaunchMethod
                        // Recreating through the activity thread needs the reflected members
                        if (!(needsRelaunch && relaunchMethod == null ||
                                    ActivityRecreator.performStopMethod == null && ActivityRecreator.performStopLegacyMethod == null)
                        ) {
                            try {
                                // With no token or activity thread, recreated stays false and the
                                // plain recreate() below runs.
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
                                        // Callbacks are registered before the relaunch so they are
                                        // in place while it happens. The attach step is posted,
                                        // not run inline.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreator.mainHandler
                                        handler.post(TokenAttachTask(callbacks, token))
                                        try {
                                            if (needsRelaunch) {
                                                // Arguments are positional and must match the
                                                // reflected method's parameter list. A mismatch
                                                // throws, is caught below, and falls back to
                                                // recreate().
                                                relaunchMethod.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so the callbacks are removed even
                                            // when the relaunch throws.
                                            handler.post(UnregisterCallbacksTask(application, callbacks))
                                        }
                                        recreated = true
                                    }
                                }
                            } catch (ignored: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                    }
                    // Reached when reflection is unavailable or failed, so a non-finishing
                    // activity is still recreated.
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            2 -> loadEmojiFonts()
            3 -> ComputableLiveData.b(target as ComputableLiveData<*>)
            4 -> {
                val collector = target as PlayerEventCollector
                val eventTime = collector.currentEventTime()
                // The event is sent before the listeners are released, so they still receive it.
                collector.sendEvent(eventTime, 1028, EventDispatch(eventTime, 1))
                collector.listeners.release()
            }
            5 -> (target as ViewFaderHolder).fadeAnimator.start()
            6 -> {
                // With 0 core threads, a max of 1 and 0 ms keep-alive, tasks run one at a time.
                // The thread ends once the queue is empty.
                val executor = ThreadPoolExecutor(
                    0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
                )
                executor.execute(ContextTask(target as Context, 0))
            }
            7 -> removeObserverAndRefresh()
            8 -> {
                val w = target as CoroutineWorker
                // e is cancelled only when f ended in cancellation.
                if (w.f.value is BaseFuture.Cancellation) w.e.cancel(null)
            }
            9 -> androidx.work.impl.background.systemalarm.c_2.d(target as androidx.work.impl.background.systemalarm.c_2)
            10 -> (target as CancellableTask).cancel(null)
            11 -> AFLogger.b(target as Array<AFh1rSDK>)
            12 -> (target as AFe1qSDK).getCurrencyIso4217Code()
            13 -> AFb1tSDK.c(target as AFb1tSDK)
            14 -> AFj1jSDK.c(target as AFj1jSDK)
            15 -> {
                val listener = target as CompletionDispatcher.Listener
                listener.onCompleted()
            }
            16 -> {
                val d = target as DeviceAuthDialog
                d.i()
            }
            17 -> DashMediaSource.a(target as DashMediaSource)
            18 -> com.netease.nimlib.apm.event.a_2.c(target as com.netease.nimlib.apm.event.a_2)
            19 -> com.netease.nimlib.push.net.a_2.k(target as com.netease.nimlib.push.net.a_2)
            20 -> {
                val activity = target as DiceGameActivity
                // The result view is shown before the slide starts. The animation runs from the
                // current translationY to -385dp, e.g. -770px at density 2.
                activity.resultView.visibility = View.VISIBLE
                val view = activity.slideView
                val animator = ObjectAnimator.ofFloat(
                    view, "translationY", view.translationY, (-DensityUtils.dp2px(385f)).toFloat()
                )
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 600
                animator.start()
            }
            21 -> {
                val activity = target as FailRechargeListActivity
                // The refresh indicator is shown before loading starts.
                activity.binding.refreshLayout.setRefreshing(true)
                activity.loadData()
            }
            22 -> {
                val o = target as ObjectAnimator
                o.setDuration(2000).start()
            }
            23 -> TarotDivineGameActivity.onDelayedAction(target as TarotDivineGameActivity)
            24 -> setCutCard(target as TarotGameActivity)
            25 -> {
                val activity = target as VoiceActivity
                activity.showStatus(activity.resources.getString(R.string.connect_timeout))
                activity.sendStatus(10, activity.resources.getString(R.string.connect_timeout))
                activity.countDownTimer.cancel()
            }
            26 -> {
                val task = target as VoiceActivityTask
                task.activity.refreshStatus()
            }
            27 -> AppHelper.onVoiceEvent((target as VoiceActivity.ConnectListener).activity)
            28 -> (target as WalletActivity).setCouponVisibility()
            else -> {
                // Any caseIndex other than 1 to 28 lands here and treats target as
                // WebBrowserActivity.
                val wb = target as WebBrowserActivity
                // Without a webView neither the script call nor the menu is updated.
                if (wb.webView != null) {
                    // The JS function name follows expandMenu.
                    val script = wb.buildJsCall(if (wb.expandMenu) "setMenu2" else "setMenu")
                    wb.callJs(null, script, 0)
                    val menuList = wb.menuItems
                    if (wb.expandMenu) {
                        wb.menuButton.visibility = View.GONE
                        wb.menuContainer.visibility = View.VISIBLE
                        // An empty list hides the container again. removeAllViews still runs, so
                        // stale items are cleared.
                        if (menuList.isEmpty()) {
                            wb.menuContainer.visibility = View.GONE
                        }
                        wb.menuContainer.removeAllViews()
                        for (menuItem in menuList) {
                            // Items with neither icon nor title are skipped. When both are set,
                            // the icon wins.
                            if (TextUtils.isEmpty(menuItem.icon) && TextUtils.isEmpty(menuItem.title)) continue
                            val linearLayout = LinearLayout(wb)
                            linearLayout.setBackgroundResource(R.drawable.bg_white_radio3)
                            linearLayout.gravity = Gravity.CENTER
                            linearLayout.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            if (!TextUtils.isEmpty(menuItem.icon)) {
                                val imageView = ImageView(wb)
                                // http icons load remotely into a fixed 45dp square. Other icon
                                // strings are drawn by createIconBitmap with the tint color.
                                if (menuItem.icon.startsWith("http")) {
                                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                                    val dp = DensityUtils.dp2px(45f)
                                    val params = LinearLayout.LayoutParams(dp, dp)
                                    imageView.layoutParams = params
                                    com.bumptech.glide.b.f(wb.applicationContext).l(menuItem.icon).K(imageView)
                                } else {
                                    // The tint is white when whiteIcons is set, otherwise
                                    // home_main_color.
                                    val bitmap = wb.createIconBitmap(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color), menuItem.icon);
                                    imageView.setImageBitmap(bitmap)
                                }
                                linearLayout.addView(imageView)
                            } else {
                                val textView = TextView(wb)
                                textView.text = menuItem.title
                                textView.setPadding(DensityUtils.dp2px(10f), 0, DensityUtils.dp2px(10f), 0)
                                textView.setTextColor(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color))
                                textView.gravity = Gravity.CENTER
                                linearLayout.addView(textView)
                            }
                            linearLayout.setOnClickListener(wb.MenuClickListener(menuItem))
                            wb.menuContainer.addView(linearLayout)
                        }
                    } else {
                        wb.menuButton.visibility = View.VISIBLE
                        wb.menuContainer.visibility = View.GONE
                        // Collapsed mode: no items hides the button, and a single item becomes the
                        // button itself. More items show a "more" icon routed through
                        // ClickRouter(wb, 18).
                        if (menuList.isEmpty()) {
                            wb.menuButton.visibility = View.GONE
                        } else if (menuList.size == 1) {
                            val menuItem = menuList[0]
                            wb.menuText.setTextColor(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color))
                            if (!TextUtils.isEmpty(menuItem.icon)) {
                                if (menuItem.icon.startsWith("http")) {
                                    wb.menuIcon.scaleType = ImageView.ScaleType.FIT_XY
                                    // The cast requires menuIcon to sit in a FrameLayout, or it
                                    // throws ClassCastException.
                                    val params = wb.menuIcon.layoutParams as FrameLayout.LayoutParams
                                    params.width = DensityUtils.dp2px(45f)
                                    params.height = DensityUtils.dp2px(45f)
                                    wb.menuIcon.layoutParams = params
                                    com.bumptech.glide.b.f(wb.applicationContext).l(menuItem.icon).K(wb.menuIcon)
                                } else {
                                    val bitmap = wb.createIconBitmap(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color), menuItem.icon);
                                    wb.menuIcon.setImageBitmap(bitmap)
                                }
                                // Icon and title are never shown together. An icon clears the
                                // text, and text clears the icon bitmap.
                                wb.menuText.text = ""
                            } else {
                                wb.menuIcon.setImageBitmap(null)
                                wb.menuText.text = menuItem.title
                            }
                            wb.menuButton.setOnClickListener(wb.MenuClickListener(menuItem))
                        } else {
                            wb.menuText.text = ""
                            wb.menuText.setTextColor(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color))
                            val bitmap = wb.createIconBitmap(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color), "more");
                            wb.menuIcon.setImageBitmap(bitmap)
                            wb.menuButton.setOnClickListener(ClickRouter(wb, 18))
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the screen into state 2. Only the animation source is set here; playback is not
     * started.
     */
    private fun setCutCard(activity: TarotGameActivity) {
        activity.state = 2 // 切牌
        activity.tipText.visibility = View.VISIBLE
        activity.cutLayout.visibility = View.VISIBLE
        activity.startLayout.visibility = View.GONE
        activity.tipText.text = Html.fromHtml(activity.resources.getString(R.string.label_9b13b))
        activity.buttonText.text = activity.resources.getString(R.string.return_50652)

        activity.animationView.setAnimation("anim_cut_card.json")
        activity.animationView.setImageAssetsFolder("images")
        // A repeatCount of 0 plays the animation once.
        activity.animationView.repeatCount = 0
    }

    private fun removeObserverAndRefresh() {
        val client = target as InvalidationClient
        val tracker = client.tracker
        val observer = client.observer
        // Only the map removal holds the observerMap lock. Trigger syncing runs outside it.
        val removed = synchronized(tracker.observerMap) {
            tracker.observerMap.remove(observer)
        }
        // A copy of tableIds is passed, so the observer's array stays as is. Triggers are synced
        // only when onRemoved returns true and the database is open.
        if (removed != null && tracker.observedTables.onRemoved(removed.tableIds.copyOf())) {
            val database = tracker.database
            if (database.isOpen) {
                tracker.syncTriggers(database.openHelper.writableDatabase)
            }
        }
    }

    /**
     * h is checked under lock d before loading and again before each callback, since it can turn
     * null in between. Exactly one of b(metadata) or a(t) is attempted, and loader.b() runs on
     * both paths.
     */
    private fun loadEmojiFonts() {
        val loader = target as androidx.emoji2.text.m_2.b
        synchronized(loader.d) {
            // nothing to do once the load callback is gone
            if (loader.h == null) return
        }
        try {
            val fontInfo = loader.d()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.d) {
                }
            }

            // Any result code other than 0 becomes an exception and takes the same error path as
            // load failures.
            if (resultCode != 0) throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")

            val metadata = try {
                // Trace sections are nested and each endSection sits in a finally, so sections
                // stay balanced when creation throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface: Typeface? = TypefaceHelper.impl.createFromFontInfo(loader.a, arrayOf(fontInfo), 0)
                val buffer: MappedByteBuffer? = TypefaceFiles.mmap(loader.a, fontInfo.uri)
                // Both the typeface and the mapped buffer are required; either being null fails
                // the load.
                if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    androidx.emoji2.text.p_2(typeface, androidx.emoji2.text.o_2.a(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(loader.d) {
                loader.h?.b(metadata)
            }
            loader.b()
        } catch (t: Throwable) {
            synchronized(loader.d) {
                loader.h?.a(t)
            }
            loader.b()
        }
    }
}
