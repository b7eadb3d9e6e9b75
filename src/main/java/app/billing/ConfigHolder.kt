/*
 * Exposes one ConfigHolder, created lazily under a lock on first access.
 */
package app.billing

class ConfigHolder {

    companion object {

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigHolder()
        }
    }
}
