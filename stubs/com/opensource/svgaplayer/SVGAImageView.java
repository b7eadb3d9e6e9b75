// Stand-in for SVGAPlayer (an animation renderer, not served): plain; the view that would play a gift
// animation, here an ImageView. An animation it is asked to play ends at once: its callback hears
// onStart and onFinished on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public boolean clearsAfterStop = true;
    private SVGACallback callback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        final SVGACallback cb = callback;
        if (cb == null) return;
        cb.onStart();
        post(cb::onFinished);
    }

    public void stopAnimation(boolean clear) {
        if (clear) setImageDrawable(null);
        if (callback != null) callback.onStop();
    }
}
