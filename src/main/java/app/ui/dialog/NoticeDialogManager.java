/*
 * Shows in-app notices as a top-anchored, undimmed dialog over the current activity, with a
 * vibration and a ringtone. showNotice drops null messages and notices with no live activity, and
 * queues a message while another notice is showing. Otherwise it builds a new dialog, fills the
 * title and body, and schedules a delayed task for the message's duration. Holder supplies the
 * single shared instance, and the queue and the current dialog are the state shared between calls.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.ActivityStack;
import app.fragments.handlers.BenefitsCloseTask;

import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.AppNoticeMessage;

import java.lang.ref.Reference;
import java.util.LinkedList;

public final class NoticeDialogManager {
    /**
     * Messages that arrived while a notice was visible, in arrival order; showNotice only ever
     * adds to it.
     */
    public final LinkedList<AppNoticeMessage> messageQueue = new LinkedList<>();

    public Dialog dialog;

    /**
     * The shared instance is created when Holder is first accessed, following class initialization
     * rules.
     */
    public static final class Holder {
        public static final NoticeDialogManager instance = new NoticeDialogManager();
    }

    public final void showNotice(AppNoticeMessage message) {
        final Reference activityRef = ActivityStack.instance.activityRef;
        final Activity currentActivity;
        if (activityRef != null) {
            currentActivity = (Activity) activityRef.get();
        } else {
            currentActivity = null;
        }

        if (message == null) {
            return;
        }

        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        // Queue the message while another notice is on screen.
        if (dialog != null && dialog.isShowing()) {
            messageQueue.addLast(message);
            return;
        }
        // Pattern: no delay, 300 ms on, 300 ms off, 300 ms on; the repeat index of -1 plays it
        // once.
        long[] patter = new long[]{0, (long) 300, 300, 300};
        ((Vibrator) currentActivity.getSystemService("vibrator")).vibrate(patter, -1);

        Uri alarmSound = RingtoneManager.getDefaultUri(2);
        Ringtone r = RingtoneManager.getRingtone(currentActivity, alarmSound);
        if (r != null) {
            r.play();
        }
        this.dialog = new Dialog(currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        // A full-width, content-height window pinned to the top with no dim, so the notice sits
        // like a banner over the activity.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = -1;
        lp.height = -2;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.TOP;
        lp.dimAmount = 0;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.snippet_notice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(2);
        dialog.getWindow().setWindowAnimations(R.style.top_dialog);

        final LinearLayout itemView = dialog.findViewById(R.id.ll_mood_item);
        final TextView titleView = (TextView) dialog.findViewById(R.id.title_view);
        final TextView bodyView = (TextView) dialog.findViewById(R.id.body_view);
        titleView.setText(message.getTitle());
        // The body is parsed as HTML unless it contains both [ and ]. For example, 'Hi [x]' stays
        // literal, while '<b>Hi</b>' renders bold.
        if (!message.getBody().contains("[") || !message.getBody().contains("]")) {
            bodyView.setText(Html.fromHtml(message.getBody()));
        } else {
            bodyView.setText(message.getBody());
        }

        // If Color.parseColor throws on a color string, the exception is swallowed and the
        // layout's colors remain.
        try {
            titleView.setTextColor(Color.parseColor(message.getTitleColor()));
            bodyView.setTextColor(Color.parseColor(message.getBodyColor()));
        }catch (Exception e){}

        itemView.setOnClickListener(new com.google.android.material.snackbar.a_2(10, this, message));

        // A failure from show is ignored, and the delayed task below is still posted.
        if (!this.dialog.isShowing()) {
            try {
                this.dialog.show();
            } catch (Exception e) {

            }
        }

        // The Handler binds to the calling thread's looper, so showNotice must run on a thread
        // that has one; the message's duration is used as the delay in milliseconds.
        new Handler().postDelayed(new BenefitsCloseTask(this, 1), message.getDuration());
    }
}
