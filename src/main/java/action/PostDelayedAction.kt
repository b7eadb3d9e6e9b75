package action

import app.event.EventBus

/**
 * Posted on the main screen when there is no stored deep link to resolve: asks the home answers to
 * refresh, as the deep-link reply does.
 */
class PostDelayedAction(private val kind: Int) : Runnable {
    override fun run() {
        EventBus.post("refresh_answer", "refresh_answer")
    }
}
