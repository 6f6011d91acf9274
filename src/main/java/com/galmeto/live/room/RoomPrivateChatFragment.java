/*
 * Shows a dialog that embeds a conversation list fragment for one room inside its layout.
 * `newInstance` puts the room id into the arguments. `init` reads it back, gets an
 * `IConversationProvider` from the router, and adds the fragment that provider returns into the
 * `fmChatRoot` container through the child fragment manager. When the dialog is dismissed, the
 * same provider is asked to refresh messages before the normal dismissal runs. Click handling only
 * wraps the instrumentation enter and exit calls.
 */
package com.galmeto.live.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pince.prouter.PRouter;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.live.R;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class RoomPrivateChatFragment extends BaseDialogFragment implements View.OnClickListener {

    private FrameLayout chatRoot;

    View rootView;
    String roomId;

    /**
     * This is the expected way to build the dialog, because `init` reads `"roomId"` back from the
     * arguments; an instance built with the plain constructor has no arguments, and `init` would
     * fail on `getArguments()`.
     */
    public static RoomPrivateChatFragment newInstance(String roomId) {
        RoomPrivateChatFragment fragment = new RoomPrivateChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_room_private;
    }

    @Override
    public void init() {
        roomId = getArguments().getString("roomId");
        // `init` depends on the layout already being inflated, since the container is looked up
        // from `getView()`.
        rootView = getView();
        chatRoot = rootView.findViewById(R.id.fmChatRoot);
        IConversationProvider conversationProvider =
                (IConversationProvider) PRouter.getProvider("/message/conversation_fragment");
        // The room id is handed to the provider, which decides which conversations the returned
        // fragment lists.
        Fragment conversationListFragment = conversationProvider.requestConverListFragment(roomId);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The add is recorded on the child back stack under an empty name.
        transaction.addToBackStack("");
        transaction.add(R.id.fmChatRoot, conversationListFragment).show(conversationListFragment);
        // Committing with state loss allowed means the add goes through even after the host state
        // was saved, but in that case it may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // This is the same router path used in `init`, so the refresh goes to the same provider
        // that supplied the list fragment.
        IConversationProvider conversationProvider =
                (IConversationProvider) PRouter.getProvider("/message/conversation_fragment");
        conversationProvider.refreshMessage();

        // The refresh is requested before the base class handles the dismissal.
        super.onDismiss(dialog);
    }
}
