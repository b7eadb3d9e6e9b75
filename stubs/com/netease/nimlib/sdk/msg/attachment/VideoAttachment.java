// Stand-in for NetEase NIM (IM cloud SDK, not served): a video attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends ImageAttachment {
    protected long duration;

    public VideoAttachment(String path, long duration, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }
}
