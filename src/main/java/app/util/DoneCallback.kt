/*
 * One-method callback that signals, with no value, that something is done.
 */
package app.util

interface DoneCallback {
    fun onDone()
}
