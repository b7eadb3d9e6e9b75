// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): data a loader cannot read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
