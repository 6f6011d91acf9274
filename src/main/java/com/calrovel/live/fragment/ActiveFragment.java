/*
 * Requests the activity list from AppConfig.activeColumnUrl with the user's uid and token; the
 * reply reaches doHandler under MSG_LIST. doHandler parses it into BannerModel entries and shows
 * their titles. A tapped row opens that entry's href in WebActivity, titled with its title; the
 * back button closes the screen.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity column (AppConfig.activeColumnUrl): the activities by title; one tapped opens its
 * page.
 */
public class ActiveFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Tag for the list reply, the only request this screen makes.
     */
    private static final int MSG_LIST = 1;

    /**
     * Kept in step with the adapter's titles: row n of the list is entry n here, which onItemClick
     * relies on.
     */
    private final List<BannerModel> activities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        ListView list = view.findViewById(R.id.list_active);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        HttpAction.getInstance().queryStatus(AppConfig.activeColumnUrl, App.user.uid, App.user.token, reply(MSG_LIST));
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button is the only view registered with this listener, so any click here closes
        // the screen.
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebTransportModel page = new WebTransportModel();
        page.url = activities.get(position).getHref();
        page.title = activities.get(position).getTitle();
        WebActivity.startWebActivity(getContext(), page);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (succeeded(msg) != null) {
            CommonListResult<BannerModel> list = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonListResult<BannerModel>>() {
                    }.getType());
            // The list is replaced whole rather than appended, so a repeated reply adds no
            // duplicate rows. The adapter is refilled in the same order.
            activities.clear();
            activities.addAll(list.data);
            adapter.clear();
            for (BannerModel activity : activities) {
                adapter.add(activity.getTitle());
            }
        }
    }
}
