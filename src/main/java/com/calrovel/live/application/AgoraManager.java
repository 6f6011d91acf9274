package com.calrovel.live.application;

import com.calrovel.live.beauty.RtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * The paid call's RTC side: one engine, the channel the user is in, the custom video source fed
 * from the camera, and the call screens told of the engine's events.
 */
public class AgoraManager {
    private static final AgoraManager INSTANCE = new AgoraManager();
    private final RtcEngine rtcEngine = new RtcEngine();
    private final EngineConfig engineConfig = new EngineConfig();
    private final EventHandler eventHandler = new EventHandler();
    private final WorkerThread workerThread = new WorkerThread();

    public static AgoraManager getInstance() {
        return INSTANCE;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public WorkerThread getWorkerThread() {
        return workerThread;
    }

    /** The channel the user is in (null when none) and the user's id in it. */
    public static class EngineConfig {
        public String mChannel;
        public int mUid;
    }

    /** The call screens that hear the engine. */
    public static class EventHandler {
        final List<RtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();

        public void addHandler(RtcEngineEventHandler handler) {
            handlers.add(handler);
        }

        public void removeHandler(RtcEngineEventHandler handler) {
            handlers.remove(handler);
        }
    }

    /** Joins and leaves channels and runs the custom video source while in one. */
    public class WorkerThread {
        private IVideoSource videoSource;

        public void joinChannel(String channel, int uid) {
            engineConfig.mChannel = channel;
            engineConfig.mUid = uid;
            if (videoSource != null) {
                videoSource.onStart();
            }
            for (RtcEngineEventHandler handler : eventHandler.handlers) {
                handler.onJoinChannelSuccess(channel, uid, 0);
            }
        }

        public void leaveChannel(String channel) {
            if (channel != null && channel.equals(engineConfig.mChannel)) {
                engineConfig.mChannel = null;
                if (videoSource != null) {
                    videoSource.onStop();
                }
            }
        }

        public void setVideoSource(IVideoSource source) {
            if (videoSource != null) {
                videoSource.onDispose();
            }
            videoSource = source;
            source.onInitialize(new IVideoFrameConsumer() {
                @Override
                public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
                }
            });
            if (engineConfig.mChannel != null) {
                source.onStart();
            }
        }
    }
}
