/*
 * Builds and shows three dialogs, each from a fixed layout: a membership prompt, a payment prompt
 * that highlights the price, and a connect-confirmation prompt. Each method returns early when the
 * host activity is finishing. It then inflates its layout into a Dialog styled with
 * CustomDialogStyle and marks the dialog non-cancelable, so the back key does not close it. The
 * window is sized to full width and content height. Button clicks go to separate listener objects
 * built from a numeric code, the dialog and, where one is given, the caller's
 * ConfirmDialogListener.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.a_2
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.activity.SwitchClickListener

/**
 * @-Package : app.util
 * @-Description : 弹框辅助类
 */
object DialogUtils {


    /**
     * 开通VIP弹框
     */
    @JvmStatic
    fun showVipDialog(
        context: FragmentActivity,
        type: Int
    ) {
        // Nothing is shown for a finishing activity, whose window can no longer host a dialog.
        if (context.isFinishing) return
        val dialog = Dialog(context, R.style.CustomDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        val dialogWindow = dialog.getWindow()
        dialogWindow!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The dialog is shown before its views are filled in. Texts and images set afterwards
        // still appear because they change the already attached view.
        dialog.show()
        //视图控制
        val topIcon: ImageView = view.findViewById(R.id.ivhead)
        // A type of 0 picks the first image, title and body. Every other value picks the second
        // set.
        topIcon.setImageResource(
            if (type == 0) R.drawable.ic_vip_popup_img else R.drawable.ic_vip_popup_img5
        )
        val closeIcon: ImageView = view.findViewById(R.id.voe)
        var titleTv: TextView = view.findViewById(R.id.tvtopic)
        titleTv.setText(context.getString(if (type == 0) R.string.vip_tit2 else R.string.vip_tit1))
        var contentTv: TextView = view.findViewById(R.id.tvcontent)
        contentTv.setText(context.getString(if (type == 0) R.string.vip_des5 else R.string.entitlement_text3))
        var openNowTv: TextView = view.findViewById(R.id.tvun)
        // Close uses code 1 and open-now uses code 0, through different listener classes; neither
        // receives a result listener.
        closeIcon.setOnClickListener(
            MultiCaseDismissListener(
                dialog,
                1
            )
        )
        openNowTv.setOnClickListener(
            DismissOnClickListener(
                dialog,
                0
            )
        )
    }

    /**
     * 显示支付弹框
     */
    @JvmStatic
    fun showPaymentDialog(
        context: Activity,
        price: String,
        msg: String,
        listener: ConfirmDialogListener
    ) {
        if (context.isFinishing) return
        val dialog = Dialog(context, R.style.CustomDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_price_comfirm, null)
        dialog.setContentView(view)
        val dialogWindow = dialog.getWindow()
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The window starts not focusable, so it does not take input focus from the activity
        // behind it.
        dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.setCancelable(false)

        val contentTv: TextView = view.findViewById(R.id.priceTv)
        val confirm: TextView = view.findViewById(R.id.sureTv)
        // A price of "-1" shows msg verbatim, with no highlighting.
        if ("-1" == price) {
            contentTv.text = msg
        } else {
            // A non-empty msg selects the auto-recharge template and an empty one selects the
            // insufficient-balance template. In this branch the text of msg itself is not shown.
            val string: String = if (msg.length > 0) {
                context.getString(R.string.auto_rech)
            } else {
                context.getString(R.string.you_r_balance_not_enough)
            }
            val contentMsg1: String = String.format(string, price);
            val index_money = contentMsg1.indexOf(price)
            val contentBuilder = SpannableStringBuilder(contentMsg1)
            val moneyColor = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.app_activate_color
                )
            )
            // The colored span runs from the first occurrence of the price through the length of
            // unit_money plus one more character. For example, price "9.99" found at index 10 with
            // a two-character unit colors characters 10 to 17.
            val end = index_money + price.length
            contentBuilder.setSpan(
                moneyColor,
                index_money,
                end + context.getString(R.string.unit_money)
                    .length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentTv.text = contentBuilder
        }


        // Close and confirm both pass code 8, the dialog and the caller's listener, but through
        // different listener classes.
        var cl: ImageView = view.findViewById(R.id.ivClose)
        cl.setOnClickListener(
            SwitchClickListener(
                8, dialog, listener
            )
        )
        confirm.setOnClickListener(
            GenericClickListener(
                8, dialog, listener
            )
        )
        if (!dialog.isShowing) {
            dialog.show()
        }
    }


    @JvmStatic
    fun showConfirmDialog(
        context: FragmentActivity,
        listener: ConfirmDialogListener
    ) {
        if (context.isFinishing) return
        val dialog = Dialog(context, R.style.CustomDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_connect_confirm, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        val dialogWindow = dialog.getWindow()
        dialogWindow!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val closeIcon: ImageView = view.findViewById(R.id.ivClose)
        val sureIcon: ImageView = view.findViewById(R.id.ivSure)
        // Close passes code 8 and confirm passes code 12, each with the dialog and the caller's
        // listener.
        closeIcon.setOnClickListener(
            MultiActionClickListener(
                8, dialog, listener
            )
        )
        sureIcon.setOnClickListener(
            a_2(12, dialog, listener)
        )

        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
