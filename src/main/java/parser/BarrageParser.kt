package parser

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/** The live barrage's parser over the loaded danmu data; the room's danmakus are added as messages arrive, none up front. */
class BarrageParser : BaseDanmakuParser() {
    override fun parse(): IDanmakus = IDanmakus { null }
}
