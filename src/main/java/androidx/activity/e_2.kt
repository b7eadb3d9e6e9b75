/*
 * Runs one of several UI, cleanup or payment actions on a stored target, picking the action by an
 * integer code. Each branch casts the target to the type its code expects, so a mismatched pair
 * throws ClassCastException when run. Any code not listed, such as 1 or 3, falls to the last
 * branch, which treats the target as a delayed-start task and advances its fragment's timer.
 */
package androidx.activity

import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.NewBaseActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.DelayedStartTask
import com.sollenix.salvia.ui.fragment.DelayedStartCallback
import com.sollenix.salvia.ui.fragment.HomeFragment
import io.flutter.plugin.common.MethodChannel
import java.math.BigDecimal
import app.util.DialogUtils
import app.util.NotificationUtils
import app.util.SessionCache
import app.util.AppHelper

/**
 * b is the target and a the code; both are fixed at construction, so one instance always performs
 * the same action each time it runs.
 */
class e_2(val b: Any, val a: Int) : Runnable {
   override fun run() {
      when (a) {
         0 -> (b as ComponentActivity).invalidateMenu()
         2 -> (b as Toolbar).collapseActionView()
         7 -> (b as HandlerThread).quit()
         // Answers a pending Flutter method call with an empty map as its success value.
         22 -> (b as MethodChannel.Result).success(HashMap<String, Any>())
         23 -> {
            val activity = b as FailRechargeListActivity
            val string = activity.getString(2131951824)
            activity.showToast(string)
         }
         24 -> {
            val activity: NewBaseActivity = b as LiveRoomActivity
            activity.dismissLoadingDialog()
         }
         25 -> {
            val activity = b as VoiceActivity
            // Does nothing at all unless more than 2000 ms have passed since callStartTime.
            if (System.currentTimeMillis() - activity.callStartTime > 2000L) {
               Toast.makeText(activity.getApplicationContext(), String.format(activity.getResources().getString(2131951676), 3), 1).show()

               // Charges five units of unitPrice divided by 100, rounded with mode 0 (ROUND_UP):
               // unitPrice 310 gives 15.5, sent as "16".
               activity.submitPayment(0, "", BigDecimal(activity.unitPrice / 100.0 * 5.0).setScale(0, 0).toString())
               activity.checkWalletBalance()

               NotificationUtils.showNotification(activity, activity.getString(2131952203), activity.getString(2131952276), "voiceaccompany")

               val sender = activity.liveMsgSender
               if (sender != null) {
                  val entity = LiveMsgEntity()
                  entity.type = 25
                  // Labels the message with the nickname, or with the uid as text when the
                  // nickname is empty.
                  if (!TextUtils.isEmpty(SessionCache.getPerson().getNickName())) {
                     entity.name = SessionCache.getPerson().getNickName()
                  } else {
                     MyApplication.getInstance()
                     entity.name = "" + SessionCache.getUserAccountInfo().getUid()
                  }

                  MyApplication.getInstance()
                  entity.targetUid = SessionCache.getUserAccountInfo().getUid()
                  sender.sendMessage(entity)
               }
            }
         }
         // 8 is View.GONE, so this hides the notice view.
         26 -> (b as WalletActivity).binding.noticeView.setVisibility(8)
         27 -> (b as HomeFragment).loaded = false
         else -> {
            val task = b as DelayedStartTask
            val fragment = task.fragment
            // The count rises by one on each run before it is shown. With delaySeconds 600 and
            // lastDuration 0, the check below matches only at duration 420, so the dialog
            // opens once.
            fragment.duration++
            fragment.tvHostName.setText(String.format(fragment.hostActivity!!.getString(2131952563), AppHelper.formatDuration(fragment.duration)))
            // show the dialog once 180 seconds remain
            if (fragment.delaySeconds - (fragment.duration - fragment.lastDuration) == 180) {
               // The !! throws if the fragment has no host activity when the dialog is due.
               val activity = fragment.hostActivity!!
               DialogUtils.showPaymentDialog(activity, "-1", activity.getString(2131952393), DelayedStartCallback(task))
            }
         }
      }
   }
}
