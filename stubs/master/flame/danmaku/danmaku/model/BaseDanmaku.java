// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): one danmaku, carrying the app's data in tag.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public final int type;
    public byte priority;
    public boolean isLive;
    public Object tag;
    public Duration duration;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
