/*
 * Holds the room id and the selected GirlInfoModel.DataBean for the viewer side; the room id
 * starts empty and the DataBean stays null until set.
 */
package com.calrovel.live.peiliao.model;

public class PeiLiaoViewerModel {
    private String roomId = "";
    private GirlInfoModel.DataBean girlInfoModel;

    public GirlInfoModel.DataBean getGirlInfoModel() {
        return girlInfoModel;
    }

    public void setGirlInfoModel(GirlInfoModel.DataBean girlInfoModel) {
        this.girlInfoModel = girlInfoModel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
