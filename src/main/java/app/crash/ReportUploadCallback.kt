/*
 * Completion callback for the crash-report upload. It inspects the Graph response and removes
 * report files only on a confirmed result.
 */
package app.crash

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException
import reporting.CrashReport
import reporting.CrashUtils

// Deletes the uploaded report files once the server confirms success
class ReportUploadCallback(val reports: List<CrashReport>) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            val error = response.error
            if (error == null) {
                val json = response.jsonObject
                // A null body counts as failure. A body without a boolean "success" throws
                // JSONException, which is caught and ignored, so no file is deleted and the files
                // stay on disk.
                val success = json != null && json.getBoolean("success")
                if (success) {
                    for (report in reports) {
                        CrashUtils.deleteFile(report.file)
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}
