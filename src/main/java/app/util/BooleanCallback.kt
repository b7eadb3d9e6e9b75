/*
 * One-method callback that receives a single boolean through onToggle.
 */
package app.util

interface BooleanCallback {
    fun onToggle(value: Boolean)
}
