package com.calrovel.live.utils.Handler;

import android.os.Message;

/**
 * Handles the messages of its {@link CommonHandler}.
 */
public interface CommonDoHandler {
    void doHandler(Message msg);
}
