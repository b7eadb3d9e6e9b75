/*
 * Passes the result of a request for a list of LiveGiftBean items to the view held by an
 * ActivityHolder. Each step is skipped when that view is null. On failure, the view gets the
 * exception message, or a fixed fallback text when the message is null.
 */
package app.gift

import app.api.ApiException
import com.sollenix.salvia.api.resp.CommonArrayResp
import net.RequestCallback

class BirthdayRequestCallback(
    val owner: ActivityHolder
) : RequestCallback<CommonArrayResp<LiveGiftBean>> {
    override fun onFinish() {
        val view = this.owner.view
        if (view != null) {
            view.onFinish()
        }
    }

    override fun onFailure(apiException: ApiException) {
        val message = apiException.message
        if (message != null) {
            val view = this.owner.view
            if (view != null) {
                view.onError(message)
            }
        } else {
            val view = this.owner.view
            if (view != null) {
                view.onError("获取失败")
            }
        }
    }

    override fun onSuccess(commonArrayResp: CommonArrayResp<LiveGiftBean>) {
        val activity = this.owner.activity
        // Only success is gated on the activity being alive and not finishing; onFinish and
        // onFailure reach the view even while the activity is finishing.
        if (activity != null && !activity.isFinishing) {
            val view = this.owner.view
            if (view != null) {
                view.onSuccess(commonArrayResp)
            }
        }
    }
}
