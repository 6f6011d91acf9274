package com.calrovel.live.peiliao.PeiLiaoRoomInterface;

public interface PeiLiaoViewerInterface {

    void onRefresh();

    void onEnterRoom();

    void onLeaveRoom();

    void onHostStatusChanged(boolean status,String msg);

}
