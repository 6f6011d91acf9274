/*
 * Builds a dialog over an empty list adapter, and at the same time requests the room tasks from
 * AppConfig.roomTaskUrl. When the reply parses with a success code, the daily tasks and then the
 * once-only tasks are appended as rows.
 */
package com.calrovel.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.DailyTasksModel;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's room tasks and whether each is done.
 */
public class DailyTasksFragment extends DialogFragment {
    private ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        HttpAction.getInstance().queryTag(AppConfig.roomTaskUrl, App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                final DailyTasksModel model = JsonUtil.getInstance().fromJson(response, DailyTasksModel.class);
                // Skips a reply that doesn't parse, that has a failing code, or that arrives after
                // the fragment has lost its activity.
                if (model != null && HttpFunction.isSuccessCode(model.getCode()) && getActivity() != null) {
                    // The adapter feeds the dialog's list, so the rows are added on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            add(model.getData().getDailyTask());
                            add(model.getData().getOnceTask());
                        }
                    });
                }
            }
        });
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_daily_tasks).setAdapter(adapter, null).create();
    }

    private void add(List<DailyTasksModel.DataBean.DailyTaskBean> tasks) {
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            // Status 0 shows the bare description. Any other status appends a check mark, giving
            // "desc ✓".
            adapter.add(tasks.get(i).getDesc() + (tasks.get(i).getStatus() == 0 ? "" : " ✓"));
        }
    }
}
