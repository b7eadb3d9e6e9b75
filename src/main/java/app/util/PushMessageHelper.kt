/*
 * Sets push fields before an IM message is sent. Image and audio messages get localized push text,
 * and other types keep theirs.
 */
package app.util

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import java.util.HashMap

class PushMessageHelper {
    companion object {
        /**
         * Built by PushMessageHelperFactory on first access, with synchronized initialization.
         */
        val lazyInstance: Lazy<PushMessageHelper> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, PushMessageHelperFactory)
        fun applyPushPayload(message: IMMessage) {
            when (message.msgType) {
                MsgTypeEnum.image -> {
                    message.pushContent =
                        MyApplication.getInstance().getString(R.string.picture_uppercase)
                }
                MsgTypeEnum.audio -> {
                    message.pushContent =
                        MyApplication.getInstance().getString(R.string.voice_uppercase)
                }
                else -> {
                }
            }
            // An existing payload is extended in place, and a null one is replaced by a new map.
            // The message therefore always ends up with a payload, which is empty when no
            // nim_accid is stored.
            var payload: MutableMap<String, Any?>? = message.pushPayload
            if (payload == null) {
                payload = HashMap<String, Any?>()
            }
            if (!SpUtils.getDefault().getText("nim_accid").isNullOrEmpty()) {
                payload?.put("sessionid", SpUtils.getDefault().getText("nim_accid").toString())
            }
            message.pushPayload = payload
        }
    }
}
