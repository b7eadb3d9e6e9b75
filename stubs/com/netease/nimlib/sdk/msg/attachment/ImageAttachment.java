// Stand-in for NetEase NIM (IM cloud SDK, not served): an image attachment.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

public class ImageAttachment extends FileAttachment {
    protected int width;
    protected int height;

    protected ImageAttachment() {
    }

    /** The image file at path, with the size read from the file, as the SDK does when it builds a message. */
    public ImageAttachment(String path) {
        this.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    public String getThumbUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
