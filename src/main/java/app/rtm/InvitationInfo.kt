/*
 * A Serializable record of an RTM invitation that is posted on EventBus. It keeps only the
 * invitation's channel id and the error code the caller passes in, not the SDK invitation object
 * itself.
 */
package app.rtm

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import java.io.Serializable

class InvitationInfo : Serializable {
    public var channelId: String = ""
    val errorCode: Int

    constructor(localInvitation: LocalInvitation, errorCode: Int) {
        localInvitation.calleeId
        localInvitation.content
        channelId = localInvitation.channelId
        localInvitation.response
        localInvitation.state
        this.errorCode = errorCode
    }

    constructor(remoteInvitation: RemoteInvitation, errorCode: Int) {
        remoteInvitation.callerId
        remoteInvitation.content
        channelId = remoteInvitation.channelId
        remoteInvitation.response
        remoteInvitation.state
        this.errorCode = errorCode
    }

}
