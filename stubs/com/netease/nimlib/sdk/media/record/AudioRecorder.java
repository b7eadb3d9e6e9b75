// Stand-in for NetEase NIM's voice recorder (IM cloud SDK, not served): records AAC with Android's MediaRecorder
// into the cache dir and reports to the callback.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDurationSeconds;
    private final IAudioRecordCallback callback;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType recordType, int maxDurationSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDurationSeconds = maxDurationSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        try {
            file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(maxDurationSeconds * 1000);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) callback.onRecordReachedMaxTime(maxDurationSeconds);
            });
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            startedAt = System.currentTimeMillis();
            callback.onRecordStart(file, recordType);
        } catch (Exception e) {
            release();
            callback.onRecordFail();
        }
    }

    /** Stops; a cancelled recording is deleted, a finished one is handed on with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) return;
        long length = System.currentTimeMillis() - startedAt;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        release();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else {
            callback.onRecordSuccess(file, length, recordType);
        }
    }

    /** After the max time was reached: keep (true) or drop the recording. */
    public void handleEndRecord(boolean keep, int maxTime) {
        completeRecord(!keep);
    }

    public void destroyAudioRecorder() {
        completeRecord(true);
    }

    private void release() {
        if (recorder != null) recorder.release();
        recorder = null;
    }
}
