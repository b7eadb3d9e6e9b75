/*
 * Forwards upload start, success and failure to an optional delegate, printing each failure's
 * stack trace first. With a null delegate, only that printing happens.
 */
package app.util

import app.api.ApiException
import app.callback.ResultCallback2
import com.sollenix.salvia.api.resp.QiniuUploadResp

class UploadCallbackWrapper(val delegate: ResultCallback2<QiniuUploadResp>?) :
    ResultCallback2<QiniuUploadResp> {
    override fun onFailure(error: ApiException) {
        error.printStackTrace()
        delegate?.onFailure(error)
    }

    override fun onSuccess(t: QiniuUploadResp?) {
        delegate?.onSuccess(t)
    }

    override fun onStart() {
        delegate?.onStart()
    }

}
