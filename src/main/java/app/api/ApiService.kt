/*
 * Declares the HTTP endpoints the app calls through Retrofit, one method per verb and path, with
 * inputs placed by @Body, @Query, @QueryMap or @Path. Most replies come back as raw Gson
 * JsonObject or JsonArray trees that callers read field by field. Three replies are converted into
 * typed classes: RecommendResp, DeepLinkEntity and ActivityResp. Several paths are reached by two
 * methods that differ only in body type or in extra query arguments.
 */
package app.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.entity.AbuseBody
import com.sollenix.salvia.entity.AccidBody
import com.sollenix.salvia.entity.ActivityResp
import com.sollenix.salvia.entity.ChangePhoneBody
import com.sollenix.salvia.entity.CheckWordsBody
import com.sollenix.salvia.entity.ConnectBody
import com.sollenix.salvia.entity.DataBody
import com.sollenix.salvia.entity.DeepLinkBody
import com.sollenix.salvia.entity.DeepLinkEntity
import com.sollenix.salvia.entity.DeviceLoginBody
import com.sollenix.salvia.entity.EaseLoginBody
import com.sollenix.salvia.entity.FbLoginBody
import com.sollenix.salvia.entity.FilterMsgBody
import com.sollenix.salvia.entity.FollowRequestBody
import com.sollenix.salvia.entity.FollowingBody
import com.sollenix.salvia.entity.GiftOrderBody
import com.sollenix.salvia.entity.GoogleIapNotifyBody
import com.sollenix.salvia.entity.GoogleLoginBody
import com.sollenix.salvia.entity.LimitBody
import com.sollenix.salvia.entity.LiveBody
import com.sollenix.salvia.entity.LiveMarkBody
import com.sollenix.salvia.entity.LiveOutBody
import com.sollenix.salvia.entity.NickNameBody
import com.sollenix.salvia.entity.RecallBody
import com.sollenix.salvia.entity.RechargeBody
import com.sollenix.salvia.entity.RecordBody
import com.sollenix.salvia.entity.RtmEventBody
import com.sollenix.salvia.entity.StarBody
import com.sollenix.salvia.entity.UnconnectedBody
import com.sollenix.salvia.entity.UnconnectedBody2
import com.sollenix.salvia.entity.UpdateBody
import com.sollenix.salvia.entity.VerifyCodeBody
import com.sollenix.salvia.entity.VoiceCodeBody

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import java.util.HashMap

/**
 * Retrofit interface. Each method returns an Observable that sends nothing until it is subscribed,
 * and sends again on each subscription. Paths have no leading slash, so they resolve under the base
 * URL's path.
 */
interface ApiService {

    @POST("account/send_verify_code")
    fun requestPhoneCode(@Body body: DataBody): Observable<JsonObject>

    @POST("account/send_verify_code_new")
    fun requestVerifyCode(@Body body: VerifyCodeBody): Observable<JsonObject>

    @POST("account/device_login")
    fun deviceLogin(@Body body: DeviceLoginBody): Observable<JsonObject>

    /**
     * Shares its path with fbLogin; the two differ only in the body class that is serialized,
     * GoogleLoginBody here and FbLoginBody there.
     */
    @POST("account/sns_login")
    fun loginByGoogle(@Body body: GoogleLoginBody): Observable<JsonObject>

    @POST("account/sns_login")
    fun fbLogin(@Body body: FbLoginBody): Observable<JsonObject>

    @POST("account/ease_login")
    fun easeLogin(@Body body: EaseLoginBody): Observable<JsonObject>

    @POST("account/change_phone")
    fun changePhone(@Body body: ChangePhoneBody): Observable<JsonObject>

    @POST("account/send_voice_code")
    fun sendVoiceCode(@Body body: VoiceCodeBody): Observable<JsonObject>

    /**
     * Sends the same body type as loginByGoogle but to the bind path, so a GoogleLoginBody built
     * for login fits here too.
     */
    @POST("account/bind_sns")
    fun bindGoogleAccount(@Body body: GoogleLoginBody): Observable<JsonObject>

    /**
     * The RequestBody goes out as is, with no converter applied, so the caller chooses its media
     * type and content; this is a PUT, unlike the POSTs around it.
     */
    @PUT("me/update")
    fun postBody(@Body body: RequestBody): Observable<JsonObject>

    @GET("msg-center/token")
    fun getMsgCenterToken(): Observable<JsonObject>

    @POST("msg-center/token/update")
    fun loginSuccess(): Observable<JsonObject>

    /**
     * The reply is converted into RecommendResp instead of being left as a JsonObject.
     */
    @GET("qiyi/chat/idle/recommend_list")
    fun getIdleRecommendList(): Observable<RecommendResp>

    /**
     * All four Int queries are always sent; for example type 1, sort 0, page 2, limit 20 gives
     * qiyi/chat/recommend_list?type=1&sort=0&page=2&limit=20.
     */
    @GET("qiyi/chat/recommend_list")
    fun getRecommendChats(@Query("type") type: Int, @Query("sort") sort: Int, @Query("page") page: Int, @Query("limit") limit: Int): Observable<JsonObject>

    @GET("qiyi/chat/follow_recommend")
    fun getRecommendUsers(): Observable<JsonObject>

    /**
     * A POST whose only input is the scope query, sent with an empty body.
     */
    @POST("upload/token")
    fun getUploadToken(@Query("scope") scope: String): Observable<JsonObject>

    @GET("me/get")
    fun getMe(): Observable<JsonObject>

    @GET("banner")
    fun getBanners(@Query("position") position: String): Observable<JsonObject>

    @GET("services/share/config")
    fun getConfig(@Query("position") position: String): Observable<JsonObject>

    /**
     * Same path as follow; this form sends no body, while follow adds a FollowRequestBody.
     */
    @POST("forum/following/{uid}")
    fun followUser(@Path("uid") uid: String): Observable<JsonObject>

    @POST("forum/following/{uid}")
    fun follow(@Path("uid") uid: String, @Body body: FollowRequestBody): Observable<JsonObject>

    @DELETE("forum/following/{uid}")
    fun unfollowUser(@Path("uid") uid: String): Observable<JsonObject>

    @POST("forum/abuse/user/{uid}")
    fun reportAbuseUser(@Path("uid") uid: String, @Body body: AbuseBody): Observable<JsonObject>

    @GET("store/wallet")
    fun getBalance(): Observable<JsonObject>

    @GET("ask/chat/reward")
    fun getChatWelfare(): Observable<JsonObject>

    /**
     * Same path as getChatWelfare, with a live_channel query added.
     */
    @GET("ask/chat/reward")
    fun welfare(@Query("live_channel") liveChannel: String): Observable<JsonObject>

    @GET("payment/diamonds")
    fun getDiamondList(@Query("pay_type") payType: Int): Observable<JsonObject>

    @POST("store/wallet/rechargeAbout")
    fun rechargeStatus(): Observable<JsonObject>

    @POST("store/wallet/recharge")
    fun recharge(@Body body: RechargeBody): Observable<JsonObject>

    @POST("ask/live/user/limit")
    fun addLimit(@Body body: LimitBody): Observable<JsonObject>

    /**
     * Undoes addLimit on the same path, but takes uid and type as queries because this DELETE
     * carries no body.
     */
    @DELETE("ask/live/user/limit")
    fun removeLimit(@Query("uid") uid: Int, @Query("type") type: Int): Observable<JsonObject>

    @POST("qiyi/chat/user/limit")
    fun bindAccid(@Body body: AccidBody): Observable<JsonObject>

    /**
     * Posts the same AccidBody as bindAccid; only the path, which ends in /delete, differs.
     */
    @POST("qiyi/chat/user/limit/delete")
    fun requestAccid(@Body body: AccidBody): Observable<JsonObject>

    @GET("ask/notAnswerTips")
    fun getNotAnswerTips(@Query("brUid") brUid: String): Observable<JsonObject>

    @GET("qiyi/live/user/profile")
    fun live(@Query("uid") uid: Int, @Query("channel") channel: String): Observable<JsonObject>

    @GET("ask/live/gift/list")
    fun getGiftList(): Observable<JsonObject>

    @POST("ask/live/gift/order")
    fun submitGiftOrder(@Body body: GiftOrderBody): Observable<JsonObject>

    /**
     * payTypeId fills the path segment as its decimal text, so 3 gives payment/rechargeNote/3,
     * while is_foreign is sent as a string query.
     */
    @GET("payment/rechargeNote/{payTypeId}")
    fun getPayNote(@Path("payTypeId") payTypeId: Int, @Query("is_foreign") isForeign: String): Observable<JsonObject>

    @GET("msg-center/service_accid")
    fun initServiceChat(@Query("consult") consult: Int): Observable<JsonObject>

    /** The official account, the Messages tab's first row. */
    @GET("msg-center/expert_recommend_accid")
    fun getChatAccount(): Observable<JsonObject>

    @GET("msg-center/consult/msg")
    fun getHrefInfo(@Query("consult_id") consultId: Int): Observable<JsonObject>

    @GET("payment/availablePayTypes")
    fun getPayTypes(@Query("region") region: String): Observable<JsonObject>

    @POST("payment/google_iap_notify")
    fun postGoogleIapNotify(@Body body: GoogleIapNotifyBody): Observable<JsonObject>

    /**
     * Both queries are nullable, and Retrofit leaves out a query whose value is null, so
     * reportOrder(null, "x") requests payment/recharge_action_record?channel=x.
     */
    @GET("payment/recharge_action_record")
    fun reportOrder(@Query("action") action: String?, @Query("channel") channel: String?): Observable<JsonObject>

    /**
     * Unlike most calls here, the reply is converted straight into a DeepLinkEntity.
     */
    @POST("af/link/event")
    fun queryDeepLink(@Body body: DeepLinkBody): Observable<DeepLinkEntity>

    /**
     * Pages by id rather than by page number: min_id is passed through as text.
     */
    @GET("qiyi/ask/latestList")
    fun getForumInterlocutions(@Query("limit") limit: Int, @Query("min_id") minId: String): Observable<JsonObject>

    @GET("qiyi/ask/userQuestionList")
    fun fetchPosts(@Query("page") page: Int, @Query("limit") limit: Int): Observable<JsonObject>

    @GET("qiyi/recordList")
    fun getRecordCounts(): Observable<JsonObject>

    /**
     * Same path as getRecordCounts, but a POST that carries a RecordBody.
     */
    @POST("qiyi/recordList")
    fun clearRecord(@Body record: RecordBody): Observable<JsonObject>

    @POST("qiyi/chat/rtm/event")
    fun reportRtmEvent(@Body body: RtmEventBody): Observable<JsonObject>

    @POST("qiyi/live/filter_message")
    fun filterMsg(@Body body: FilterMsgBody): Observable<JsonObject>

    @POST("qiyi/chat/connect")
    fun connectChat(@Body body: ConnectBody): Observable<JsonObject>

    /**
     * The voice-call settings (price per minute, free minutes) and the call in progress, if any.
     */
    @GET("qiyi/chat/config")
    fun getCallConfig(): Observable<JsonObject>

    @GET("qiyi/chat/current")
    fun getCurrentCall(): Observable<JsonObject>

    @POST("qiyi/chat/login")
    fun getRtmLoginInfo(): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/connected")
    fun getVoiceConnected(@Path("channel") channel: String?): Observable<JsonObject>

    /**
     * hangUp and unconnected2 share this disconnect path, and cancelCall and unconnected share the
     * unconnected one; each pair differs only in body type, UnconnectedBody or UnconnectedBody2.
     */
    @POST("qiyi/chat/{channel}/disconnect")
    fun hangUp(@Path("channel") channel: String?, @Body body: UnconnectedBody): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/disconnect")
    fun unconnected2(@Path("channel") channel: String, @Body body: UnconnectedBody2): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/unconnected")
    fun cancelCall(@Path("channel") channel: String?, @Body body: UnconnectedBody): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/unconnected")
    fun unconnected(@Path("channel") channel: String, @Body body: UnconnectedBody2): Observable<JsonObject>

    @GET("qiyi/chat/{channel}/balance/status")
    fun getWaitTime(@Path("channel") channel: String?): Observable<JsonObject>

    /**
     * markChat and markLive post to the same mark path, with a StarBody or a LiveMarkBody.
     */
    @POST("qiyi/chat/{channel}/mark")
    fun markChat(@Path("channel") channel: String, @Body body: StarBody): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/mark")
    fun markLive(@Path("channel") channel: String, @Body body: LiveMarkBody): Observable<JsonObject>

    @GET("qiyi/queue/list")
    fun livequeue(@Query("channel") channel: String): Observable<JsonObject>

    @POST("qiyi/queue/update")
    fun updateLink(@Body body: UpdateBody): Observable<JsonObject>

    @POST("qiyi/live/{channel}/connect")
    fun enterLive(@Path("channel") channel: String, @Body body: LiveBody): Observable<JsonObject>

    @POST("qiyi/live/{channel}/live_in")
    fun enterChannel(@Path("channel") channel: String): Observable<JsonObject>

    @POST("qiyi/live/{channel}/live_out")
    fun exitlive(@Path("channel") channel: String, @Body body: LiveOutBody): Observable<JsonObject>

    /**
     * The caller builds the JsonObject body field by field; no typed body class shapes it.
     */
    @POST("start")
    fun reportDevice(@Body body: JsonObject): Observable<JsonObject>

    @GET("shaizi/detail")
    fun getDiceDetail(): Observable<JsonObject>

    @POST("ask/check_words")
    fun checkWords(@Body body: CheckWordsBody): Observable<JsonObject>

    @GET("tarot/detail")
    fun getTarotDetail(): Observable<JsonObject>

    /**
     * Overloads on the same path: this one sends no limit, and the next one adds a limit query.
     */
    @GET("tarot/result")
    fun getTarotDisabuse(): Observable<JsonObject>

    @GET("tarot/result")
    fun getTarotDisabuse(@Query("limit") limit: Int): Observable<JsonObject>

    @GET("tarot/sign")
    fun getSignStatus(): Observable<JsonObject>

    /**
     * Signs today in; the reply's "msg" is the text to show.
     */
    @POST("tarot/sign")
    fun signDaily(): Observable<JsonObject>

    @GET("tarot/sign/lists")
    fun tarotList(): Observable<JsonObject>

    /**
     * Returns a JsonArray rather than a JsonObject, as getSystemMessages does.
     */
    @GET("msgbox")
    fun getMessageBoxes(@Query("num") num: Int): Observable<JsonArray>

    @GET("version/latest")
    fun getLatestVersion(@Query("v") v: Int, @Query("manual") manual: Int): Observable<JsonObject>

    /**
     * Each map entry becomes one query parameter from its value's toString(), so {page=1,
     * limit=20} gives msgbox/sys?page=1&limit=20, in HashMap order. Retrofit rejects a null key or
     * value.
     */
    @GET("msgbox/sys")
    fun getSystemMessages(@QueryMap options: HashMap<String, Any>): Observable<JsonArray>

    @DELETE("msgbox/sys/{id}")
    fun deleteSystemMessage(@Path("id") id: String): Observable<JsonObject>

    @GET("ask/coupons")
    fun getCoupons(@Query("page") page: Int, @Query("limit") limit: Int, @Query("type") type: String): Observable<JsonObject>

    @POST("ask/coupons/rush")
    fun rushCoupons(): Observable<JsonObject>

    /**
     * A null uid leaves the uid query out.
     */
    @GET("forum/profile")
    fun getProfile(@Query("uid") uid: String?): Observable<JsonObject>

    @PUT("forum/profile/nickname")
    fun submitNickName(@Body body: NickNameBody): Observable<JsonObject>

    /**
     * The reply is converted into ActivityResp, and type is sent as a string query.
     */
    @GET("forum/activity")
    fun updatePosition(@Query("type") type: String): Observable<ActivityResp>

    @POST("forum/batch_following")
    fun followUsers(@Body body: FollowingBody): Observable<JsonObject>

    /**
     * A null userId leaves the user_id query out.
     */
    @GET("forum/netease/info")
    fun getAccid(@Query("user_id") userId: String?): Observable<JsonObject>

    @GET("forum/netease/user")
    fun getImUserInfo(@Query("accid") accid: String, @Query("order_id") orderId: String): Observable<JsonObject>

    /**
     * Read as a property: the app's feature switches (status, live_status, card_status, ...).
     */
    @get:GET("forum/auditing/status")
    val appStatus: Observable<JsonObject>

    @GET("forum/chat/number")
    fun getChatInfo(@Query("chat_uid") chatUid: Int): Observable<JsonObject>

    @POST("msg-center/recall")
    fun recallMessage(@Body body: RecallBody): Observable<JsonObject>

    @GET("ask/chat/spread/navigation")
    fun getDivinePostTypes(): Observable<JsonObject>

    @GET("ask/chat/spread/{cid}/detail")
    fun getDivineDetail(@Path("cid") cid: Int): Observable<JsonObject>

    @GET("ask/chat/spread/{id}/lists")
    fun getDivineTabs(@Path("id") id: Int): Observable<JsonObject>
}
