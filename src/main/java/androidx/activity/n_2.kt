/*
 * Runs one of several deferred UI tasks, picked by caseIndex, against a target that is cast to the
 * type that case expects, so a mismatched target and index fails with ClassCastException only when
 * run is called. Each instance carries both values and is handed off as a Runnable, so the work
 * happens whenever its receiver calls run. Cases 20 to 28 each act on one screen or animator.
 * Every other index falls to the web-browser case, which rebuilds that screen's menu from its
 * menuItems list and expandMenu flag.
 */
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

import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceTickTask
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity

import app.util.AppHelper

import java.nio.MappedByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import app.listeners.ClickRouter

import display.DensityUtils

/**
 * target is typed Any because each case needs a different receiver; caseIndex alone decides which
 * cast run applies, so the two must be created as a matching pair.
 */
class n_2(val target: Any, val caseIndex: Int) : Runnable {

    // Each caseIndex selects one deferred task to run on the target
    override fun run() {
        when (caseIndex) {
            // The result panel is made visible before the animation starts so the slide can be
            // seen; it eases out over 600 ms.
            20 -> {
                val activity = target as DiceGameActivity
                activity.resultLayout.visibility = View.VISIBLE
                val view = activity.resultLayout
                // Starting from the current translationY rather than from zero means a repeated
                // run begins where the last one stopped and still ends 385 dp above the laid-out
                // position.
                val animator = ObjectAnimator.ofFloat(
                    view, "translationY", view.translationY, (-DensityUtils.dp2px(385f)).toFloat()
                )
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 600
                animator.start()
            }
            21 -> {
                val activity = target as FailRechargeListActivity
                // The list's records have arrived: the refresh and the loading dialog end.
                activity.binding.refreshLayout.finishRefresh(true)
                activity.dismissLoadingDialog()
            }
            22 -> {
                // Here the target is the animator itself; setDuration returns that same animator,
                // so the 2000 ms duration is set before start is called.
                val o = target as ObjectAnimator
                o.setDuration(2000).start()
            }
            23 -> TarotDivineGameActivity.showCardDeck(target as TarotDivineGameActivity)
            24 -> setCutCard(target as TarotGameActivity)
            // On connection timeout the toast and hangUpCall share one message string, and the ?.
            // on countDownTimer skips the cancel when no timer exists.
            25 -> {
                val activity = target as VoiceActivity
                activity.showToast(activity.resources.getString(R.string.connect_timeout))
                activity.hangUpCall(10, activity.resources.getString(R.string.connect_timeout))
                activity.countDownTimer?.cancel()
            }
            26 -> {
                // The target is a tick task that holds its activity, and the balance check runs on
                // that activity.
                val task = target as VoiceTickTask
                task.activity.checkWalletBalance()
            }
            27 -> AppHelper.hideNavigationBar(target as VoiceActivity)
            28 -> (target as WalletActivity).setCouponVisibility()
            else -> {
                // Any index not listed above lands here; nothing happens while webView is null.
                val wb = target as WebBrowserActivity
                if (wb.webView != null) {
                    // The page is told the menu mode first, by setMenu2 when expanded and setMenu
                    // otherwise, before the native menu is rebuilt to match.
                    val script = wb.getCallbackName(if (wb.expandMenu) "setMenu2" else "setMenu")
                    wb.evaluate(null, script, 0)
                    val menuList = wb.menuItems
                    // Expanded mode hides the single menu button and gives each item its own view
                    // in menuContainer.
                    if (wb.expandMenu) {
                        wb.menuButton.visibility = View.GONE
                        wb.menuContainer.visibility = View.VISIBLE
                        // An empty list hides the container again, and the loop below then adds
                        // nothing to it.
                        if (menuList.isEmpty()) {
                            wb.menuContainer.visibility = View.GONE
                        }
                        // Clearing first stops repeated runs from stacking duplicate entries.
                        wb.menuContainer.removeAllViews()
                        for (menuItem in menuList) {
                            // Items with neither icon nor title are skipped, so they get no view
                            // and no click handler.
                            if (TextUtils.isEmpty(menuItem.icon) && TextUtils.isEmpty(menuItem.title)) continue
                            val linearLayout = LinearLayout(wb)
                            linearLayout.setBackgroundResource(R.drawable.bg_white_radio3)
                            linearLayout.gravity = Gravity.CENTER
                            linearLayout.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            // An icon takes priority over a title, so when both are set only the
                            // image is shown.
                            if (!TextUtils.isEmpty(menuItem.icon)) {
                                val imageView = ImageView(wb)
                                // Icons starting with http are loaded by Glide into a fixed 45 dp
                                // square; any other icon value goes to createIconBitmap with the
                                // tint color.
                                if (menuItem.icon.startsWith("http")) {
                                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                                    val dp = DensityUtils.dp2px(45f)
                                    val params = LinearLayout.LayoutParams(dp, dp)
                                    imageView.layoutParams = params
                                    com.bumptech.glide.Glide.with(wb.applicationContext).load(menuItem.icon).into(imageView)
                                } else {
                                    // The tint is white when whiteIcons is set and home_main_color
                                    // otherwise, the same choice used for every text and icon in
                                    // this case.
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
                            // Each entry gets its own listener, bound to its own item.
                            linearLayout.setOnClickListener(wb.MenuClickListener(menuItem))
                            wb.menuContainer.addView(linearLayout)
                        }
                    } else {
                        // Collapsed mode uses one menuButton for the whole list and hides
                        // menuContainer.
                        wb.menuButton.visibility = View.VISIBLE
                        wb.menuContainer.visibility = View.GONE
                        // Three outcomes by size: no items hides the button, one item shows that
                        // item on the button, and two or more show a generic icon.
                        if (menuList.isEmpty()) {
                            wb.menuButton.visibility = View.GONE
                        } else if (menuList.size == 1) {
                            val menuItem = menuList[0]
                            wb.menuText.setTextColor(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color))
                            // An icon clears the text, and a title clears the image, so nothing
                            // left over from an earlier run stays on the button.
                            if (!TextUtils.isEmpty(menuItem.icon)) {
                                if (menuItem.icon.startsWith("http")) {
                                    wb.menuIcon.scaleType = ImageView.ScaleType.FIT_XY
                                    // The cast requires menuIcon's params to be FrameLayout
                                    // params; they are resized to 45 dp and reassigned so the new
                                    // size takes effect.
                                    val params = wb.menuIcon.layoutParams as FrameLayout.LayoutParams
                                    params.width = DensityUtils.dp2px(45f)
                                    params.height = DensityUtils.dp2px(45f)
                                    wb.menuIcon.layoutParams = params
                                    com.bumptech.glide.Glide.with(wb.applicationContext).load(menuItem.icon).into(wb.menuIcon)
                                } else {
                                    val bitmap = wb.createIconBitmap(if (wb.whiteIcons) Color.WHITE else wb.resources.getColor(R.color.home_main_color), menuItem.icon);
                                    wb.menuIcon.setImageBitmap(bitmap)
                                }
                                wb.menuText.text = ""
                            } else {
                                wb.menuIcon.setImageBitmap(null)
                                wb.menuText.text = menuItem.title
                            }
                            wb.menuButton.setOnClickListener(wb.MenuClickListener(menuItem))
                        } else {
                            // With two or more items the text is cleared, the icon is drawn from
                            // the name more, and a click goes to ClickRouter with 18 rather than
                            // to any single item.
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
     * Moves the tarot screen to stage 2: the tip and cut panels show, the start panel hides, and
     * the tip text is parsed as HTML.
     */
    private fun setCutCard(activity: TarotGameActivity) {
        activity.stage = 2 // 切牌
        activity.tipText.visibility = View.VISIBLE
        activity.cutLayout.visibility = View.VISIBLE
        activity.startLayout.visibility = View.GONE
        activity.tipText.text = Html.fromHtml(activity.resources.getString(R.string.label_9b13b))
        activity.buttonText.text = activity.resources.getString(R.string.return_50652)

        // Loads the cut-card animation and its image folder, and repeatCount 0 makes it play once;
        // nothing in this method starts it.
        activity.shuffleAnim.setAnimation("anim_cut_card.json")
        activity.shuffleAnim.setImageAssetsFolder("images")
        activity.shuffleAnim.repeatCount = 0
    }
}
