/*
 * Base for dialog fragments shown as a full-width panel pinned to the bottom of the screen.
 * onCreate picks a no-title style, onCreateView applies the outside-touch setting, inflates the
 * layout a subclass names through getLayoutRes and passes the view to initViews, and onStart sizes
 * and places the window. Subclasses tune the panel only through the overridable hooks for layout,
 * view setup, outside-touch cancel, dim amount and height, because onCreateView, onStart and
 * dismiss are final.
 */
package com.sollenix.salvia.ui.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is in onCreate and not
        // in onCreateView.
        setStyle(STYLE_NO_TITLE, 2132017450);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must come before the window gets content, and DialogFragment sets the
        // returned view as content only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        View view = inflater.inflate(getLayoutRes(), container, false /*do not attach to root right now*/);
        initViews(view);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Window attributes are applied here, after the dialog and its content view exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();   // 对话框背景的遮罩透明度
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;  //宽度铺满
        // Only a positive pixel value is used as a fixed height: 600 gives a 600 px panel, while
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0 all fall through to WRAP_CONTENT.
        if (getDialogHeight() > 0) {
            layoutParams.height = getDialogHeight();
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.gravity = Gravity.BOTTOM;  //固定在底部
        window.setAttributes(layoutParams); //这里设置的是LayoutParams
    }

    public abstract void initViews(View view);

    public abstract int getLayoutRes();

    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    public float getDimAmount() {
        return 0.2f;  //遮罩透明度
    }

    /**
     * Because MATCH_PARENT is negative, this default fails the positive check in onStart, so the
     * panel wraps its content.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final void dismiss() {
        // Any exception from dismissing is caught and dropped, including the NullPointerException
        // thrown when getDialog() returns null, so callers never see a failure from this method.
        try {
            getDialog().dismiss();
        } catch (Exception e){
        }
    }
}
