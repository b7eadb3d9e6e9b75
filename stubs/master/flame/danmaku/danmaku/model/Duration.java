// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): how long a danmaku stays, in ms.
package master.flame.danmaku.danmaku.model;

public class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
