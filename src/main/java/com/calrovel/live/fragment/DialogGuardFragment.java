/*
 * Builds an AlertDialog from three fragment arguments: the message is the guard tag, and the
 * positive button packs a page url, a title, the viewer uid and the host uid into a
 * WebTransportModel for GuardWebActivity. The negative button has no listener, so it only
 * dismisses the dialog.
 */
package com.calrovel.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.calrovel.live.R;
import com.calrovel.live.activity.GuardWebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.WebTransportModel;

/**
 * The viewer's guard of the anchor: its tag, or none; a tap on buy opens the guard page of the
 * anchor ("LiveModel", "guard" and "EntenModel" arguments).
 */
public class DialogGuardFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read once, when the dialog is built. The locals are final so the click
        // listener can capture them, and room must have a host by the time of the click.
        final LiveModel room = (LiveModel) getArguments().getSerializable("LiveModel");
        final EntenModel enter = (EntenModel) getArguments().getSerializable("EntenModel");
        String tag = getArguments().getString("guard");
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_guard)
                .setMessage(TextUtils.isEmpty(tag) ? getString(R.string.guard_none) : tag)
                .setPositiveButton(R.string.guard_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebTransportModel model = new WebTransportModel();
                        // If there is no entering model or it has no anchor guard, the suffix is
                        // empty and the url is AppConfig.baseUrl alone. Otherwise the guard page
                        // path is appended with no separator added.
                        model.url = AppConfig.baseUrl + (enter == null || enter.getAnchorGuard() == null ? ""
                                : enter.getAnchorGuard().getGuardPage());
                        model.title = getString(R.string.choice_of_recharge);
                        model.uid = App.user.uid;
                        model.auid = room.getHost().getUid();
                        GuardWebActivity.start(getActivity(), model);
                    }
                })
                .setNegativeButton(R.string.dialog_btn_cancel, null).create();
    }
}
