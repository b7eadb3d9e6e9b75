/*
 * Starts the live barrage fragment's danmaku view once the draw handler reports it is prepared;
 * timer, drawing-finished and shown events are ignored.
 */
package app.fragments.handlers

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

class BarrageDanmakuTimerCallback(private val fragment: LiveBarrageFragment) :
    DrawHandler.Callback {
    override fun prepared() {
        val view = fragment.danmakuView
        // The view is read when the callback fires, so a null view simply skips the start.
        if (view != null) {
            // 启动弹幕绘制
            view.start()
        }
    }


    override fun updateTimer(timer: DanmakuTimer) {
    }

    override fun drawingFinished() {
    }

    override fun danmakuShown(d: BaseDanmaku) {
    }
}
