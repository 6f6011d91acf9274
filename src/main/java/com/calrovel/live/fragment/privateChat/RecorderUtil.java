/*
 * Records a voice message. start first stops any running recording, then names a new AMR-NB file
 * in the cache directory after the current milliseconds and starts a MediaRecorder on the
 * microphone. stop ends the recording and measures its length on the elapsed-realtime clock.
 * Callers read getDuration and getFilePath after stop. filePath keeps the last name even when
 * start failed.
 */
package com.calrovel.live.fragment.privateChat;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.calrovel.live.application.App;
import com.calrovel.live.utils.DebugLogs;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone into a file of the app's cache; its length is whole
 * seconds (0 when the recording could not start).
 */
public class RecorderUtil {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void start() {
        // Stopping first releases a recorder left from an earlier start.
        stop();
        filePath = new File(App.getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs its source, format, encoder and output set in this order before
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            // elapsedRealtime does not change when the wall clock is changed.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            DebugLogs.error("cannot record: " + e);
            recorder.release();
            // With recorder null, a later stop() leaves duration at 0.
            recorder = null;
        }
    }

    public void stop() {
        // Reset first, so a missing recorder or a failing stop reports 0.
        duration = 0;
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            // Integer division truncates: 2900 ms recorded gives 2.
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        } catch (RuntimeException e) {
            // stopped right after starting: nothing was recorded
        }
        // The recorder is released whether or not stop threw.
        recorder.release();
        recorder = null;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
