/*
 * Runnable that calls b(21, "true") on the object NativeCrashHandler.g() returns.
 */
package crash.report;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class NativeFlagTask implements Runnable {

    @Override
    public final void run() {
        NativeCrashHandler.g().b(21, "true");
    }

}
