package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for Tencent LiteAV's video view (a renderer this build does not have): an empty
 * frame where the player or the camera preview would draw.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
