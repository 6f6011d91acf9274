/*
 * Reads the rooms passed under the "roomList" argument into a list of anchor uids and a header
 * that names them. It then fills the text box with a random stored accost line. On submit it sends
 * the box's trimmed text as a one-to-one IM text message to each collected uid, and closes the
 * screen.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.db.CacheAccostManager;
import com.calrovel.live.db.model.AccostDBModel;
import com.calrovel.live.fragment.privateChat.TextMessage;
import com.calrovel.live.model.LiveModel;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Strikes up a talk with the anchors of the home list ("roomList"): one of the day's accost lines
 * (or the user's own words) goes to each of them as a private message.
 */
public class AccostFragment extends BaseFragment {
    /**
     * Host uids in room order. onClick sends one message per entry, so a host listed in two rooms
     * gets two messages.
     */
    private final List<String> anchors = new ArrayList<>();
    private EditText etContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accost, container, false);
        List<String> names = new ArrayList<>();
        // With no arguments bundle or no "roomList" key, both lists stay empty. The header then
        // names no one, and submit stops at the no-anchor toast.
        Object rooms = arguments == null ? null : arguments.getSerializable("roomList");
        if (rooms != null) {
            for (LiveModel room : (List<LiveModel>) rooms) {
                anchors.add(room.getHost().getUid());
                names.add(room.getHost().getUsername());
            }
        }
        ((TextView) view.findViewById(R.id.tv_anchors)).setText(getString(R.string.b_accost_to, TextUtils.join("、", names)));
        etContent = view.findViewById(R.id.et_content);
        List<AccostDBModel> lines = CacheAccostManager.getInstance().loadAll();
        if (!lines.isEmpty()) {
            // Picks one stored line at random; with 5 lines, nextInt(5) gives an index from 0 to
            // 4. With no lines stored, the box stays empty for the user to type in.
            etContent.setText(lines.get(new Random().nextInt(lines.size())).content);
        }
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String content = etContent.getText().toString().trim();
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (content.isEmpty()) {
            showToast2(getString(R.string.b_accost_empty));
        } else if (anchors.isEmpty()) {
            showToast2(getString(R.string.b_accost_no_anchor));
        } else {
            for (String anchor : anchors) {
                // Opens a C2C conversation keyed by the anchor's uid. Each send is asynchronous,
                // and a failure shows only as the toast in onError.
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, anchor)
                        .sendMessage(new TextMessage(content).getTimMessage(), new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                showToast2(desc);
                            }

                            @Override
                            public void onSuccess(TIMMessage message) {
                            }
                        });
            }
            // Counts the messages handed to the IM SDK, and is shown before any callback answers.
            // With 3 anchors it reports 3 even if a send later fails.
            showToast2(getString(R.string.b_accost_sent, anchors.size()));
            getActivity().finish();
        }
    }
}
