/*
 * Records uncaught exceptions whose stack, or any cause's stack, contains a frame CrashUtils
 * treats as app code, then always passes the exception on to the handler given at construction.
 * The nested ReportSender reads crash files, keeps the pending reports, orders them with
 * ReportComparator(4) and uploads at most five. It hands those same reports to
 * ReportUploadCallback for deletion after a successful upload.
 */
package app.crash

import org.json.JSONArray
import reporting.CrashFileFilter
import reporting.CrashLogger
import reporting.CrashReport
import reporting.CrashUtils
import sdk.SdkGuard
import sorting.ReportComparator

class CrashHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    companion object {
        var instance: CrashHandler? = null
        /**
         * One shared sender, created when the companion object is first accessed.
         */
        val sender = ReportSender()
    }

    class ReportSender {
        /** Uploads up to five pending crash reports. */
        fun sendReports() {
            // While SdkGuard reports disabled, nothing is read or uploaded.
            if (SdkGuard.isDisabled()) return
            val crashDir = CrashUtils.getCrashDir()
            // listFiles returns null when the directory is missing or unreadable, so the list
            // becomes empty and an empty array is still uploaded.
            val reports = crashDir?.listFiles(CrashFileFilter(0))
                ?.map { CrashReport(it) }
                ?.filter { it.isPending() }
                ?.sortedWith(ReportComparator(4)) ?: emptyList()
            val toSend = JSONArray()
            for (i in 0 until minOf(reports.size, 5)) {
                toSend.put(reports[i])
            }
            // reports.take(5) holds the same reports put into toSend, so only files that were
            // actually sent can be deleted.
            CrashUtils.upload("crash_reports", toSend, ReportUploadCallback(reports.take(5)))
        }
    }

    private fun hasAppFrame(t: Throwable): Boolean {
        var current: Throwable? = t
        var previous: Throwable? = null
        // Walks the cause chain until it ends or a throwable is its own cause; for example, an app
        // frame found only in a wrapped cause still returns true.
        while (current != null && current !== previous) {
            for (element in current.stackTrace) {
                if (CrashUtils.isAppFrame(element)) return true
            }
            previous = current
            current = current.cause
        }
        return false
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (hasAppFrame(throwable)) {
            CrashLogger.log(throwable)
            CrashReport(throwable, CrashReport.Type.CrashReport).report()
        }
        // The previous handler runs whether or not the crash was recorded, and a null handler is
        // skipped.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
