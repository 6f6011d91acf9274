package io.agora.rtc.mediaio;

/** Stand-in for Agora's frame consumer (not served): takes the frames of a custom source. */
public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
