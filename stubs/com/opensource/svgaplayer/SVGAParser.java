// Stand-in for SVGAPlayer (an animation renderer, not served): plain; a URL "parses" into an entity that keeps
// the URL (nothing is fetched), an empty one fails. The answer comes on the main thread, as the library's does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url == null || url.toString().isEmpty()) callback.onError();
            else callback.onComplete(new SVGAVideoEntity(url.toString()));
        });
    }
}
