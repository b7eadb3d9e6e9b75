/*
 * WebView set up for JavaScript, DOM storage, database storage, wide viewport and cookies. It
 * records the last URL passed to loadUrl and stores a progress value that is set from outside, 100
 * by default. Through an optional BooleanHolder it reports whether scrolling has come back to the
 * top. Zoom is turned on only while a down event reports more than one pointer.
 */
package com.sollenix.salvia.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.sollenix.salvia.entity.BooleanHolder;

public class CustomWebView extends WebView {
    public String loadedUrl;

    /**
     * Starts at 100 and changes only through setProgress; getProgress returns this field, not
     * WebView's own loading progress.
     */
    public int progress = 100;

    /**
     * Scroll Y from the previous onOverScrolled call, used to tell upward movement from downward.
     */
    public int lastScrollY;

    /**
     * Optional; while it is null, scroll changes are not reported.
     */
    public BooleanHolder interruptHolder;

    @Override
    public final void loadUrl(@NonNull String str) {
        // Only this one-argument overload records the URL; loads through other methods leave
        // loadedUrl unchanged.
        this.loadedUrl = str;
        super.loadUrl(str);
    }

    @Override
    public final void onOverScrolled(int i, int i2, boolean z, boolean z2) {
        super.onOverScrolled(i, i2, z, z2);
        // A change of zero or less counts as upward; for example, moving from 40 to 0 gives -40,
        // and with Y at exactly 0 the interrupt is released.
        boolean scrollingUp = i2 - this.lastScrollY <= 0;
        this.lastScrollY = i2;
        if (this.interruptHolder != null) {
            // only a scroll that reached the top releases the interrupt
            if (scrollingUp && i2 == 0) {
                this.interruptHolder.setInterupt(false);
            } else {
                this.interruptHolder.setInterupt(true);
            }
        }
    }

    public String getLoadedUrl() {
        return this.loadedUrl;
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBooleanHolder(BooleanHolder holder) {
        this.interruptHolder = holder;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_POINTER_3_UP:
            case MotionEvent.ACTION_UP:
                // Any pointer lifting turns zoom off until a later down event reports two or more
                // pointers.
                getSettings().setBuiltInZoomControls(false);
                getSettings().setSupportZoom(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_3_DOWN:
            case MotionEvent.ACTION_DOWN:
                // zoom is only enabled while several fingers are down
                if (motionEvent.getPointerCount() > 1) {
                    getSettings().setBuiltInZoomControls(true);
                    getSettings().setSupportZoom(true);
                } else {
                    getSettings().setBuiltInZoomControls(false);
                    getSettings().setSupportZoom(false);
                }
                break;
            default:
                break;
        }
        // The event always reaches WebView's own handling after the zoom settings are updated.
        return super.onTouchEvent(motionEvent);
    }

    public CustomWebView(Context context) {
        super(context);
        this.progress = 100;
        this.requestFocus();
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Zoom starts enabled until the first down event sets it from the pointer count.
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(false);
        this.setLongClickable(true);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
