// Stand-in for NetEase NIM (IM cloud SDK, not served): a video attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends ImageAttachment {
    protected long duration;

    public long getDuration() {
        return duration;
    }
}
