/*
 * Runnable that logs a completion banner carrying the tag, then passes the parsed movie to the
 * listener's onComplete.
 */
package app.svga.parser;

import logging.AppLogger;

public final class ParseCompleteTask implements Runnable {
    public final String tag;
    public final DivineDetailClickListener.ParseCallback listener;
    public final VideoEntity movie;

    public ParseCompleteTask(DivineDetailClickListener.ParseCallback listener, VideoEntity movie, String tag) {
        this.tag = tag;
        this.listener = listener;
        this.movie = movie;
    }

    @Override
    public final void run() {
        AppLogger.log("SVGAParser", "================ "+this.tag+" parser complete ================");
        final DivineDetailClickListener.ParseCallback listener = this.listener;
        // A null listener still gets the log line but no callback.
        if (listener != null) {
            listener.onComplete(this.movie);
        }
    }
}
