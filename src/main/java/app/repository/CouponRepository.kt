package app.repository

/** The coupons' shared instance, made before the question tab asks for the usable coupons. */
class CouponRepository {
    companion object {
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CouponRepository() }
    }
}
