package app.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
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

import retrofit2.Call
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
 * Retrofit interface. Each method returns a Call that sends nothing until execute or enqueue is
 * called, and a Call runs once (clone it to repeat). Paths have no leading slash, so they resolve
 * under the base URL's path.
 */
interface ApiService {

    @POST("account/send_verify_code")
    fun sendVerifyCode(@Body body: DataBody): Call<JsonObject>

    @POST("account/send_verify_code_new")
    fun sendVerifyCodeNew(@Body body: VerifyCodeBody): Call<JsonObject>

    @POST("account/device_login")
    fun loginWithDevice(@Body body: DeviceLoginBody): Call<JsonObject>

    /**
     * Google and Facebook logins share this path. Only the body class differs.
     */
    @POST("account/sns_login")
    fun loginWithGoogle(@Body body: GoogleLoginBody): Call<JsonObject>

    @POST("account/sns_login")
    fun loginWithFacebook(@Body body: FbLoginBody): Call<JsonObject>

    @POST("account/ease_login")
    fun loginWithEase(@Body body: EaseLoginBody): Call<JsonObject>

    @POST("account/change_phone")
    fun changePhone(@Body body: ChangePhoneBody): Call<JsonObject>

    @POST("account/send_voice_code")
    fun sendVoiceCode(@Body body: VoiceCodeBody): Call<JsonObject>

    /**
     * Binding reuses the Google login body class.
     */
    @POST("account/bind_sns")
    fun bindSns(@Body body: GoogleLoginBody): Call<JsonObject>

    /**
     * A raw RequestBody is sent as-is with its own content type and bypasses the body converter.
     */
    @PUT("me/update")
    fun updateMe(@Body body: RequestBody): Call<JsonObject>

    @GET("msg-center/token")
    fun getMsgCenterToken(): Call<JsonObject>

    @POST("msg-center/token/update")
    fun updateMsgCenterToken(): Call<JsonObject>

    @GET("qiyi/chat/idle/recommend_list")
    fun getIdleRecommendList(): Call<RecommendResp>

    /**
     * All four values are non-null Ints, so every request carries all four as decimal query
     * parameters.
     */
    @GET("qiyi/chat/recommend_list")
    fun getChatRecommendList(@Query("type") type: Int, @Query("sort") sort: Int, @Query("page") page: Int, @Query("limit") limit: Int): Call<JsonObject>

    @GET("qiyi/chat/follow_recommend")
    fun getFollowRecommend(): Call<JsonObject>

    /**
     * scope travels in the query string. The POST itself has an empty body.
     */
    @POST("upload/token")
    fun getUploadToken(@Query("scope") scope: String): Call<JsonObject>

    @GET("me/get")
    fun getMe(): Call<JsonObject>

    @GET("banner")
    fun getBanner(@Query("position") position: String): Call<JsonObject>

    @GET("services/share/config")
    fun getShareConfig(@Query("position") position: String): Call<JsonObject>

    @POST("forum/following/{uid}")
    fun followUser(@Path("uid") uid: String): Call<JsonObject>

    /**
     * Same path as followUser; this variant adds a request body.
     */
    @POST("forum/following/{uid}")
    fun followUserWithRequest(@Path("uid") uid: String, @Body body: FollowRequestBody): Call<JsonObject>

    /**
     * Path values are URL-encoded, so a '/' inside uid stays within one segment as %2F.
     */
    @DELETE("forum/following/{uid}")
    fun unfollowUser(@Path("uid") uid: String): Call<JsonObject>

    @POST("forum/abuse/user/{uid}")
    fun reportAbuseUser(@Path("uid") uid: String, @Body body: AbuseBody): Call<JsonObject>

    @GET("store/wallet")
    fun getWallet(): Call<JsonObject>

    @GET("ask/chat/reward")
    fun getChatReward(): Call<JsonObject>

    @GET("ask/chat/reward")
    fun getChatRewardByChannel(@Query("live_channel") liveChannel: String): Call<JsonObject>

    @GET("payment/diamonds")
    fun getDiamonds(@Query("pay_type") payType: Int): Call<JsonObject>

    @POST("store/wallet/rechargeAbout")
    fun getRechargeAbout(): Call<JsonObject>

    @POST("store/wallet/recharge")
    fun recharge(@Body body: RechargeBody): Call<JsonObject>

    @POST("ask/live/user/limit")
    fun setLiveUserLimit(@Body body: LimitBody): Call<JsonObject>

    /**
     * Removal here uses DELETE with query parameters. Chat limits are instead removed by POST with
     * a body to a separate delete path.
     */
    @DELETE("ask/live/user/limit")
    fun deleteLiveUserLimit(@Query("uid") uid: Int, @Query("type") type: Int): Call<JsonObject>

    @POST("qiyi/chat/user/limit")
    fun setChatUserLimit(@Body body: AccidBody): Call<JsonObject>

    @POST("qiyi/chat/user/limit/delete")
    fun deleteChatUserLimit(@Body body: AccidBody): Call<JsonObject>

    @GET("ask/notAnswerTips")
    fun getNotAnswerTips(@Query("brUid") brUid: String): Call<JsonObject>

    @GET("qiyi/live/user/profile")
    fun getLiveUserProfile(@Query("uid") uid: Int, @Query("channel") channel: String): Call<JsonObject>

    @GET("ask/live/gift/list")
    fun getLiveGiftList(): Call<JsonObject>

    @POST("ask/live/gift/order")
    fun createGiftOrder(@Body body: GiftOrderBody): Call<JsonObject>

    /**
     * isForeign is sent as a String, so the caller chooses its exact text.
     */
    @GET("payment/rechargeNote/{payTypeId}")
    fun getRechargeNote(@Path("payTypeId") payTypeId: Int, @Query("is_foreign") isForeign: String): Call<JsonObject>

    @GET("msg-center/service_accid")
    fun getServiceAccid(@Query("consult") consult: Int): Call<JsonObject>

    @GET("msg-center/expert_recommend_accid")
    fun getExpertRecommendAccid(): Call<JsonObject>

    @GET("msg-center/consult/msg")
    fun getConsultMsg(@Query("consult_id") consultId: Int): Call<JsonObject>

    @GET("payment/availablePayTypes")
    fun getAvailablePayTypes(@Query("region") region: String): Call<JsonObject>

    @POST("payment/google_iap_notify")
    fun notifyGoogleIap(@Body body: GoogleIapNotifyBody): Call<JsonObject>

    @GET("payment/recharge_action_record")
    fun getRechargeActionRecord(@Query("action") action: String, @Query("channel") channel: String): Call<JsonObject>

    /**
     * The response is converted straight to DeepLinkEntity, not JsonObject. A reply that does not
     * fit that class fails conversion.
     */
    @POST("af/link/event")
    fun postDeepLinkEvent(@Body body: DeepLinkBody): Call<DeepLinkEntity>

    /**
     * minId is a String query value, passed through without numeric formatting.
     */
    @GET("qiyi/ask/latestList")
    fun getLatestQuestions(@Query("limit") limit: Int, @Query("min_id") minId: String): Call<JsonObject>

    @GET("qiyi/ask/userQuestionList")
    fun getUserQuestionList(@Query("page") page: Int, @Query("limit") limit: Int): Call<JsonObject>

    @GET("qiyi/recordList")
    fun getRecordList(): Call<JsonObject>

    @POST("qiyi/recordList")
    fun postRecordList(@Body record: RecordBody): Call<JsonObject>

    @POST("qiyi/chat/rtm/event")
    fun postRtmEvent(@Body body: RtmEventBody): Call<JsonObject>

    @POST("qiyi/live/filter_message")
    fun postFilterMessage(@Body body: FilterMsgBody): Call<JsonObject>

    @POST("qiyi/chat/connect")
    fun connectChat(@Body body: ConnectBody): Call<JsonObject>

    @POST("qiyi/chat/login")
    fun loginChat(): Call<JsonObject>

    @POST("qiyi/chat/{channel}/connected")
    fun reportChatConnected(@Path("channel") channel: String): Call<JsonObject>

    /**
     * disconnect and unconnected each have two methods on the same path that differ only in body
     * class.
     */
    @POST("qiyi/chat/{channel}/disconnect")
    fun disconnectChat(@Path("channel") channel: String, @Body body: UnconnectedBody): Call<JsonObject>

    @POST("qiyi/chat/{channel}/disconnect")
    fun disconnectChatBody2(@Path("channel") channel: String, @Body body: UnconnectedBody2): Call<JsonObject>

    @POST("qiyi/chat/{channel}/unconnected")
    fun unconnectChat(@Path("channel") channel: String, @Body body: UnconnectedBody): Call<JsonObject>

    @POST("qiyi/chat/{channel}/unconnected")
    fun unconnectChatBody2(@Path("channel") channel: String, @Body body: UnconnectedBody2): Call<JsonObject>

    @GET("qiyi/chat/{channel}/balance/status")
    fun getChatBalanceStatus(@Path("channel") channel: String): Call<JsonObject>

    @POST("qiyi/chat/{channel}/mark")
    fun markChat(@Path("channel") channel: String, @Body body: StarBody): Call<JsonObject>

    /**
     * Same path as markChat with a different body class.
     */
    @POST("qiyi/chat/{channel}/mark")
    fun markChatLive(@Path("channel") channel: String, @Body body: LiveMarkBody): Call<JsonObject>

    @GET("qiyi/queue/list")
    fun getQueueList(@Query("channel") channel: String): Call<JsonObject>

    @POST("qiyi/queue/update")
    fun updateQueue(@Body body: UpdateBody): Call<JsonObject>

    @POST("qiyi/live/{channel}/connect")
    fun connectLive(@Path("channel") channel: String, @Body body: LiveBody): Call<JsonObject>

    @POST("qiyi/live/{channel}/live_in")
    fun liveIn(@Path("channel") channel: String): Call<JsonObject>

    @POST("qiyi/live/{channel}/live_out")
    fun liveOut(@Path("channel") channel: String, @Body body: LiveOutBody): Call<JsonObject>

    /**
     * The whole JsonObject is serialized as the body, so its fields are whatever the caller put
     * in.
     */
    @POST("start")
    fun start(@Body body: JsonObject): Call<JsonObject>

    @GET("shaizi/detail")
    fun getShaiziDetail(): Call<JsonObject>

    @POST("ask/check_words")
    fun checkWords(@Body body: CheckWordsBody): Call<JsonObject>

    @GET("tarot/detail")
    fun getTarotDetail(): Call<JsonObject>

    @GET("tarot/result")
    fun getTarotResult(): Call<JsonObject>

    @GET("tarot/result")
    fun getTarotResultWithLimit(@Query("limit") limit: Int): Call<JsonObject>

    @GET("tarot/sign")
    fun getTarotSign(): Call<JsonObject>

    @GET("tarot/sign/lists")
    fun getTarotSignLists(): Call<JsonObject>

    /**
     * Typed as a top-level JSON array, unlike most endpoints here.
     */
    @GET("msgbox")
    fun getMsgBox(@Query("num") num: Int): Call<JsonArray>

    @GET("version/latest")
    fun getLatestVersion(@Query("v") v: Int, @Query("manual") manual: Int): Call<JsonObject>

    /**
     * Each map entry becomes a query parameter using the value's toString(). Retrofit rejects a
     * null key or value with IllegalArgumentException.
     */
    @GET("msgbox/sys")
    fun getSysMessages(@QueryMap options: HashMap<String, Any>): Call<JsonArray>

    @DELETE("msgbox/sys/{id}")
    fun deleteSysMessage(@Path("id") id: String): Call<JsonObject>

    @GET("ask/coupons")
    fun getCoupons(@Query("page") page: Int, @Query("limit") limit: Int, @Query("type") type: String): Call<JsonObject>

    @POST("ask/coupons/rush")
    fun rushCoupons(): Call<JsonObject>

    @GET("forum/profile")
    fun getForumProfile(@Query("uid") uid: String): Call<JsonObject>

    @PUT("forum/profile/nickname")
    fun updateNickname(@Body body: NickNameBody): Call<JsonObject>

    @GET("forum/activity")
    fun getForumActivity(@Query("type") type: String): Call<ActivityResp>

    @POST("forum/batch_following")
    fun batchFollowing(@Body body: FollowingBody): Call<JsonObject>

    @GET("forum/netease/info")
    fun getNeteaseInfo(@Query("user_id") userId: String): Call<JsonObject>

    @GET("forum/netease/user")
    fun getNeteaseUser(@Query("accid") accid: String, @Query("order_id") orderId: String): Call<JsonObject>

    @GET("forum/auditing/status")
    fun getForumAuditingStatus(): Call<JsonObject>

    @GET("forum/chat/number")
    fun getChatNumber(@Query("chat_uid") chatUid: Int): Call<JsonObject>

    @POST("msg-center/recall")
    fun recallMessage(@Body body: RecallBody): Call<JsonObject>

    @GET("ask/chat/spread/navigation")
    fun getSpreadNavigation(): Call<JsonObject>

    /**
     * cid and id fill the same position in the spread path, each written as a decimal Int.
     */
    @GET("ask/chat/spread/{cid}/detail")
    fun getSpreadDetail(@Path("cid") cid: Int): Call<JsonObject>

    @GET("ask/chat/spread/{id}/lists")
    fun getSpreadLists(@Path("id") id: Int): Call<JsonObject>
}
