/*
 * Turns accelerometer readings into shake events. Each axis is divided by Earth's gravity, the
 * magnitude of the result is taken, and a value above 2.3g is reported through the callback, which
 * is cast to ShakeHandler. SafeCallGuard can block handling for this instance, and any throwable
 * raised is passed to it.
 */
package sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import guard.SafeCallGuard

import trigger.ShakeHandler

import kotlin.math.sqrt

/**
 *
 * @Description: 监听摇一摇
 * 使用加速度感应器
 *
 */
class ShakeListener : SensorEventListener {
    @JvmField
    var mShakeCallback: ShakeCallback? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (SafeCallGuard.isBlocked(this)) return
        try {
            // With no callback set, readings are dropped before any math; a phone at rest reading
            // (0, 0, 9.81) gives 1.0g, well below the threshold.
            val shakeCallback = mShakeCallback ?: return
            val sensorX = event.values[0]
            val sensorY = event.values[1]
            val sensorZ = event.values[2]
            val gX = (sensorX / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (sensorY / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (sensorZ / SensorManager.GRAVITY_EARTH).toDouble()
            // 根据受力的方向计算加速度的公式
            val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
            // 合加速度超过 2.3g 视为摇动
            if (gForce > 2.3) {
                // 回调的实现为 ShakeHandler
                (shakeCallback as ShakeHandler).onShake()
            }
        } catch (e: Throwable) {
            SafeCallGuard.handleError(this, e)
        }
    }

    /**
     * This interface declares no methods. A callback that is not a ShakeHandler fails the cast,
     * and the error goes to SafeCallGuard.handleError.
     */
    interface ShakeCallback

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (SafeCallGuard.isBlocked(this)) return
    }
}
