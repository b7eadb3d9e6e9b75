package app.observer

/** Receives the values posted on one EventBus key. */
fun interface EventObserver {
    fun onEvent(data: Any?)
}
