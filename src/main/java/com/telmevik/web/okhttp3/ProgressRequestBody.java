/*
 * Wraps another request body so that each chunk written to the network is counted and reported to
 * a ProgressRequestListener. The content type and length come from the wrapped body.
 */
package com.telmevik.web.okhttp3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a body written again (a retry) goes to the new
        // sink and counts its bytes from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through the counting sink, so the final
        // callback with done fires before writeTo returns.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write; if it is 0, it is fetched again on
                // every later write.
                if (totalBytes == 0) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;

                // Runs on the thread that writes the body. For example, a 3000-byte body written
                // as 2048 and then 952 bytes reports (2048, 3000, false) and then (3000, 3000,
                // true); with a length of -1, done is never true.
                progressListener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
