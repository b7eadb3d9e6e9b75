// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): loaded danmaku data.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
