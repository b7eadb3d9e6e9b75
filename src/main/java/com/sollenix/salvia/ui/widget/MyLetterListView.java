/*
 * Vertical index strip that draws 29 labels evenly down its height and maps the y position of each
 * touch to one of them. dispatchTouchEvent consumes every event; on press or drag it reports a
 * newly reached label to the listener and stores it as selectedIndex. onDraw paints the strip,
 * highlighting selectedIndex and greying the background while pressed, and release or cancel
 * resets both.
 */
package com.sollenix.salvia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.z0_2;

public class MyLetterListView extends View {
    /**
     * Index 0 is a blank label that is drawn but never reported, because only indices above 0 are
     * passed to the listener.
     */
    public final String[] letters = new String[]{" ", "#", "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public int selectedIndex = -1;
    public OnTouchingLetterChangedListener listener;
    public final Paint paint = new Paint();
    public boolean pressed = false;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Y maps proportionally onto the array and is truncated. On a 580 px tall view, y = 100
        // gives 100 / 580 * 29 = 5.0, which is index 5, label "C". Touches beyond the edges can
        // give indices out of range, and the checks below drop them.
        final int newIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // A label is reported only when its index differs from the previous one and a
                // listener is set, and the listener must be a z0_2 or the cast throws. Without a
                // listener, selectedIndex stays unchanged and nothing is highlighted.
                if (oldIndex != newIndex) {
                    if (listener != null && newIndex > 0
                            && newIndex < letters.length) {
                        final String letter = letters[newIndex];
                        z0_2 listener1 = (z0_2) listener;
                        listener1.c(letter);
                        selectedIndex = newIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != newIndex) {
                    if (listener != null && newIndex > 0
                            && newIndex < letters.length) {
                        final String letter = letters[newIndex];
                        z0_2 listener1 = (z0_2) listener;
                        listener1.c(letter);
                        selectedIndex = newIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel clears the highlight and the grey background.
                pressed = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // While pressed, solid grey is painted first and the translucent white layer drawn over it
        // lightens it; otherwise only the white layer shows.
        if (pressed) canvas.drawColor(Color.parseColor("#999999"));
        canvas.drawColor(Color.parseColor("#ccffffff"));
        final int height = getHeight();
        final int width = getWidth();
        // Each label gets height / 29 pixels (integer division), and its baseline sits at the
        // bottom of its slot. At 580 px the slot is 20, so label 0 is drawn at y = 20 and label 28
        // at y = 580.
        final int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            final Paint paint = this.paint;
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FFDD17"));
                paint.setFakeBoldText(true);
            }
            final float letterPositionX = width / 2.0f - paint.measureText(letters[i]) / 2.0f;
            final float letterPositionY = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], letterPositionX, letterPositionY, paint);
            // The reset stops the highlight colour and fake bold from carrying over to the next
            // label.
            paint.reset();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
    }
}
