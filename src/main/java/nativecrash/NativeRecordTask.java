/*
 * Processes a native crash record left in the directory held by NativeCrashHandler.l, then trims
 * that directory. Under the "native_record_lock" file lock it reads rqd_record.eup and checks its
 * header. It parses the strings that follow as key/value pairs into a map, and CrashRecordUtils
 * builds a CrashDetailBean from that map with the handler's context and builder. A bean that
 * passes the filter goes to the handler's CrashStrategy, and the record files are deleted once a
 * bean exists. Age and size pruning runs whether or not a record was found, and the lock is
 * released at the end of the locked branch.
 */
package nativecrash;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.AvatarUrlHelper;

import crash.report.CrashFileUtils;
import crash.report.CrashRecordUtils;
import crash.report.CrashReportBuilder;
import crash.report.CrashStrategy;

public final class NativeRecordTask implements Runnable {
    /**
     * Supplies the context (a), the report builder (d) and the crash strategy (i); the directory
     * is the static NativeCrashHandler.l, read afresh at each step.
     */
    public final NativeCrashHandler crashHandler;

    public NativeRecordTask(NativeCrashHandler nativeCrashHandler) {
        this.crashHandler = nativeCrashHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NativeCrashHandler nativeCrashHandler = this.crashHandler;
        // When the lock cannot be taken the task only logs, so neither parsing nor pruning happens
        // and there is nothing to unlock.
        if (!CrashFileUtils.lockFile(nativeCrashHandler.a, "native_record_lock")) {
            AvatarUrlHelper.log("[Native] Failed to lock file for handling native crash record.", 0);
        } else {
            String recordDir = NativeCrashHandler.l;
            Context context = nativeCrashHandler.a;
            CrashDetailBean crashDetailBean = null;
            CrashReportBuilder crashBuilder;
            // crashBuilder is assigned inside the condition, so it is set only when context and
            // directory are both non-null.
            if (context != null && recordDir != null && (crashBuilder = nativeCrashHandler.d) != null) {
                File recordFile = new File(recordDir, "rqd_record.eup");
                // A missing or unreadable record leaves crashDetailBean null and falls through to
                // pruning.
                if (recordFile.exists() && recordFile.canRead()) {
                    BufferedInputStream stream = null;
                    try {
                        stream = new BufferedInputStream(new FileInputStream(recordFile));
                        String header = CrashRecordUtils.readString(stream);
                        // Anything other than this exact header string, including an empty stream,
                        // is logged and the record is dropped.
                        if (header != null && header.equals("NATIVE_RQD_REPORT")) {
                            // The record is a sequence of key/value string pairs
                            HashMap map = new HashMap();
                            String key = null;
                            // Strings alternate key then value until readString returns null. For
                            // "pid", "12", "tid" the map gets pid=12 and "tid" is left as an
                            // unpaired key, so the whole record is dropped. A repeated key keeps
                            // its last value.
                            while (true) {
                                String value = CrashRecordUtils.readString(stream);
                                if (value == null) {
                                    break;
                                }
                                if (key == null) {
                                    key = value;
                                } else {
                                    map.put(key, value);
                                    key = null;
                                }
                            }
                            if (key != null) {
                                AvatarUrlHelper.log("record not pair! drop! %s", 3, key);
                            } else {
                                crashDetailBean = CrashRecordUtils.createCrashBean(context, map, crashBuilder);
                            }
                        } else {
                            AvatarUrlHelper.log("record read fail! %s", 3, header);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                AvatarUrlHelper.log("get eup record file args error", 3);
            }
            if (crashDetailBean != null) {
                AvatarUrlHelper.log("[Native] Get crash from native record.", 0);
                CrashStrategy crashStrategy = nativeCrashHandler.i;
                // Filtering only decides whether the strategy sees the bean; the record files
                // below are deleted either way.
                if (!CrashStrategy.isFiltered(crashDetailBean, true)) {
                    crashStrategy.handleCrash(crashDetailBean, false);
                }
                String dir = NativeCrashHandler.l;
                // The four record file names are appended to the shared list from
                // CrashRecordUtils, and every entry in that list that exists and is writable is
                // deleted.
                ArrayList recordFiles = CrashRecordUtils.recordFiles;
                if (dir != null) {
                    recordFiles.add(new File(dir, "rqd_record.eup"));
                    recordFiles.add(new File(dir, "reg_record.txt"));
                    recordFiles.add(new File(dir, "map_record.txt"));
                    recordFiles.add(new File(dir, "backup_record.txt"));
                }
                if (recordFiles != null && recordFiles.size() > 0) {
                    for (File record : (ArrayList<File>) recordFiles) {
                        if (record.exists() && record.canWrite()) {
                            record.delete();
                            AvatarUrlHelper.log("Delete record file %s", 1, record.getAbsoluteFile());
                        }
                    }
                }
            }
            // Keep only records from the last week, up to 200 MB in total
            long oldestAllowed = CrashFileUtils.currentTime() - 604800000L;
            // The window runs from seven days before now to one day after it, so a file stamped a
            // day or more in the future also counts as overdue.
            long newestAllowed = CrashFileUtils.currentTime() + 86400000L;
            String pruneDir = NativeCrashHandler.l;
            File file = pruneDir != null ? new File(pruneDir) : null;
            if (file != null && file.exists() && file.isDirectory()) {
                try {
                    File[] dirFiles = file.listFiles();
                    if (dirFiles != null && dirFiles.length != 0) {
                        // Files are visited in the order set by NativeCrashHandler.a, and
                        // totalSize keeps counting files that were deleted. Once the running total
                        // reaches 209715200 bytes, that file and every later one are removed; with
                        // sizes of 150, 60 and 10 MiB, only the first is kept.
                        Arrays.sort(dirFiles, new NativeCrashHandler.a());
                        int length = dirFiles.length;
                        long totalSize = 0;
                        int overdueCount = 0;
                        int deletedCount = 0;
                        for (int index = 0; index < length; index++) {
                            File candidate = dirFiles[index];
                            long modifiedAt = candidate.lastModified();
                            totalSize += candidate.length();
                            if (modifiedAt < oldestAllowed || modifiedAt >= newestAllowed || totalSize >= 209715200L) {
                                AvatarUrlHelper.log("[Native] Delete record file: %s", 0, candidate.getAbsolutePath());
                                // overdueCount counts deletion attempts and deletedCount
                                // successful ones.
                                overdueCount++;
                                if (candidate.delete()) {
                                    deletedCount++;
                                }
                            }
                        }
                        AvatarUrlHelper.log("[Native] Number of record files overdue: %d, has deleted: %d", 1, Integer.valueOf(overdueCount), Integer.valueOf(deletedCount));
                    }
                } catch (Throwable th) {
                    AvatarUrlHelper.logThrowable(2, th);
                }
            }
            CrashFileUtils.unlockFile(context, "native_record_lock");
        }
    }
}
