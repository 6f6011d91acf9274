package io.agora.rtc.mediaio;

/** Stand-in for Agora's media I/O constants (not served). */
public class MediaIO {
    /**
     * The SDK's enum also has BYTE_BUFFER and TEXTURE, but only BYTE_ARRAY is here.
     */
    public enum BufferType {
        BYTE_ARRAY(1);
        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        NV21(3);
        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
