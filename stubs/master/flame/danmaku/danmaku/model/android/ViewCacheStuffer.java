// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): draws danmakus through the app's own item views.
package master.flame.danmaku.danmaku.model.android;

import android.text.TextPaint;
import android.view.View;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> {
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku, TextPaint paint);
}
