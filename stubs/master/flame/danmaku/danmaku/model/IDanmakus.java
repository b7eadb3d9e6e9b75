// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): a set of danmakus.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku last();
}
