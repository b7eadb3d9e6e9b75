/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor fixes a target
 * object and a case number, and onClick casts the target to the type that case expects and runs
 * that screen's action. Most cases open another activity, finish the current one or dismiss a
 * dialog or popup. A few build UI on the fly: the gift count picker, the confirmation dialog for
 * clearing records and the web browser screen's drop-down menu. The target and the case must
 * agree, since each branch casts with as, and a mismatched pair throws ClassCastException at click
 * time. Any case number not listed reaches the else branch, which treats the target as an
 * Activity.
 */
package app.listeners

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.media3.ui.PlayerControlView
import app.adapter.LiveViewerAdapter
import app.api.ApiClient
import app.billing.GoogleSignInHelper
import display.DensityUtils
import app.media.ImageSavePermissionListener
import permission.PermissionRequest
import mainthread.MainThreadScheduler
import app.util.AppHelper
import app.util.MultiCaseDismissListener
import app.rx.IoScheduler
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.activity.ChooseCityCodeActivity
import com.sollenix.salvia.ui.activity.ClearRecordActivity
import com.sollenix.salvia.ui.activity.ClearRecordConfirmListener
import com.sollenix.salvia.ui.activity.DiceDetailCallback
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.LiveChatActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.LogoutActivity
import com.sollenix.salvia.ui.activity.MainActivity
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.activity.RechargeSuccessActivity
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.TarotDetailActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.activity.VoiceAccompanyActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.dialog.SaveImgDialog

/**
 * Click listener shared by many screens; [caseIndex] selects which action runs on [target].
 */
class ClickRouter(
    val target: Any,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Numbering starts at 3, so 0, 1, 2, negative values and anything above 23 all fall to the
        // else branch.
        when (caseIndex) {
            3 -> {
                val activity = target as LiveGiftBottomActivity
                val id = v.id
                // Five view ids each pick a fixed count (1, 2, 5, 10 or 20). A sixth id picks no
                // count; it hides the count list and shows the custom-count layout instead.
                if (id == 2131362476) {
                    activity.selectGiftCount(1)
                } else if (id == 2131362477) {
                    activity.selectGiftCount(2)
                } else if (id == 2131362480) {
                    activity.selectGiftCount(5)
                } else if (id == 2131362478) {
                    activity.selectGiftCount(10)
                } else if (id == 2131362479) {
                    activity.selectGiftCount(20)
                } else if (id == 2131363088) {
                    activity.binding.countListLayout.visibility = View.GONE
                    activity.binding.customCountLayout.visibility = View.VISIBLE
                }
                // This check runs after every click in this case, including clicks on ids not
                // matched above, so the popup is closed whatever was tapped.
                val showing = activity.popupWindow?.isShowing
                if (showing!!) {
                    activity.popupWindow?.dismiss()
                }
            }

            4 -> {
                val activity = target as ClearRecordActivity
                // The title's selected state gates the whole action; when it is not selected, the
                // click does nothing.
                if (activity.binding.title.isSelected) {
                    FirebaseAnalytics.getInstance(activity).logEvent("clear_click", null)
                    val lines = ArrayList<String>()
                    // One bullet line is collected for each known type in selectedTypes, always in
                    // the order ask, chat, message, follow, consume, whatever order they were
                    // selected in. Unknown types add nothing, so an empty set still shows the
                    // dialog, with no rows.
                    if (activity.selectedTypes.contains("ask")) {
                        lines.add("\u2022 " + activity.resources.getString(2131952377))
                    }
                    if (activity.selectedTypes.contains("chat")) {
                        lines.add("\u2022 " + activity.resources.getString(2131951725))
                    }
                    if (activity.selectedTypes.contains("message")) {
                        lines.add("\u2022 " + activity.resources.getString(2131952287))
                    }
                    if (activity.selectedTypes.contains("follow")) {
                        lines.add("\u2022 " + activity.resources.getString(2131951935))
                    }
                    if (activity.selectedTypes.contains("consume")) {
                        lines.add("\u2022 " + activity.resources.getString(2131952388))
                    }
                    val confirmListener = ClearRecordConfirmListener(activity)
                    // The dialog is built and shown only while the activity is not finishing;
                    // otherwise the collected lines are dropped.
                    if (!activity.isFinishing) {
                        val dialog = Dialog(activity, 2132018372)
                        val layout = LayoutInflater.from(activity).inflate(2131558490, null)
                        dialog.setContentView(layout)
                        val window = dialog.window!!
                        // The dialog window spans the full width and is only as tall as its
                        // content.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        val cancelView = layout.findViewById<TextView>(2131362967)
                        val confirmView = layout.findViewById<TextView>(2131362972)
                        val closeView = layout.findViewById<ImageView>(2131362335)
                        val container = layout.findViewById<LinearLayout>(2131362472)
                        // Clearing the container first means it ends up holding exactly one row
                        // per collected line.
                        container.removeAllViews()
                        val size = lines.size
                        for (i in 0 until size) {
                            val itemView = View.inflate(activity, 2131558563, null)
                            val textView = itemView.findViewById<TextView>(2131363084)
                            textView.text = lines[i]
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // Every row except the first gets an 8dp top margin, so three lines
                            // leave gaps only between rows 1 and 2 and between rows 2 and 3.
                            if (i != 0) {
                                params.topMargin = DensityUtils.dp2px(8.0f)
                            }
                            textView.layoutParams = params
                            container.addView(itemView)
                        }
                        // Cancel and close each get a MultiCaseDismissListener on the dialog, with
                        // cases 1 and 2. Confirm gets GenericClickListener case 9, with the dialog
                        // and the confirm listener built above.
                        cancelView.setOnClickListener(MultiCaseDismissListener(dialog, 1))
                        closeView.setOnClickListener(MultiCaseDismissListener(dialog, 2))
                        confirmView.setOnClickListener(GenericClickListener(9, dialog, confirmListener))
                        dialog.show()
                    }
                }
            }

            5 -> {
                val activity = target as DiceGameActivity
                // Input longer than 350 characters after trimming is rejected with a toast, while
                // exactly 350 passes. The trim drops leading and trailing characters up to and
                // including space, which covers control characters too.
                if (activity.inputText.text.toString().trim { it <= ' ' }.length > 350) {
                    activity.showToast(activity.getString(2131952290))
                } else {
                    // The tag-cloud changes and the getDiceDetail request run only when busy is
                    // false, so a repeat tap while rolling sends no second request. The view
                    // switch below runs on every tap that passes the length check.
                    if (!activity.busy) {
                        activity.tagCloud.setAutoScrollMode(2)
                        activity.tagCloud.setManualScroll(false)
                        activity.tagCloud.setOnTouch(false)
                        activity.accelerate()
                        // The detail request runs on the IO scheduler, and its result is delivered
                        // to DiceDetailCallback on the main thread.
                        ApiClient(0).service.getDiceDetail()
                            .subscribeOn(IoScheduler.io)
                            .observeOn(MainThreadScheduler.mainThread())
                            .subscribe(DiceDetailCallback(activity))
                    }
                    activity.busy = true
                    activity.startButton.visibility = View.GONE
                    activity.inputBar.visibility = View.GONE
                    activity.rollLayout.visibility = View.VISIBLE
                    activity.spinAnimator.start()
                }
            }

            6 -> {
                val activity = target as ExchangeByPhoneActivity
                activity.binding.phoneInput.setText("")
            }

            7 -> (target as FailRechargeListActivity).finish()
            8 -> {
                val activity = target as GuideLoginActivity
                // An unselected avatar view blocks sign-in with a toast; the tap throttle below is
                // reached only when it is selected.
                if (!activity.binding.avatar.isSelected) {
                    activity.showToast(activity.resources.getString(2131952250))
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Taps closer together than delayMillis are ignored. lastTime moves
                    // only on an accepted tap: with an interval of 1000 and a last tap at 5000, a
                    // tap at 5600 is ignored and one at 6100 goes through.
                    if (currentTimeMillis - activity.lastTime > activity.delayMillis) {
                        activity.lastTime = currentTimeMillis
                        // isLoggingIn stays true after the sign-in intent is launched, so later
                        // taps cannot start a second sign-in.
                        if (!activity.isLoggingIn) {
                            activity.isLoggingIn = true
                            activity.showLoading()
                            activity.firebaseAnalytics?.logEvent("login_google_click", null)
                            // The helper is initialised before googleSignInClient is read, because
                            // the client is asserted non-null. The result comes back to the
                            // activity's onActivityResult under googleSignInRequestCode.
                            GoogleSignInHelper.init(activity)
                            val signInIntent = GoogleSignInHelper.googleSignInClient!!.signInIntent
                            activity.startActivityForResult(signInIntent, activity.googleSignInRequestCode)
                        }
                    }
                }
            }

            9 -> {
                val activity = target as LiveChatActivity
                val text = activity.binding.etInput.text.toString()
                // Input that is empty or only whitespace gets a toast. Otherwise the activity
                // finishes with a true result, and the typed text is not passed along here.
                if (TextUtils.isEmpty(text.trim { it <= ' ' })) {
                    activity.showToast(activity.resources.getString(2131952257))
                } else {
                    activity.finishWithResult(true)
                }
            }

            10 -> {
                val activity = target as LoginActivity
                val intent = Intent()
                intent.setClass(activity, ChooseCityCodeActivity::class.java)
                // The chosen code comes back through the activity's onActivityResult under
                // areaCodeRequest.
                activity.startActivityForResult(intent, activity.areaCodeRequest)
            }

            11 -> (target as LogoutActivity).finish()
            12 -> {
                val activity = target as MainActivity
                // Opens the chat with the service account (the accid the home data gave) and passes "main" as the source.
                NewImChatActivity.Launcher.start(activity, MyApplication.getInstance().pendingMessage, "main")
            }

            13 -> {
                val activity = target as RechargeSuccessActivity
                // The event is logged before the next screen starts. Finishing removes this screen
                // from the back stack, so pressing back does not return to it.
                FirebaseAnalytics.getInstance(activity).logEvent("ask_guide_clicked", null)
                activity.startActivity(Intent(activity, TarotDisabuseActivity::class.java))
                activity.finish()
            }

            14 -> (target as TarotDetailActivity).finish()
            15 -> (target as TarotDisabuseActivity).finish()
            16 -> (target as VoiceAccompanyActivity).finish()
            17 -> {
                val activity = target as WalletActivity
                val prefix = activity.resources.getString(R.string.scheme)
                val path = "$prefix://bill?intent={}"
                AppHelper.openUri(activity, path)
            }

            18 -> {
                val activity = target as WebBrowserActivity
                val menuItems = activity.menuItems
                // A fresh menu layout and a new PopupWindow are built on every click. Each menu
                // item becomes one centred white TextView, with 15dp side padding and 10dp top and
                // bottom padding.
                val menuLayout = activity.layoutInflater.inflate(2131558726, null)
                val container = menuLayout.findViewById<LinearLayout>(2131362550)
                container.removeAllViews()
                for (i in 0 until menuItems.size) {
                    val item = menuItems[i]
                    val itemView = TextView(activity)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    val horizontal = DensityUtils.dp2px(15.0f)
                    val vertical = DensityUtils.dp2px(10.0f)
                    itemView.setPadding(horizontal, vertical, horizontal, vertical)
                    itemView.gravity = Gravity.CENTER
                    itemView.layoutParams = params
                    itemView.setBackgroundResource(2131230859)
                    itemView.setTextColor(Color.WHITE)
                    itemView.text = item.title
                    // Each row's listener is created with its own item, so the row that is tapped
                    // decides which item is handled.
                    itemView.setOnClickListener(activity.MenuItemClickListener(item))
                    container.addView(itemView)
                }
                // The popup is created focusable and given a background drawable, which lets it
                // close on a touch outside it or on back.
                activity.menuPopup = PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                activity.menuPopup.animationStyle = 2132017523
                activity.menuPopup.setBackgroundDrawable(BitmapDrawable())
                if (activity.menuPopup.isShowing) {
                    activity.menuPopup.dismiss()
                }
                activity.menuPopup.showAsDropDown(activity.menuAnchor)
            }

            19 -> {
                // Here the target is a View rather than an activity, and its context starts the
                // system message screen.
                val host = target as View
                val intent = Intent()
                intent.setClass(host.context, SystemMsgActivity::class.java)
                host.context.startActivity(intent)
            }

            20 -> {
                val adapter = target as LiveViewerAdapter
                // The adapter's dialog must already be set when this fires, since it is asserted
                // non-null before dismissal.
                adapter.dialog!!.dismiss()
            }

            21 -> (target as PopupWindow).dismiss()
            22 -> {
                val fragment = target as QuestionFragment
                val intent = Intent()
                // The intent is built with hostActivity as its context but started through the
                // fragment, with extra "r" set to "question".
                intent.setClass(fragment.hostActivity, DiceGameActivity::class.java)
                intent.putExtra("r", "question")
                fragment.startActivity(intent)
            }

            23 -> {
                val dialog = target as SaveImgDialog
                // The dialog is closed before anything else, so an empty imageUrl only dismisses
                // it and requests no permission.
                dialog.dismiss()
                val activity = dialog.requireActivity()
                val url = dialog.imageUrl
                if (url.isNotEmpty()) {
                    // From API level TIRAMISU (33) up, READ_MEDIA_IMAGES is requested. Below that,
                    // WRITE_EXTERNAL_STORAGE is requested.
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
                    // The permission result goes to ImageSavePermissionListener, together with the
                    // activity and the url to save.
                    val request = PermissionRequest(activity)
                    request.permission(permission)
                    request.request(ImageSavePermissionListener(activity, url))
                }
            }

            else -> AppHelper.openAppStore(target as Activity)
        }
    }
}
