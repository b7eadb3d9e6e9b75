/*
 * Reacts to a result delivered to one of three fragments, where type picks both the fragment class
 * and how the result is read. For type 0, the result is a banner response. If it has items, the
 * home page is visible and the banner flag is still set, the flag is cleared, the home guide is
 * switched off, the current time is stored, and a full-screen dialog is built from the first item.
 * Type 1 only refreshes the mine page. Any other type reads the result as a string and schedules
 * delayed work on the question fragment's handler.
 */
package app.fragments.handlers

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.UiRunnable
import config.AppConfig
import display.DensityUtils
import app.media.ImageLoaders
import app.util.MultiCaseDismissListener
import app.util.SessionCache
import app.util.SpUtils
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.ui.activity.ActionClickListener
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.MyRoundImageView

/**
 * The casts in invoke follow type, so pairing a type with another fragment subclass or result type
 * throws ClassCastException; every path returns null.
 */
class FragmentResultHandler(private val fragment: BaseFragment, private val type: Int) :
    Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = fragment as HomeFragment
                val resp = result as BannerResp?
                if (resp?.items != null && !resp.items.isEmpty() && !fragment.pageHidden && fragment.bannerEnabled) {
                    // The flag is cleared before the finishing check, so a later banner result
                    // opens no second dialog even when this one is abandoned.
                    fragment.bannerEnabled = false
                    // activity!! throws if the fragment is not attached at this point.
                    val activity = fragment.activity!!
                    if (activity.isFinishing) return null
                    SessionCache.setShowHomeGuide(false)
                    // The current time is stored in the recharge store under a key made of the
                    // user id followed by showActivityMillis.
                    SpUtils.getInstance("recharge").putLong2(
                        System.currentTimeMillis(),
                        SessionCache.getUid().toString() + "showActivityMillis"
                    )
                    val dialog = Dialog(activity, R.style.customDialog)
                    val view: View = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_lg_first_recharge,
                        null
                    )
                    dialog.setContentView(view)
                    if (dialog.window != null) {
                        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    if (dialog.window != null) {
                        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    // Not cancellable, so the back key does not close it.
                    dialog.setCancelable(false)
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                    val close = view.findViewById<ImageView>(R.id.iv_close)
                    val contentLayout = view.findViewById<ConstraintLayout>(R.id.cl_content)
                    val bottomPic = view.findViewById<MyRoundImageView>(R.id.iv_bottom_pic)
                    val tvButton = view.findViewById<TextView>(R.id.tv_button)
                    close.setOnClickListener(MultiCaseDismissListener(dialog, 0))
                    val screenWidth = DensityUtils.getScreenWidth(activity)
                    // The card is the screen width less 70dp, with height at a 9:16 ratio; a
                    // 1080px screen with 70dp at 210px gives width 870 and height 13920 / 9 = 1546
                    // by integer division.
                    val width = screenWidth - DensityUtils.dp2px(70f)
                    val height = width * 16 / 9
                    val params = contentLayout.layoutParams
                    params.height = height
                    val bean = resp.items[0]
                    ImageLoaders.Holder.instance.loadImage(activity, bean.image, bottomPic)
                    tvButton.text = bean.title
                    // Color.parseColor throws IllegalArgumentException when content_color is not a
                    // parsable color string, and by then the dialog is already showing.
                    tvButton.setTextColor(Color.parseColor(bean.content_color))
                    tvButton.setOnClickListener(
                        ActionClickListener(
                            dialog,
                            2,
                            bean,
                            activity
                        )
                    )
                }
            }
            1 -> {
                val fragment = fragment as MineFragment
                fragment.refreshPage()
            }
            else -> {
                // Every type other than 0 and 1 lands here, and the result must be a non-null
                // String or the cast throws.
                val fragment = fragment as QuestionFragment
                val from = result as String
                // The two checks are independent, so a string holding both markers schedules both
                // tasks, each 500 ms later.
                if (from.contains("userquestion")) {
                    fragment.handler.postDelayed(UiRunnable(fragment, 5), 500)
                }
                if (from.contains("tarotdisabuse")) {
                    fragment.handler.postDelayed(androidx.emoji2.text.n_2(fragment, 28), 500)
                }
            }
        }
        return null
    }
}
