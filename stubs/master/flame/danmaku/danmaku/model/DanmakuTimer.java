// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): the view's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
