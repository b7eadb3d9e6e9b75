/*
 * Holds one live room's RTC engine and a SurfaceView reference, switches the local user's client
 * role, sends chat messages over the RTM channel, and tears both down on exit. Outgoing messages
 * are serialized by toJson, recorded in lastMsgList and sent with callbacks that receive this
 * manager and the message. Call leaveChannel last. It leaves and releases the RTM channel, leaves
 * the RTC channel, destroys the engine and nulls rtcEngine. After that, switchRole only reports
 * failure.
 */
package app.util

import android.text.TextUtils
import android.view.SurfaceView
import android.widget.Toast
import app.rtm.LeaveChannelCallback
import app.rtm.RtmManager
import app.rtm.SendMessageCallback
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.LiveViewerEntity
import com.sollenix.salvia.ui.activity.IntegerFunction1
import com.sollenix.salvia.ui.activity.NoOpFunction0
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.io.Serializable
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

/**
 * 直播间管理类
 * 保存已发送的消息
 * 离开直播间
 */
class LiveRoomManager : Serializable {

    @JvmField
    var surfaceView: SurfaceView? = null

    /**
     * 已发送的消息
     */
    val lastMsgList = LinkedList<LiveMsgEntity>()

    /* 声网引擎 */
    @JvmField
    var rtcEngine: RtcEngine? = null

    init {
        BeautyOptions(0, 0f, 0f, 0f, 0f)
    }

    /**
     * 切换客户端角色
     *
     * @param clientRole Constants#CLIENT_ROLE_BROADCASTER  Constants#CLIENT_ROLE_AUDIENCE
     */
    fun switchRole(clientRole: Int): Int {
        // With no engine, it returns -1 after a toast, matching the engine's convention that
        // negative means failure.
        if (rtcEngine == null) {
            showToast("加入频道失败")
            return -1
        }
        val ret = rtcEngine!!.setClientRole(clientRole)
        // A negative result from setClientRole is returned unchanged after the toast, so callers
        // should test ret < 0.
        if (ret < 0) {
            showToast("切换身份失败！请检查麦克风权限，多次失败请重进直播间!")
        }
        return ret
    }

    /**
     * 退出直播间，销毁声网通道
     */
    fun leaveChannel() {
        if (rtcEngine == null) {
            return
        }
        val rtmManager = RtmManager.getInstance()
        // Release follows the leave request immediately, without waiting for the leave callback.
        rtmManager.channel?.leave(
            LeaveChannelCallback(NoOpFunction0(1), IntegerFunction1(1))
        )
        val rtmChannel: RtmChannel? = RtmManager.getInstance().channel
        if (rtmChannel != null) {
            rtmChannel.release()
        }
        // RTC teardown comes after RTM. Clearing the field makes later leaveChannel calls return
        // early.
        rtcEngine!!.leaveChannel()
        RtcEngine.destroy()
        rtcEngine = null
    }

    /**
     * 发送消息
     * @param msg 消息内容
     */
    @Synchronized
    fun sendMessage(msg: LiveMsgEntity) {
        // The method is synchronized, so concurrent senders append to lastMsgList one at a time.
        // This class only ever appends to that list.
        val json: String = toJson(msg)
        val rtmMessage: RtmMessage = MyApplication.getRtmClient()!!.createMessage()
        rtmMessage.setText(json)
        // The message is recorded before sending, so it stays in the list even when there is no
        // channel or the send fails.
        lastMsgList.add(msg)
        val rtmManager = RtmManager.getInstance()
        val options = SendMessageOptions()
        rtmManager.channel?.sendMessage(
            rtmMessage,
            options,
            SendMessageCallback(UpdateSendTimeTask(this, msg),
                HomeDelayedStarter(this, msg))
        )
    }

    companion object {

        @JvmStatic
        fun toJson(msgEntity: LiveMsgEntity?): String {
            // A null message yields an empty string rather than "{}".
            if (msgEntity == null) return ""
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", msgEntity.type)
                jsonObject.put("name", msgEntity.name)
                jsonObject.put("text", msgEntity.text)
                jsonObject.put("imgUrl", msgEntity.imgUrl)
                jsonObject.put("avatar", msgEntity.avatar)
                // Ids equal to 0 count as unset and are left out, so a receiver sees no uid key
                // instead of 0.
                if (msgEntity.uid != 0) {
                    jsonObject.put("uid", msgEntity.uid)
                }
                if (msgEntity.targetUid != 0) {
                    jsonObject.put("targetUid", msgEntity.targetUid)
                }
                if (msgEntity.lmId != 0) {
                    jsonObject.put("lmId", msgEntity.lmId)
                }
                // userInfo is written even when it ends up empty. fanLevel is added only when
                // lvImageUrl is non-empty and the level is positive; an empty lvImageUrl gives {}.
                if (msgEntity.userInfo != null) {
                    val itemObj: JSONObject = JSONObject()
                    if (!TextUtils.isEmpty(msgEntity.userInfo!!.lvImageUrl)) {
                        itemObj.put("lvImageUrl", msgEntity.userInfo!!.lvImageUrl)
                        if (msgEntity.userInfo!!.fanLevel > 0) {
                            itemObj.put("fanLevel", msgEntity.userInfo!!.fanLevel)
                        }
                    }
                    jsonObject.put("userInfo", itemObj)
                }
                // Fields added here without a check are dropped when null, because JSONObject.put
                // with a null value removes the key.
                jsonObject.put("lmAvatar", msgEntity.lmAvatar)
                jsonObject.put("lmChannel", msgEntity.lmChannel)
                jsonObject.put("identifier", msgEntity.identifier)
                jsonObject.put("liveLMDuartionTime", msgEntity.liveLMDuartionTime)
                jsonObject.put("lvImageUrl", msgEntity.lvImageUrl)
                if (msgEntity.hasGift()) {
                    val giftObj: JSONObject = JSONObject()
                    giftObj.put("giftUrl", msgEntity.gift!!.giftUrl)
                    giftObj.put("svgUrl", msgEntity.gift!!.svgUrl)
                    giftObj.put("giftCnt", msgEntity.gift!!.giftCnt)
                    giftObj.put("giftName", msgEntity.gift!!.giftName)
                    jsonObject.put("gift", giftObj)
                }

                if (msgEntity.liveLMFreeTime > 0) {
                    jsonObject.put("liveLMFreeTime", msgEntity.liveLMFreeTime)
                }

                // A null or empty audience adds no key. Each entry has avatar, plus uid only when
                // uid is non-zero.
                if (msgEntity.audience != null && msgEntity.audience!!.size > 0) {
                    val jsonAry: JSONArray = JSONArray()
                    for (liveViewerEntity: LiveViewerEntity in msgEntity.audience!!) {
                        val itemObj: JSONObject = JSONObject()
                        if (liveViewerEntity.uid != 0) {
                            itemObj.put("uid", liveViewerEntity.uid)
                        }
                        itemObj.put("avatar", liveViewerEntity.avatar)
                        jsonAry.put(itemObj)
                    }
                    jsonObject.put("audience", jsonAry)
                }
            } catch (e: Exception) {
                // A failure part-way is only logged, and the fields added so far are still
                // returned.
                e.printStackTrace()
            }
            return jsonObject.toString()
        }

        @JvmStatic
        fun showToast(text: String?) {
            // Null or empty text shows nothing. The application context lets this run without an
            // Activity.
            if (TextUtils.isEmpty(text)) return
            Toast.makeText(MyApplication.getInstance().applicationContext, text, Toast.LENGTH_LONG)
                .show()
        }
    }
}
