package com.calrovel.live.peiliao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.PausableThreadPoolExecutor;
import com.calrovel.live.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Records m4a files under <external storage>/audio and plays local or http audio. Results reach
 * listeners through the handler below.
 */
public class MediaRecorderUtil {
    private MediaRecorder recorder;
    private mediaRecorderListener recorderListener;
    private mediaPalyListener playListener;
    private Activity activity;
    private File audioFile;
    private long recordStartTime;
    private String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private Thread recordThread;
    private volatile boolean playing;
    private boolean timedOut = false;
    private ExecutorService executor;

    /**
     * All three are requested together whenever any one of them is missing.
     */
    private static final String[] PERMISSIONS = {
        "android.permission.RECORD_AUDIO",
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private final int MSG_RECORD_FINISHED = 100;
    private final int MSG_RECORD_FAILED = 101;
    private final int MSG_RECORD_TOO_SHORT = 102;
    private final int REQUEST_PERMISSIONS_CODE = 200;
    private final int MSG_PLAY_COMPLETE = 103;
    private final int MSG_PLAY_ERROR = 104;
    private final int MSG_PLAY_PROGRESS = 105;
    private final int MSG_RECORD_TIMEOUT = 106;
    private volatile MediaPlayer player;
    /**
     * Bound to the Looper of the thread that builds this object, so listener calls and toasts run
     * there even when posted from worker or executor threads.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_FINISHED:
                    if (recorderListener != null && msg.obj != null) {
                        // arg1 is the length in whole seconds, passed on as a string.
                        recorderListener.onRecordFinished(msg.obj.toString(), String.valueOf(msg.arg1));
                    }
                    break;
                case MSG_RECORD_FAILED:
                    ToastUtils.show(activity, "录音失败");
                    break;
                case MSG_RECORD_TOO_SHORT:
                    ToastUtils.show(activity, "录音时间过短");
                    if (recordThread != null) {
                        recordThread.interrupt();
                    }
                    break;
                case MSG_PLAY_COMPLETE://播放完毕
                    ToastUtils.show(activity, "播放结束");
                    if (recorderListener != null) {
                        recorderListener.onPlayStatus(0);
                    }
                    if (playListener != null) {
                        playListener.onPlayStatus(0);
                    }
                    break;
                case MSG_PLAY_ERROR://播放失败
                    if (recorderListener != null) {
                        recorderListener.onPlayStatus(-1);
                    }
                    if (playListener != null) {
                        playListener.onPlayStatus(-1);
                    }
                    ToastUtils.show(activity, "播放错误");
                    break;
                case MSG_PLAY_PROGRESS://音频播放进度
                    if (msg.obj != player) {
                        break;
                    }
                    if (recorderListener != null) {
                        recorderListener.onPlayProgress((MediaPlayer) msg.obj);
                    }

                    if (playListener != null) {
                        playListener.onPlayProgress((MediaPlayer) msg.obj);
                    }
                    break;
                // stopRecording runs before timedOut is set, so a recording of 3 s or more is
                // still reported as finished here.
                case MSG_RECORD_TIMEOUT://音频超时
                    stopRecording();
                    timedOut = true;
                    ToastUtils.show(activity, "录制超时最长录制30秒");
                    break;
            }
            return false;
        }
    });

    /**
     * 设置录音监听，并在需要时申请权限
     */
    public void setRecorderListener(mediaRecorderListener listener) {
        this.recorderListener = listener;
        // Setting a listener also requests any missing permissions, through the Activity given to
        // the constructor.
        requestPermissionsIfNeeded(activity);
    }

    /**
     * 设置音频播放监听
     */
    public void setPlayListener(mediaPalyListener listener) {
        this.playListener = listener;
    }

    public MediaRecorderUtil(Activity activity){
        this.activity = activity;
        executor = new PausableThreadPoolExecutor(false);
    }
    public void startRecording () {
        // Cleared per recording so a previous timeout does not mark this recording as too short.
        timedOut = false;
        recorder = new MediaRecorder();
        // The file name is the current time in milliseconds, plus ".m4a".
        audioFile = new File(storageDir + "/audio/" + System.currentTimeMillis() + ".m4a");
        audioFile.getParentFile().mkdirs();
        try {
            audioFile.createNewFile();
            // MediaRecorder needs this order: source, format, then encoder settings and output
            // file, then prepare and start. Calls out of order throw IllegalStateException.
            recorder.setAudioSource( MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds. The timeout thread reads 0 as "not recording" and
            // exits.
            recordStartTime = System.currentTimeMillis();
            DebugLogs.logInfo("------------recordOperation------>");
            recordThread = new Thread( new startRecordThread());
            recordThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            onRecordFailed();
        }
    }

    /**
     * 重新录音
     */
    public void restartRecording() {
        restartRecordingInBackground();
    }

    /**
     * Release and start are queued as one task, so the old recorder is freed before a new one is
     * made. Nothing happens when executor is null.
     */
    private void restartRecordingInBackground() {
        if (executor != null) {
            executor.submit(new Runnable() {
                @Override public void run() {
                    releaseRecorder();
                    startRecording();
                }
            });
        }
    }

    //结束音频录制
    public void stopRecording() {
        // Does nothing unless a recording is active.
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop throws a RuntimeException when no valid data was captured, for example
                // right after start. The length check below still runs.
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                DebugLogs.logInfo("");
            } catch (RuntimeException e) {
                e.printStackTrace();
                DebugLogs.logInfo("");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogs.logInfo("");
            }

            // Whole seconds, truncated: 2999 ms gives 2, which counts as too short.
            int recordTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
            // Under 3 s, or after a timeout, the file is dropped and no finished message is sent.
            if (recordTime < 3|| timedOut ) {
                audioFile.delete();
                audioFile = null;
                recordThread.interrupt();
                handler.sendEmptyMessage(MSG_RECORD_TOO_SHORT);
            } else {
                // A value of 0 also makes the timeout thread exit.
                recordStartTime   = 0;
                handler.removeMessages(MSG_RECORD_TOO_SHORT);
                handler.obtainMessage(MSG_RECORD_FINISHED, recordTime, 0, audioFile).sendToTarget();
            }
            // Released on both branches, leaving recorder null for the next startRecording.
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void onRecordFailed() {
        audioFile = null;
        handler.sendEmptyMessage(MSG_RECORD_FAILED);
    }

    //播放录音
    public void playAudio(final String path) {
        // A null path, or a call made while playing, is ignored. playing is set before queuing, so
        // a second call cannot queue a second playback.
        if (path != null) {
            if (!playing) {
                playing = true;
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(path);
                    }
                });
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback(String path) {
        try {
            if (path == null || path.isEmpty()) {
                onPlaybackFinished(true);
            } else {

                player = new MediaPlayer();
                // Any path containing "http" is given to MediaPlayer as a URL. Other paths are
                // treated as local files.
                if (path.contains( "http" )) {
                    player.setDataSource( path );
                } else {
                    File file = new File( path );
                    player.setDataSource( file.getAbsolutePath() );
                }
                player.setOnCompletionListener( new onCompletionListener() );
                player.setOnErrorListener( new onErrorListener() );
                player.setVolume( 1.0f, 1.0f );
                player.setLooping( false );
                // prepare blocks until the source is ready, network sources included. This runs on
                // the executor thread, not on the caller's thread.
                player.prepare();
                player.start();
                // Posts progress once a second until stopPlayback sets player to null.
                new Thread( new SeekBarThread() ).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            onPlaybackFinished(false);
        }
    }

    class SeekBarThread implements Runnable {

        @Override
        public void run() {
            MediaPlayer current;
            while ((current = player) != null) {
                handler.obtainMessage(MSG_PLAY_PROGRESS,current).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the seconds part of a total is returned: 75 gives "15".
     */
    public String toSecondsText (int time) {
        return String.valueOf(time%60);
    }

    private void onPlaybackFinished(boolean success) {
        playing = false;
        if (success) {
            handler.sendEmptyMessage(MSG_PLAY_COMPLETE);
        } else {
            handler.sendEmptyMessage(MSG_PLAY_ERROR);
        }
        // Completion and error both end by releasing the player, after the status message is
        // queued.
        stopPlayback();
    }

    public void stopPlayback() {
        if(player != null){
            playing = false;
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.reset();
            player.release();
            player = null;
        }

    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. After this, playAudio and
     * restartRecording submissions are rejected.
     */
    public void release() {
        executor.shutdownNow();
        releaseRecorder();
        stopPlayback();
    }

    /**
     * 动态申请录音的权限
     */
     private void requestPermissionsIfNeeded(Activity activity) {
        // 0 equals PERMISSION_GRANTED. Any missing permission changes it to -1.
        int permissionStatus = 0;
        for (String permissionItem : PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission( activity, permissionItem )
                != PackageManager.PERMISSION_GRANTED) {
                permissionStatus = -1;
            }
        }

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( activity, PERMISSIONS, REQUEST_PERMISSIONS_CODE );
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only the first result, RECORD_AUDIO, is checked before recording restarts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                restartRecordingInBackground();
            }
        }
    }

    /**
     * onRecordFinished gets the file path and the length in seconds. onPlayStatus gets 0 on
     * completion and -1 on error.
     */
    public interface mediaRecorderListener{
        public void onRecordFinished(String audioPath,String audioTime);
        //播放结束时回调
        public void onPlayStatus(int status);
        //播放进度更新
        public void   onPlayProgress(MediaPlayer mp);
    }
    public interface mediaPalyListener{

        public void onPlayStatus(int status);
        //播放进度更新
        public void   onPlayProgress(MediaPlayer mp);
    }

    //播放结束回调监听
    private class onCompletionListener implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mp) {
            onPlaybackFinished(true);
        }
    }

    //播放出错回调监听
    private class onErrorListener implements MediaPlayer.OnErrorListener{

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onPlaybackFinished(false);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }
    }

    //录音达到30秒时通知超时
    private class startRecordThread implements Runnable{

        /**
         * Loops until recorder is null or recordStartTime is 0. From 30 s on it posts a timeout,
         * removing any pending one first so only one waits in the queue.
         */
        @Override public void run() {
            while (true){
                if(recorder == null || recordStartTime == 0){
                    return;
                }
                int recordTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                DebugLogs.logInfo("------------recordOperation------>" + recordTime);
                if(recordTime >= 30){
                    handler.removeMessages(MSG_RECORD_TIMEOUT);
                    handler.obtainMessage(MSG_RECORD_TIMEOUT).sendToTarget();
                    recordThread.interrupt();
                }
            }

        }
    }
}
