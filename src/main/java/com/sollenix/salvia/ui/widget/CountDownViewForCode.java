/*
 * Text view used as a one-minute countdown button. start creates and starts a CodeCountdownTimer
 * only when none exists, and makes the view unclickable. Each tick swaps the background and shows
 * the remaining seconds through a format string. onFinish or resetCountdown restores the idle
 * background, text and clickability, and clears timer so that start works again.
 */
package com.sollenix.salvia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownViewForCode extends AppCompatTextView {
    public String defaultText = "";
    public CodeCountdownTimer timer;

    public void setListener(CountdownListener listener) {
    }

    public final class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer() {
            // Runs for 60 000 ms and ticks every 990 ms.
            super(1000 * 60, 990);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public final void onTick(long millisUntilFinished) {
            Log.e("CountDownViewForCode", "onTick: " + millisUntilFinished);
            setBackgroundResource(2131231681);
            // Adding 15 ms before integer division lifts values just under a whole second: 59 990
            // ms gives (59 990 + 15) / 1000 = 60, while 59 980 gives 59.
            setText(String.format(getResources().getString(2131952417), (millisUntilFinished + 15) / 1000));
        }

        @Override
        public final void onFinish() {
            CountDownViewForCode.this.setBackgroundResource(2131231587);
            CountDownViewForCode.this.setText("Reenviar");
            CountDownViewForCode.this.postInvalidate();
            // Clearing timer lets the next start create a new countdown.
            timer = null;
            CountDownViewForCode.this.setClickable(true);

            String TAG = "CountDownViewForCode";
            Log.e(TAG, "onFinish: ");
        }
    }

    public CountDownViewForCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(2131231587);
        setText(getResources().getString(2131951963));
        defaultText = getResources().getString(2131951963);
    }

    /**
     * Cancels a running countdown if there is one, then shows the default text captured at
     * construction; it also works when no timer exists.
     */
    public final void resetCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        setBackgroundResource(2131231587);
        setText(defaultText);
        postInvalidate();
        timer = null;
        setClickable(true);
    }

    public final void start() {
        // A call while a countdown is running is ignored, so repeated taps cannot start a second
        // timer.
        if (timer == null) {
            Log.e("CountDownViewForCode", "start: null");
            setClickable(false);
            timer = new CodeCountdownTimer();
            timer.start();
        }
    }

    public interface CountdownListener {
    }
}
