package app.queue

/**
 * Tasks run one after another on the main thread: app.adapter.UiRunnable (kind 8) runs them from
 * the head until the queue is empty or [running] holds a task still in progress.
 */
class TaskQueue {
    @JvmField
    val tasks = ArrayList<Task>()

    @JvmField
    var running: Task? = null

    class Task(@JvmField val runnable: Runnable)
}
