// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): plain. It draws nothing; it keeps the
// settings and parser it is prepared with, reports prepared() to its callback, and holds the danmakus added
// (`danmakus`) with their times on its own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    public final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private IDanmakuView.OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private boolean prepared;
    private long startedAt = -1;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        prepared = true;
        if (callback != null) post(callback::prepared);
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentTime() {
        return startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (prepared) danmakus.add(item);
    }

    public void release() {
        prepared = false;
        startedAt = -1;
        danmakus.clear();
    }
}
