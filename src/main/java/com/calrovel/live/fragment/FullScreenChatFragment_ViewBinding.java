/*
 * Finds each view of the full-screen chat fragment's layout by id, checks its type, and stores it
 * in the matching field of the fragment. The views are cleared again by unbind. The constructor
 * needs a source view that already contains every listed id. unbind works once: a second call
 * throws IllegalStateException because target has already been set to null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.fragment.privateChat.ChatInput;
import com.calrovel.live.fragment.privateChat.VoiceSendingView;

public class FullScreenChatFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields are filled; unbind sets it to null, and that null marks the
     * bindings as released.
     */
    private FullScreenChatFragment target;

    @UiThread
    public FullScreenChatFragment_ViewBinding(FullScreenChatFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not of
        // the given class, and it names the quoted field in the error message. A layout change
        // that drops or retypes one of these views therefore fails here.
        target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_chat_title, "field 'tvHomeTitle'", TextView.class);
        target.tvRoomtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvRoomtitle'", TextView.class);
        target.ivHomeBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivHomeBack'", ImageView.class);
        target.ivRoomBack  =Utils.findRequiredViewAsType(source, R.id.iv_room_back, "field 'ivRoomBack'", ImageView.class);
        target.tvHomeMore = Utils.findRequiredViewAsType(source, R.id.tv_full_chat_more, "field 'tvHomeMore'", TextView.class);
        target.tvRoomClose =Utils.findRequiredViewAsType(source, R.id.iv_room_close, "field 'tvRoomClose'", ImageView.class);
        target.listViewChat = Utils.findRequiredViewAsType(source, R.id.rv_full_chat, "field 'listViewChat'", ListView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
        target.voiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSendingView'", VoiceSendingView.class);
        target.rlHeadHome = Utils.findRequiredViewAsType(source, R.id.rl_head_root, "field 'rlHeadHome'", RelativeLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        // Bound with findRequiredView and no class argument, so only the id's presence is checked
        // and the field is typed as a plain View.
        target.vHeadLiveRoom =Utils.findRequiredView(source, R.id.head_live_room, "field 'vHeadLiveRoom'");
       target.llChatRootView= Utils.findRequiredViewAsType(source, R.id.ll_chat_root_view, "field 'llChatRootView'", RelativeLayout.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenChatFragment target = this.target;
        // A second unbind reaches this line with target already null, so it throws instead of
        // silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is set to null before the fields are cleared, so the state check above fails on
        // any later call even if clearing is interrupted.
        this.target = null;

        // Every field set in the constructor is set to null here, so the fragment keeps no views
        // after its view is destroyed. A field added to the constructor needs a matching line
        // here.
        target.tvHomeTitle = null;
        target.tvRoomtitle=null;
        target.ivHomeBack = null;
        target.ivRoomBack=null;
        target.tvHomeMore = null;
        target.tvRoomClose=null;
        target.listViewChat = null;
        target.input = null;
        target.voiceSendingView = null;
        target.rlHeadHome = null;
        target.llRoot = null;
        target.vHeadLiveRoom=null;
        target.llChatRootView=null;

    }
}
