// Stand-in for SVGAPlayer (an animation renderer, not served): the dynamic items drawn over an animation (none here).
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
