/*
 * Turns progress reports, which arrive on the thread writing the request body, into
 * onProgressUpdate calls on the main thread. It does this by sending each report as a message to a
 * handler on the main looper.
 */
package com.telmevik.web.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class UIProgressRequestListener implements ProgressRequestListener {

    /**
     * The handler holds this listener only weakly, so once the listener is collected, pending
     * updates are dropped.
     */
    private final Handler uiHandler = new UIHandler(Looper.getMainLooper(), this);

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
        // Message.obtain reuses pooled messages instead of allocating a new one for each chunk.
        Message message = Message.obtain();
        message.obj = new ProgressModel(bytesWritten, contentLength, done);
        // what 1 is the only code that handleMessage acts on.
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    public abstract void onProgressUpdate(long bytesWritten, long contentLength, boolean done);

    /**
     * UI handler.
     * Receive the information of the upload and notify the main
     * thread to update the progress
     */
    private static class UIHandler extends Handler {
        private final WeakReference<UIProgressRequestListener> listenerRef;

        public UIHandler(Looper looper, UIProgressRequestListener listener) {
            super(looper);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Null when the listener has been garbage collected; the message is then
                    // ignored.
                    UIProgressRequestListener listener = listenerRef.get();
                    if (null != listener) {
                        ProgressModel model = (ProgressModel) msg.obj;
                        listener.onProgressUpdate(model.getCurrentBytes(), model.getContentLength(), model.isDone());
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
