/*
 * Supplies new PushMessageHelper instances to its lazy singleton.
 */
package app.util

object PushMessageHelperFactory : () -> PushMessageHelper {
    override fun invoke(): PushMessageHelper {
        return PushMessageHelper()
    }
}
