// Stand-in for NetEase NIM (IM cloud SDK, not served): builds messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import java.io.File;

/**
 * Builds outgoing messages, each through create, which stamps the logged-in account as sender; the
 * displayName arguments are ignored in this stub, while the SDK uses them as the file's display
 * name.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    private static NIMMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType) {
        NIMMessage msg = new NIMMessage(sessionId, type, msgType);
        msg.setFromAccount(LocalIm.getAccount());
        return msg;
    }

    public static NIMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        NIMMessage msg = create(sessionId, type, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static NIMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        NIMMessage msg = create(sessionId, type, MsgTypeEnum.image);
        msg.setAttachment(new ImageAttachment(file.getPath()));
        return msg;
    }

    /** A voice message; duration in ms. */
    public static NIMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        NIMMessage msg = create(sessionId, type, MsgTypeEnum.audio);
        msg.setAttachment(new AudioAttachment(file.getPath(), duration));
        return msg;
    }

    /** A video message; duration in ms, the size of its frames. */
    public static NIMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration,
                                                int width, int height, String displayName) {
        NIMMessage msg = create(sessionId, type, MsgTypeEnum.video);
        msg.setAttachment(new VideoAttachment(file.getPath(), duration, width, height));
        return msg;
    }

    public static NIMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip);
    }

    /** A message that is never sent: an anchor stamped with the given time. */
    public static NIMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        NIMMessage msg = create(sessionId, type, MsgTypeEnum.undef);
        msg.setTime(time);
        return msg;
    }
}
