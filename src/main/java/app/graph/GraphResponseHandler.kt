/*
 * Receives a finished Graph request and dispatches on kind: kind 0 clears stored reports after a
 * confirmed success, and any other kind forwards the response to a DeviceAuthDialog held in
 * payload.
 */
package app.graph

import app.report.ReportStore
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.DeviceAuthDialog
import org.json.JSONException
import org.json.JSONObject

class GraphResponseHandler(
    val payload: Any,
    val kind: Int,
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        when (kind) {
            0 -> {
                var resultObj: JSONObject?
                val list = payload as ArrayList<SubmitCallback>
                try {
                    if (response.error == null) {
                        resultObj = response.jsonObject
                        // A missing body or a success value of false both keep the reports; a
                        // success field that is absent or not boolean throws JSONException, which
                        // is caught below.
                        val success = if (resultObj != null && resultObj.getBoolean("success")) {
                            true
                        } else {
                            false
                        }
                        if (success) {
                            for (callback in list) {
                                // Reports are removed by each callback's key, so the whole batch
                                // is cleared together.
                                ReportStore.remove(callback.key)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // An unreadable response leaves the reports in place.
                }
            }
            else->{
                DeviceAuthDialog.a(payload as DeviceAuthDialog,response)
            }
        }
    }
}
