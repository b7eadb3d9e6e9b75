package unnamed

/** Linear interpolation between two values (the animations' shared outline). */
object Interpolation {
    /** The value at fraction [t] of the way from [start] to [end], offset by [base]: base + (end - start) * t. */
    @JvmStatic
    fun interpolate(end: Float, start: Float, t: Float, base: Float): Float = base + (end - start) * t
}
