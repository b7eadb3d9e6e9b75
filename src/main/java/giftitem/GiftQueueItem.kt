package giftitem

import app.gift.LiveGiftBean
import com.sollenix.salvia.api.resp.LiveUserResp

/** A gift waiting for its banner in GiftQueueManager: what was sent and who sent it. */
class GiftQueueItem {
    lateinit var gift: LiveGiftBean
    lateinit var user: LiveUserResp
}
