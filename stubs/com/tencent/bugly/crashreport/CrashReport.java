// Stand-in for Bugly (crash upload to its server, with native parts): plain; it keeps the user id that crash
// reports would carry and uploads nothing.
package com.tencent.bugly.crashreport;

public final class CrashReport {
    private static String userId;

    private CrashReport() {
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
