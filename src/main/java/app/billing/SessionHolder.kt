/*
 * Exposes one SessionHolder, created lazily under a lock on first access.
 */
package app.billing

class SessionHolder {

    companion object {

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SessionHolder()
        }
    }
}
