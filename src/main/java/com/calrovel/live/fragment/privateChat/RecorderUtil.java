package com.calrovel.live.fragment.privateChat;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.calrovel.live.application.App;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone into a file of the app and times it.
 */
public class RecorderUtil {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void start() {
        stop();
        filePath = new File(App.storagePath, "voice_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        }
    }

    /** The last recording's length in seconds. */
    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
