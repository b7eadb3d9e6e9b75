/*
 * One-method callback that signals completion with no arguments or result.
 */
package app.util

interface FinishCallback {
    fun onFinished()
}
