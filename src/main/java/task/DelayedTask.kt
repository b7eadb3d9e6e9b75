package task

import app.util.AppHelper

/**
 * Started on a worker thread when the main screen opens: reports this device to the server with
 * its advertising id, which can only be read off the main thread.
 */
class DelayedTask(private val kind: Int) : Runnable {
    override fun run() {
        AppHelper.reportDeviceInfo(AppHelper.getGaid())
    }
}
