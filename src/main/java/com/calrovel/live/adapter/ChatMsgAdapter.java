/*
 * Renders the room's chat lines into a ListView, reusing convert views, and builds each line as
 * HTML for RichText. A normal line is the escaped nickname in yellow followed by the escaped text;
 * a system line (userAction 10) is the text alone. Tapping a row reports its sender's userId
 * through the callback when both exist.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.view.RichText;

import java.util.List;

/**
 * The room's chat lines: the sender's name and the text (emotions shown as pictures), system
 * lines (type 10) as they are. Tapping a line names its sender.
 */
public class ChatMsgAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<ChatLineModel> lines;
    private final AdapterCallBack callBack;

    public ChatMsgAdapter(Context context, int layoutId, List<ChatLineModel> lines, AdapterCallBack callBack) {
        this.context = context;
        this.layoutId = layoutId;
        this.lines = lines;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public ChatLineModel getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ChatLineModel line = getItem(position);
        // Both fields are HTML-escaped so a user's "<" or "&" shows as typed instead of becoming
        // markup around the font tag; a null field reads as empty.
        String text = TextUtils.htmlEncode(line.normal_Msg == null ? "" : line.normal_Msg);
        String name = TextUtils.htmlEncode(line.nickName == null ? "" : line.nickName);
        ((RichText) row.findViewById(R.id.tv_chat_line)).setRichText(line.userAction == 10 ? text
                : "<font color='#FFD800'>" + name + "</font> " + text);
        // A new listener is set on every bind, since a reused row would otherwise report the
        // previous line's sender.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lines with no userId do nothing when tapped, and neither does any line when no
                // callback was given.
                if (callBack != null && !TextUtils.isEmpty(line.userId)) {
                    callBack.onUidClick(line.userId);
                }
            }
        });
        return row;
    }
}
