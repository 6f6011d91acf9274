/*
 * Queues transfer notices like any lane manager and also makes each added lane tappable. A tap
 * reads the lane's current notice and hands its room to the DanmuOnClick passed in.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AlltransferModel;

/**
 * The queue of the transfer notices of all rooms; a tapped notice's room goes to the listener.
 */
public class DanmakuActionManagercs extends DanmuManager<AlltransferModel> {
    /**
     * Called only for a tapped notice that has a room.
     */
    private final DanmuOnClick onClick;

    public DanmakuActionManagercs(DanmuOnClick onClick) {
        this.onClick = onClick;
    }

    public void addTransfer(AlltransferModel item) {
        add(item);
    }

    @Override
    public void addChannel(final DanmuChannel<AlltransferModel> channel) {
        super.addChannel(channel);
        // The listener is set on the whole lane and reads the lane's item at tap time, so it
        // follows whichever notice is passing.
        channel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                AlltransferModel item = channel.getItem();
                // A tap on a free lane gives a null item and does nothing.
                if (item != null && item.getRoom() != null) {
                    onClick.onRoomSwitch(item.getRoom());
                }
            }
        });
    }
}
