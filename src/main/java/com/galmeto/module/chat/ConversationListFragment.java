/*
 * Lists the IM's one-to-one conversations as plain text rows, each with the peer, its unread count
 * and the text of its last message. onCreateView builds the list and its adapter and fills it
 * once. refresh rebuilds every row from the IM conversation list and can be called again from
 * outside when messages arrive. Group and other conversation types are skipped.
 */
package com.galmeto.module.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.im.MessageReceiver;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.pince.json.JsonUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;

/**
 * The private conversations: the peer, its unread count and the last message of each.
 */
public class ConversationListFragment extends Fragment {
    /**
     * Null until the view is created; refresh checks it, so a call made earlier does nothing.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ListView list = view.findViewById(R.id.lvConversations);
        // The empty view shows when no C2C conversation is listed.
        list.setEmptyView(view.findViewById(R.id.tvNoConversation));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        refresh();
        return view;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Rows are rebuilt from scratch each time, so a conversation that is gone from the IM list
        // leaves the screen too.
        adapter.clear();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getType() != TIMConversationType.C2C) {
                continue;
            }
            IMMessage last = MessageReceiver.parse(c.getLastMsg());
            // The last message is parsed into an IMMessage and its data read as a ChatLineModel;
            // if either step gives null, or the line has no msg, the text part is empty.
            ChatLineModel line = last == null ? null : JsonUtil.fromJson(last.getData(), ChatLineModel.class);
            // Example: 3 unread gives "peer (3): hello"; with 0 unread the bracket is left out,
            // giving "peer: hello".
            String unread = c.getUnreadMessageNum() > 0 ? " (" + c.getUnreadMessageNum() + ")" : "";
            adapter.add(c.getPeer() + unread + ": " + (line == null || line.msg == null ? "" : line.msg));
        }
    }
}
