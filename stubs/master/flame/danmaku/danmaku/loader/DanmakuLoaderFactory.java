// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): the loader of a data format.
package master.flame.danmaku.danmaku.loader;

public final class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    private DanmakuLoaderFactory() {
    }

    public static ILoader create(String tag) {
        return new ILoader();
    }
}
