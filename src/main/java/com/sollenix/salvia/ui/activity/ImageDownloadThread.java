/*
 * Downloads the image at url to a local file through Glide on its own thread. It then hands the
 * File to the WebBrowserActivity's messageHandler as a message whose what is 7.
 */
package com.sollenix.salvia.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 在子线程中用 Glide 下载图片文件，完成后通过 WebBrowserActivity 的 messageHandler 发送消息。
 */
public final class ImageDownloadThread extends Thread {

    public final WebBrowserActivity activity;
    public final String url;

    public ImageDownloadThread(WebBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        File file;
        try {
            // submit().get() blocks this thread until Glide finishes, which is why the work runs
            // off the main thread. A null file or any exception ends the run without a message,
            // and the exception is printed first.
            file = (File) Glide.with(activity).download(url).submit().get();
            if (file == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Handler messageHandler = activity.messageHandler;
        Message msg = messageHandler.obtainMessage();
        msg.what = 7;
        msg.obj = file;
        messageHandler.sendMessage(msg);
    }
}
