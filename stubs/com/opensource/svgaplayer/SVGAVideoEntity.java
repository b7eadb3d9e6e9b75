// Stand-in for SVGAPlayer (an animation renderer, not served): a parsed animation; it keeps the source it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }
}
