/*
 * Passes the Double it receives to showPriceSummary, along with the values held in the two Ref
 * boxes. The boxes are read each time it is called, so changes made to them after it was built are
 * included.
 */
package com.sollenix.salvia.ui.activity

import kotlin.jvm.internal.Ref

class VoiceProgressCallback(
    private val activity: VoiceAccompanyActivity,
    private val lastValueRef: Ref.DoubleRef,
    private val intRef: Ref.IntRef
) : (Double) -> Unit {
    override fun invoke(p1: Double) {
        activity.apply {
            val totalSeconds = p1
            showPriceSummary(intRef.element, totalSeconds, lastValueRef.element)
        }
    }
}
