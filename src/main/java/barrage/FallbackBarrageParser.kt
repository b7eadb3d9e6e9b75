package barrage

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/** The live barrage's parser when there is no danmu data: no danmakus up front. */
class FallbackBarrageParser : BaseDanmakuParser() {
    override fun parse(): IDanmakus = IDanmakus { null }
}
