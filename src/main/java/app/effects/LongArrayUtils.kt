package app.effects

import android.os.VibrationEffect

object LongArrayUtils {
    /** A one-shot vibration of alternating off/on durations in ms, as Vibrator takes patterns. */
    @JvmStatic
    fun waveform(pattern: LongArray): VibrationEffect = VibrationEffect.createWaveform(pattern, -1)
}
