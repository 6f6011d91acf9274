/*
 * Wraps a picture chat message for the private-chat list. One constructor wraps a received
 * TIMMessage, and the other builds a new message from a local file path. showMessage draws the
 * picture into the bubble from the first element's path and then shows the send status.
 */
package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;

/**
 * A picture message.
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        // Wraps an existing message and assumes its first element is a TIMImageElem, as
        // showMessage casts it.
        timMessage = message;
    }

    /** A new message of the picture file; isOri asks to send the file as it is (always done here). */
    public ImageMessage(String path, boolean isOri) {
        timMessage = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        timMessage.addElement(elem);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        // Empties the bubble first, so a reused row does not keep views from another message.
        clearView(holder);
        ImageView image = new ImageView(context);
        // A 120dp square in pixels. At density 2.0 the image is 240×240 px, and at 3.0 it is
        // 360×360 px.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads from the element's local path, so only a picture present on this device shows. The
        // placeholder appears while loading.
        Glide.with(context).load(new File(((TIMImageElem) timMessage.getElement(0)).getPath()))
                .placeholder(R.drawable.default_square_middle).into(image);
        getBubbleView(holder).addView(image);
        showStatus(holder);
    }
}
