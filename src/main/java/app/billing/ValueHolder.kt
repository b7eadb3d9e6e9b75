/*
 * Exposes one ValueHolder, created lazily under a lock on first access.
 */
package app.billing

class ValueHolder {

    companion object {

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ValueHolder()
        }
    }
}
