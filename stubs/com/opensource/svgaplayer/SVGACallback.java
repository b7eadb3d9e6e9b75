// Stand-in for SVGAPlayer (an animation renderer, not served): what an SVGAImageView tells about its animation.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onStart();

    void onStop();

    void onFinished();
}
