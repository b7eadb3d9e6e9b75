package app.dispatch

import com.qiniu.android.storage.UpCancellationSignal

/** The cancellation signal of an upload (UploadHelper): an upload once started is not cancelled. */
class DispatchingCancellationSignal(private val kind: Int) : UpCancellationSignal {
    override fun isCancelled(): Boolean = false
}
