package click

import app.gift.LiveGiftBean
import com.sollenix.salvia.api.resp.CommonArrayResp

/** The gift picker as its presenter (ActivityHolder) sees it. */
interface LiveGiftView {
    fun onSuccess(value: CommonArrayResp<LiveGiftBean>)

    fun onError(msg: String)

    fun onFinish()
}
