/*
 * Shows the chest icon in a bare ImageView whose visibility follows the stored page url. setData
 * may arrive before or after the view exists. A tap opens the url in WebActivity under the chest
 * title.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.WebTransportModel;

/**
 * The room's treasure chest: shown when the room has a chest page, which a tap opens.
 */
public class ChestFragment extends Fragment {
    private ImageView chest;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chest = new ImageView(getContext());
        chest.setImageResource(R.drawable.icon_chest);
        // Applies a url that setData gave before the view was built. Without a url, the icon is
        // gone.
        chest.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        chest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTransportModel model = new WebTransportModel();
                // The url is read at tap time, so the one from the latest setData is opened.
                model.url = url;
                model.title = getString(R.string.title_chest);
                WebActivity.startWebActivity(getContext(), model);
            }
        });
        return chest;
    }

    public void setData(String wapUrl, LiveModel room) {
        url = wapUrl;
        // Before onCreateView, chest is null; the url is kept for when the view is built.
        if (chest != null) {
            chest.setVisibility(TextUtils.isEmpty(wapUrl) ? View.GONE : View.VISIBLE);
        }
    }
}
