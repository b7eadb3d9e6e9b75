/*
 * Keeps one unit-sphere point per adapter tag, turns those points in place and lays each child out
 * at its projected spot. refresh builds points and children in the same order, so child i always
 * follows point i. Both the repost loop started by setAutoScrollMode and finger drags go through
 * rotate, which asks for a new layout so onLayout re-places every child.
 */
package com.sollenix.salvia.ui.widget.threeDTagCloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tags placed evenly on a sphere and projected onto the view; the sphere turns by mAngleX and
 * mAngleY degrees per frame while auto scroll is on, and by finger moves when manual scroll is on.
 * Nearer tags are drawn larger and more opaque.
 */
public class TagCloudView extends ViewGroup implements Runnable {
    private TagsAdapter adapter;
    private float[][] points = new float[0][];
    /**
     * Degrees turned about the horizontal axis on each auto-scroll tick; mAngleY is the same for
     * the vertical axis.
     */
    private float mAngleX = 0.5f;
    private float mAngleY = 0.5f;
    private int autoScrollMode;
    private boolean manualScroll;
    /**
     * While true, run keeps reposting itself but skips the turn.
     */
    private boolean onTouch;
    private float lastX;
    private float lastY;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setAutoScrollMode(int mode) {
        autoScrollMode = mode;
        // Removing first leaves at most one pending run even when the mode is set twice; mode 0
        // ends the loop.
        removeCallbacks(this);
        if (mode != 0) postDelayed(this, 16);
    }

    public void setManualScroll(boolean manualScroll) {
        this.manualScroll = manualScroll;
    }

    public void setOnTouch(boolean onTouch) {
        this.onTouch = onTouch;
    }

    public float getmAngleX() {
        return mAngleX;
    }

    public void setmAngleX(float angle) {
        mAngleX = angle;
    }

    public float getmAngleY() {
        return mAngleY;
    }

    public void setmAngleY(float angle) {
        mAngleY = angle;
    }

    /** Rebuilds the tags from the adapter, spread evenly over the sphere. */
    public void refresh() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        points = new float[count][];
        for (int i = 0; i < count; i++) {
            // The points' z values, cos(phi), step evenly from -1 + 1/count to 1 - 1/count: count
            // 2 gives phi of 120 and 60 degrees, and count 1 puts its one tag on the equator.
            double phi = Math.acos(-1.0 + (2.0 * i + 1.0) / count);
            // Because theta grows with phi, the points wind in a spiral, so neighbours in z land
            // apart around the sphere.
            double theta = Math.sqrt(count * Math.PI) * phi;
            points[i] = new float[] {(float) (Math.cos(theta) * Math.sin(phi)), (float) (Math.sin(theta) * Math.sin(phi)), (float) Math.cos(phi)};
            addView(adapter.getView(getContext(), i, this));
        }
        requestLayout();
    }

    @Override
    public void run() {
        if (autoScrollMode != 0 && !onTouch) rotate(mAngleX, mAngleY);
        // The loop reposts every 16 ms even while paused, until removeCallbacks runs.
        postDelayed(this, 16);
    }

    private void rotate(float degreesX, float degreesY) {
        double ax = Math.toRadians(degreesX);
        double ay = Math.toRadians(degreesY);
        for (float[] p : points) {
            // Turns about X by ax, then about Y by ay using the new z; x is held in a local
            // because p[0] is still needed for p[2].
            double y = p[1] * Math.cos(ax) - p[2] * Math.sin(ax);
            double z = p[1] * Math.sin(ax) + p[2] * Math.cos(ax);
            double x = p[0] * Math.cos(ay) + z * Math.sin(ay);
            p[2] = (float) (-p[0] * Math.sin(ay) + z * Math.cos(ay));
            p[0] = (float) x;
            p[1] = (float) y;
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manualScroll) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A vertical drag turns about X and a horizontal drag about Y, one degree per 5 px;
            // lastX and lastY set on the down event make the first move count from there.
            rotate((event.getY() - lastY) / 5f, (event.getX() - lastX) / 5f);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tags are measured unconstrained so each keeps its natural size.
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 80 percent of half the shorter side: a 500 by 400 view gives a radius of 160.
        float radius = Math.min(r - l, b - t) / 2f * 0.8f;
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            View child = getChildAt(i);
            // z from -1 to 1 maps to depth from 1/3 to 1, so tags at the back show at a third of
            // their size and opacity.
            float depth = (points[i][2] + 2f) / 3f;
            child.setScaleX(depth);
            child.setScaleY(depth);
            child.setAlpha(depth);
            int cx = (int) ((r - l) / 2f + points[i][0] * radius);
            int cy = (int) ((b - t) / 2f + points[i][1] * radius);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The child is centred on its projected point; an odd width loses one pixel because w
            // / 2 rounds down.
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the repost loop so it stops once the view is off the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
