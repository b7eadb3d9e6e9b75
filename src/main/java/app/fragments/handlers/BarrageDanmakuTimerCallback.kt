package app.fragments.handlers

import app.danmaku.DanmakuTimerHost
import app.danmaku.model.DanmakuClock
import app.danmaku.model.DanmakuItem
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

class BarrageDanmakuTimerCallback(private val fragment: LiveBarrageFragment) :
    DanmakuTimerHost.Callback {
    override fun onTimerStart() {
        val view = fragment.danmakuView
        if (view != null) {
            // 启动弹幕绘制，未就绪时先初始化
            var handler = view.c
            if (handler == null) {
                view.c()
                handler = view.c
            } else {
                handler.removeCallbacksAndMessages(null)
            }
            // Checked again because setup may still leave it null.
            if (handler != null) {
                handler.obtainMessage(1, 0L).sendToTarget()
            }
        }
    }


    override fun onTimerUpdate(timer: DanmakuClock) {
    }

    override fun onTimerStop() {
    }

    override fun onDanmakuShown(d: DanmakuItem) {
    }
}
