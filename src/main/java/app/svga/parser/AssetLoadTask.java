package app.svga.parser;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

public final class AssetLoadTask implements Runnable {
    public final DivineDetailClickListener parser;
    public final String assetName;
    public final DivineDetailClickListener.ParseCallback callback;

    public AssetLoadTask(DivineDetailClickListener parser, String assetName, ParseCallbackImpl callback, DivineDetailClickListener.ErrorCallback errorCallback) {
        this.parser = parser;
        this.assetName = assetName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final DivineDetailClickListener parser = this.parser;
        final String assetName = this.assetName;
        try {
            final Context context = parser.appContext;
            // A missing context, asset manager or stream ends the run silently, and the callback
            // is never called.
            if (context != null) {
                final AssetManager assets = context.getAssets();
                if (assets != null) {
                    final InputStream open = assets.open(assetName);
                    if (open != null) {
                        this.parser.parseStream(open, CacheKeys.buildKey("file:///assets/"+assetName), this.callback, true, (DivineDetailClickListener.ErrorCallback)null, this.assetName);
                    }
                }
            }
        }
        catch (final Exception ex) {
            DivineDetailClickListener.handleError(ex, this.callback, assetName);
        }

    }
}
