/*
 * Keeps a list of room managers in step with the server. The request made at view creation and
 * every removal from a row both answer through reply(MSG_LIST). doHandler then replaces the whole
 * list with what the reply holds, so after a removal the screen shows the server's list rather
 * than a local edit.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;
import com.calrovel.live.adapter.ManagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers of the user's room (AppConfig.myManagerGroupUrl); a row's button takes that manager
 * off, and the list as it then stands shows.
 */
public class LiveRoomManagerFragment extends BaseFragment implements AdapterCallBack {
    private static final int MSG_LIST = 1;

    /**
     * Shared by reference with ManagerAdapter, so it is refilled in place and never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    private final List<MangerModel> managers = new ArrayList<>();
    private ManagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_room_manager, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ManagerAdapter(getContext(), R.layout.item_room_manager, managers, this);
        list.setAdapter(adapter);
        HttpAction.getInstance().manageAdmin(AppConfig.myManagerGroupUrl, App.user.uid, App.user.token, 3, "", 1, reply(MSG_LIST));
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click routed here closes the host activity; onCreateView wires the back button to
        // it.
        getActivity().finish();
    }

    @Override
    public void onUidClick(String uid) {
        // Same call as the initial load, but it passes 2 and the row's uid where the load passes 3
        // and an empty string.
        HttpAction.getInstance().manageAdmin(AppConfig.myManagerGroupUrl, App.user.uid, App.user.token, 2, uid, 1, reply(MSG_LIST));
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // When succeeded(msg) returns null, the current rows stay as they are. A success whose
        // data list is empty empties the screen.
        if (succeeded(msg) != null) {
            CommonListResult<MangerModel> list = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonListResult<MangerModel>>() {
                    }.getType());
            managers.clear();
            managers.addAll(list.data);
            adapter.notifyDataSetChanged();
        }
    }
}
