package com.calrovel.live.peiliao.viewFeature;

public interface ChatRoomViewInterface {
}
