/*
 * Lists the users the current user follows and turns a tap into a private chat. The query is sent
 * when the view is created, and its reply, tagged MSG_LIST, reaches doHandler, which swaps the
 * contents of follows. A tap copies the row's uid, nickname and avatar into a
 * PrivateChatListModel, hands it to FragmentTransparentActivtiy and then closes this screen.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.MessageFollowAdapter2;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.CpncernModel;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the user follows (AppConfig.myConcernUrl), to start a private chat with: the one
 * tapped opens the chat with that user.
 */
public class NewMyConcernFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {
    private static final int MSG_LIST = 1;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place; reassigning it
     * would leave the adapter on stale rows.
     */
    private final List<CpncernModel> follows = new ArrayList<>();
    private MessageFollowAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_my_concern, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageFollowAdapter2(getContext(), R.layout.item_private_follow, follows);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        HttpAction.getInstance().queryPerson(AppConfig.myConcernUrl, App.user.uid, App.user.uid, App.user.token, 1, reply(MSG_LIST));
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click on a view wired to this fragment finishes the activity; here that view is the
        // back button.
        getActivity().finish();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes follows directly, so it must come from this adapter's current data.
        CpncernModel follow = follows.get(position);
        PrivateChatListModel chat = new PrivateChatListModel();
        chat.setPeer(follow.getUid());
        chat.setUserName(follow.getNickname());
        chat.setFaceUrl(follow.getAvatar());
        Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
        // The activity receives FullScreenChatFragment under FRAGMENTNAME and the chat model under
        // the key position, which holds a model rather than an index.
        intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
        intent.putExtra("position", chat);
        startActivity(intent);
        // Finishing after startActivity closes this list once the chat has been launched.
        getActivity().finish();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // When succeeded(msg) returns null, the rows shown stay unchanged; otherwise the parsed
        // data replaces them all.
        if (succeeded(msg) != null) {
            CommonListResult<CpncernModel> list = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonListResult<CpncernModel>>() {
                    }.getType());
            follows.clear();
            follows.addAll(list.data);
            adapter.notifyDataSetChanged();
        }
    }
}
