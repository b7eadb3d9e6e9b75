/*
 * Image view that can be dragged inside its parent and snaps to the left or right edge when
 * released after a drag. ACTION_DOWN records the raw touch point and the parent's size.
 * ACTION_MOVE shifts the view by the raw change, clamped to the parent's bounds. ACTION_UP
 * animates the view to the edge on the side where the finger was released.
 */
package com.sollenix.salvia.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import display.DensityUtils;

public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Raw screen coordinates from the previous event; each move applies the difference from these.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Set once a single move goes more than 2 px, and reset on each ACTION_DOWN; while it is set,
     * the super handler is skipped and no click happens.
     */
    public boolean mDragged;
    /**
     * Read on each ACTION_DOWN; before the first touch both are 0.
     */
    public int parentWidth;
    public int parentHeight;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float newX;
        float newY;

        //获取屏幕坐标
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mDragged = false;
                this.setAlpha(0.9f);
                this.setPressed(true);
                // Keeps ancestors such as scroll containers from taking over the gesture while the
                // view is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                this.lastRawX = rawX;
                this.lastRawY = rawY;
                ViewGroup parent;
                if ((getParent() != null)) {
                    parent = (ViewGroup) getParent();//获取父元素
                    this.parentHeight = parent.getHeight();//获取父元素的高
                    this.parentWidth = parent.getWidth();//获取父元素的宽
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                this.setAlpha(0.9f);
                int dx = rawX - this.lastRawX;
                int dy = rawY - this.lastRawY;
                // Measured per event: dx 3 and dy 4 give 5, which marks a drag, while dx 1 and dy
                // 1 give 1 after truncation, which does not.
                int distance = (int) Math.sqrt((dx * dx) + (dy * dy));
                if (distance > 2 && !mDragged) {//该控件手指拖动了一定的距离
                    mDragged = true;
                }
                /*
                 * 以下是控制该控件拖动的距离的 避免移出父元素可视区域
                 */
                float left = getX() + dx;
                float top = getY() + dy;

                // Example: with the parent 1080 wide and the view 150 wide, a left of 1000 is
                // clamped to 930.
                if (left < 0) {
                    newX = 0;
                } else if (left > parentWidth - this.getWidth()) {
                    newX = parentWidth - this.getWidth();
                } else {
                    newX = left;
                }

                // Y is clamped to the range from 0 to parentHeight - height.
                if (top < 0) {
                    newY = 0;
                } else if (top + this.getHeight() > parentHeight) {
                    newY = parentHeight - this.getHeight();
                } else {
                    newY = top;
                }
                this.setX(newX);
                this.setY(newY);
                this.lastRawX = rawX;
                this.lastRawY = rawY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mDragged) {//如果是拖动，设置不点击事件
                    this.setPressed(false);
                    // The side is chosen by the finger's raw screen X against half the parent
                    // width, which matches the view's position only when the parent starts at
                    // screen x 0.
                    if (rawX >= parentWidth / 2) {
                        //移动到右边
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(200)
                                .xBy(parentWidth - this.getWidth() - this.getX() -
                                        DensityUtils.dp2px(0))
                                .start();
                    } else {
                        //移动到左边
                        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "x",
                                this.getX(), DensityUtils.dp2px(0));
                        // Moves x to dp2px(0), the parent's left edge, using the same 200 ms
                        // decelerating motion as the right-side move, which shifts the view by its
                        // distance to parentWidth minus its width.
                        animX.setInterpolator(new DecelerateInterpolator());
                        animX.setDuration(200);
                        animX.start();
                    }
                }
            }
            break;
            default:
                break;
        }
        // After a drag the event is consumed here; otherwise the default image view handling runs,
        // so a tap still produces a click.
        return mDragged || super.onTouchEvent(event);

    }
}
