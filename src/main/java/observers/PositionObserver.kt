package observers

import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.BannerParser
import app.event.EventBus
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.BannerResp

/**
 * The answer to HomeActivityWorker's request: the activity banners of the position it reported.
 * They are posted as "show_activity", which the home tab shows as its activity dialog; a failure
 * shows nothing.
 */
class PositionObserver : BaseObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
        EventBus.post(BannerParser.parseBanner(response.toString()), "show_activity", BannerResp::class.java)
    }

    override fun onFailure(mExeception: ApiException) {
    }
}
