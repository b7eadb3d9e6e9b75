package com.sollenix.salvia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import compat.ContextColorCompat;

import refreshapi.RefreshHeaderComponent;

import display.DensityUtils;

/**
 * Horizontal row: a 60dp animated image, a 10dp spacer and a text label, all centred. It
 * implements the refresh header contract.
 */
@SuppressLint("RestrictedApi")
public class MyClassicsHeader extends LinearLayout implements RefreshHeaderComponent {


    public TextView titleView;
    public ImageView arrowImage;
    public AnimationDrawable animationDrawable;

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        arrowImage = new ImageView(context);
        arrowImage.setImageResource(2131230844);
        // This cast requires the image resource to be an AnimationDrawable. Any other drawable
        // throws ClassCastException during construction.
        animationDrawable = (AnimationDrawable) arrowImage.getDrawable();


        int colorMain = ContextColorCompat.getColor(context, 2131100669);
        titleView.setTextColor(colorMain);
        titleView.setTextSize(13);
        addView(arrowImage, DensityUtils.dp2px(60), DensityUtils.dp2px(60));
        addView(new View(context), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the header at least as tall as the 60dp image.
        setMinimumHeight(DensityUtils.dp2px(60));

    }

    @Override
    public final void onStateChanged(@NonNull refreshapi.RefreshHost layout, @NonNull refreshconstant.RefreshStage previousState, @NonNull refreshconstant.RefreshStage newState) {
        // the header reacts to the new stage by its position in the stage enum
        switch (newState.ordinal()) {
            // The case values follow the declaration order of RefreshStage, so reordering its
            // constants changes which branch runs. Stages not listed leave the text and image as
            // they are.
            case 0:
            case 1:
                titleView.setText(getContext().getResources().getString(2131952433));
                arrowImage.setVisibility(GONE);
                break;
            case 5:
                titleView.setText(getContext().getResources().getString(2131952408));
                break;
            case 11:
                titleView.setText(getContext().getResources().getString(2131951682));
                arrowImage.setVisibility(VISIBLE);
                break;
            case 14:
                arrowImage.setVisibility(GONE);
                break;
        }
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public refreshconstant.SpinnerStyleType getSpinnerStyle() {
        return refreshconstant.SpinnerStyleType.HEADER_STYLE;
    }

    /**
     * Ignored, so the text colour set in the constructor stays.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public final void onReleased(@NonNull refreshapi.RefreshHost layout, int height, int maxDragHeight) {
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public final boolean supportsHorizontalDrag() {
        return false;
    }

    @Override
    public final void onMoving(boolean isDragging, int percent, int offset, int height, float maxDragHeight) {

    }

    @Override
    public final void onStartAnimation(@NonNull refreshapi.RefreshHost layout, int height, int maxDragHeight) {

        // Only the frame animation starts here. Whether the image is visible is decided per stage
        // in onStateChanged.
        animationDrawable.start();

    }

    @Override
    public final int onRefreshFinished(@NonNull refreshapi.RefreshHost layout, boolean success) {
        // On success the label is cleared; on failure it shows a message. The value returned is
        // 300 in both cases.
        if (success) {
            titleView.setText("");
        } else {
            titleView.setText(getContext().getString(2131952407));
        }
        return 300;
    }

    @Override
    public final void onInitialized(@NonNull SmartRefreshLayout.i_2 kernel, int height, int maxDragHeight) {
    }

}
