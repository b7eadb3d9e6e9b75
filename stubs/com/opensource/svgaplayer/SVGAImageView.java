// Stand-in for SVGAPlayer (an animation renderer, not served): plain; the view that would play a gift
// animation, here an ImageView. An animation it is asked to play ends at once: the callback set at its start
// hears onStart, the one set when it ends (on the main thread) onFinished.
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
        if (callback != null) callback.onStart();
        post(() -> {
            if (callback != null) callback.onFinished();
        });
    }

    public void stopAnimation(boolean clear) {
        if (clear) setImageDrawable(null);
    }
}
