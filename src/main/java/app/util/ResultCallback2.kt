package app.util

/** Receives the text a dialog collected. */
interface ResultCallback2 {
    fun onResult(text: String)
}
