/*
 * Builds one crash record for the reporting pipeline by combining the stored CrashContext, the
 * caller's crash fields, log files and two native record files. When a native record directory
 * exists and a playId is given, the register and loaded-library records are read only if their
 * first line starts with that playId, then formatted into one text block. Device figures come from
 * CrashContext and SystemInfo, while an ANR flag held by CrashReportCore adds a warning note.
 */
package crash.report;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AvatarUrlHelper;

// Assembles a CrashDetailBean from the crash context, the native record files, logs and caller-supplied fields.

public final class CrashReportBuilder {
    /**
     * Only used to look up the network type when the record is built.
     */
    public final Context context;

    /**
     * Source of app version, channel, user, process, device and memory values read while building
     * a record.
     */
    public final CrashContext crashInfo;

    public CrashReportBuilder(Context context, CrashContext crashInfo) {
        this.context = context;
        this.crashInfo = crashInfo;
    }

    /**
     * Returns a filled CrashDetailBean whose stack text, log text and crash type are never null.
     * Failures while reading the native record files are caught and logged, so those files only
     * add sections when they are readable.
     */
    public final CrashDetailBean buildCrashDetail(String crashType, String errorMessage, long startTime, String threadName, String reason, String stackTrace, String versionCode, String buildNo, String playId, String logPath, String fullLogPath, String appKey, byte[] extraData, HashMap mappings) {
        String string2;
        String string3;
        String string4;
        // Read once and reused below, so the logged warning and the note stored in the record
        // always agree.
        boolean z2 = CrashReportCore.peekInstance().anrHandler.flag.get();
        if (z2) {
            AvatarUrlHelper.logMessage("This Crash Caused By ANR , PLS To Fix ANR , This Trace May Be Not Useful!", 3);
        }
        CrashDetailBean crashDetailBean = new CrashDetailBean();
        crashDetailBean.b = 1;
        crashDetailBean.e = this.crashInfo.getAppVersion();
        crashDetailBean.f = this.crashInfo.appChannel;
        crashDetailBean.g = this.crashInfo.getUserId();
        crashDetailBean.m = this.crashInfo.getProcessName();
        crashDetailBean.n = threadName;
        crashDetailBean.o = z2 ? " This Crash Caused By ANR , PLS To Fix ANR , This Trace May Be Not Useful![Bugly]" : "";
        crashDetailBean.p = reason;
        // A null stack trace becomes empty text, so the hash below never sees null.
        if (stackTrace != null) {
            string2 = stackTrace;
        } else {
            string2 = "";
        }
        crashDetailBean.q = string2;
        crashDetailBean.r = startTime;
        // The hash is taken over the final stack text, so two crashes whose traces were both null
        // hash the same as an empty trace.
        crashDetailBean.u = CrashFileUtils.hashBytes(crashDetailBean.q.getBytes());
        crashDetailBean.A = crashType;
        crashDetailBean.B = errorMessage;
        crashDetailBean.L = this.crashInfo.getDeviceId();
        synchronized (this.crashInfo) {
        }
        crashDetailBean.h = null;
        this.crashInfo.getPluginInfo();
        crashDetailBean.i = null;
        crashDetailBean.v = playId;
        // The native record directory is only used when NativeCrashHandler.g() returns an object;
        // otherwise string3 stays null and no native sections, and no backup path, are added.
        if (NativeCrashHandler.g() != null) {
            string3 = NativeCrashHandler.f();
        } else {
            string3 = null;
        }
        ArrayList arrayList = CrashRecordUtils.records;
        // Both the directory and playId are needed, because each record file's first line is
        // matched against playId before its contents are used.
        if (string3 == null || playId == null) {
            string4 = null;
        } else {
            StringBuilder sb = new StringBuilder();
            String str = null;
            BufferedReader p = CrashFileUtils.openReader(string3, "reg_record.txt");
            if (p != null) {
                try {
                    StringBuilder sb2 = new StringBuilder();
                    String readLine = p.readLine();
                    if (readLine != null && readLine.startsWith(playId)) {
                        // Registers are laid out four to a line in padded columns.
                        int i = 0;
                        // Column width starts at 18 and becomes 28 after a later column entry
                        // longer than 16 characters; it never shrinks back.
                        int i2 = 18;
                        int lastLength = 0;
                        while (true) {
                            String readLine2 = p.readLine();
                            if (readLine2 == null) {
                                break;
                            }
                            // Every fourth entry starts a new row with a two-space indent, so
                            // entries 0 to 3 share the first row and entry 4 begins the second.
                            if (i % 4 == 0) {
                                if (i > 0) {
                                    sb2.append("\n");
                                }
                                sb2.append("  ");
                            } else {
                                if (readLine2.length() > 16) {
                                    i2 = 28;
                                }
                                // The pad is the column width minus the previous entry's length,
                                // for example 28 minus a 12-character entry gives 16 spaces. A pad
                                // wider than the 16 available spaces makes substring throw, which
                                // the catch logs and no register section is added.
                                sb2.append("                ".substring(0, i2 - lastLength));
                            }
                            lastLength = readLine2.length();
                            sb2.append(readLine2);
                            i++;
                        }
                        sb2.append("\n");
                        str = sb2.toString();
                    }
                } catch (Throwable e) {
                    AvatarUrlHelper.logThrowable(2, e);
                } finally {
                    try {
                        p.close();
                    } catch (Exception e2) {
                        AvatarUrlHelper.logThrowable(2, e2);
                    }
                }
            }
            // The header is added only when register text was produced, so a missing or mismatched
            // file leaves no empty section.
            if (str != null && (!str.isEmpty())) {
                sb.append("Register infos:");
                sb.append("\n");
                sb.append(str);
            }
            BufferedReader p2 = CrashFileUtils.openReader(string3, "map_record.txt");
            String str2 = null;
            if (p2 != null) {
                try {
                    StringBuilder sb3 = new StringBuilder();
                    String readLine3 = p2.readLine();
                    // Lines after the matching header are each indented by two spaces and kept one
                    // per line.
                    if (readLine3 != null && readLine3.startsWith(playId)) {
                        while (true) {
                            String readLine4 = p2.readLine();
                            if (readLine4 != null) {
                                sb3.append("  ");
                                sb3.append(readLine4);
                                sb3.append("\n");
                            } else {
                                break;
                            }
                        }
                        str2 = sb3.toString();
                    }
                } catch (Throwable e3) {
                    AvatarUrlHelper.logThrowable(2, e3);
                } finally {
                    try {
                        p2.close();
                    } catch (Exception e4) {
                        AvatarUrlHelper.logThrowable(2, e4);
                    }
                }
            }
            if (str2 != null && (!str2.isEmpty())) {
                // A blank separator line is inserted only when the register section came first.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append("System SO infos:");
                sb.append("\n");
                sb.append(str2);
            }
            string4 = sb.toString();
        }
        // An empty or null result leaves m0 untouched.
        if (!CrashFileUtils.isNullOrEmpty(string4)) {
            crashDetailBean.m0 = string4;
        }
        crashDetailBean.n0 = null;
        // Only the backup file's path is stored, not its contents.
        if (string3 != null && (new File(string3, "backup_record.txt")).exists()) {
            crashDetailBean.n0 = new File(string3, "backup_record.txt").getAbsolutePath();
        }
        crashDetailBean.w = CrashRecordUtils.readLog(logPath, false);
        crashDetailBean.x = CrashRecordUtils.readLog(fullLogPath, true);
        crashDetailBean.N = buildNo;
        crashDetailBean.Q = versionCode;
        crashDetailBean.X = appKey;
        crashDetailBean.F = this.crashInfo.getFreeMemory();
        crashDetailBean.G = this.crashInfo.getFreeStorage();
        crashDetailBean.H = this.crashInfo.getFreeSdCard();
        crashDetailBean.I = SystemInfo.getNetworkType(this.context);
        crashDetailBean.J = SystemInfo.getCpuInfo();
        crashDetailBean.K = SystemInfo.getMemoryInfo();
        crashDetailBean.C = -1L;
        crashDetailBean.D = -1L;
        crashDetailBean.E = -1L;
        // When no log text could be read, a fixed note is stored instead of null.
        if (crashDetailBean.w == null) {
            crashDetailBean.w = "This crash occurred at last process! Log is miss, when get an terrible ABRT Native Exception etc.";
        }
        crashDetailBean.Y = -1L;
        crashDetailBean.h0 = -1;
        crashDetailBean.i0 = -1;
        crashDetailBean.j0 = mappings;
        crashDetailBean.k0 = this.crashInfo.getCustomData();
        crashDetailBean.z = null;
        // This overrides the type assigned earlier, so a null crash type is always recorded as a
        // placeholder label.
        if (crashType == null) {
            crashDetailBean.A = "unknown(record)";
        }
        // Extra data replaces y only when supplied.
        if (extraData != null) {
            crashDetailBean.y = extraData;
        }
        return crashDetailBean;
    }

}
