// Stand-in for Agora RTC 3.x (a native media engine for a device): what the engine is created with.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public static class LogConfig {
        public String filePath;
        public int fileSize;
    }

    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;
}
