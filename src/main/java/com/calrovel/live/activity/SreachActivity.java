/*
 * Searches for users and loads the results page by page into users, the list the adapter draws.
 * page records the last page that loaded. generation is raised by each new search, and each
 * request compares it against the value it captured so that replies from an older search are
 * dropped. Load-more reuses the keyword saved at search time.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.CpncernModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The home list's search: users found by nickname or id, a page at a time as the list scrolls to
 * its end; a tap opens the user's home page.
 */
public class SreachActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * The search input. It is read only when the search button is clicked.
     */
    private EditText keywords;
    private XRecyclerView results;
    private TextView empty;
    /**
     * The adapter's backing list. It is changed in place, and notifyDataSetChanged follows each
     * change.
     */
    private final List<CpncernModel> users = new ArrayList<>();
    /**
     * The keyword of the current search. Editing the box later does not change which keyword
     * load-more pages ask for.
     */
    private String searched;
    /**
     * The last page that loaded successfully. A failed page leaves it unchanged.
     */
    private int page;
    /**
     * Counts searches. A reply whose captured value differs from this one is discarded.
     */
    private int generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sreach);
        keywords = findViewById(R.id.et_search);
        results = findViewById(R.id.recyclerview);
        empty = findViewById(R.id.tv_empty);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        results.setLayoutManager(new LinearLayoutManager(this));
        // With pull-to-refresh off, scrolling to the end is the only way to start another request.
        results.setPullRefreshEnabled(false);
        results.setLoadingListener(this);
        CommonAdapter<CpncernModel> adapter = new CommonAdapter<CpncernModel>(this, R.layout.item_search_user, users) {
            @Override
            protected void convert(ViewHolder holder, CpncernModel user, int position) {
                holder.setText(R.id.nickname, user.getNickname());
                // Shows the user's id through a formatted string resource.
                holder.setText(R.id.content, getString(R.string.b_lists_user_id, user.getUid()));
                Glide.with(mContext).load(user.getAvatar()).placeholder(R.drawable.defult_crop)
                        .error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(mContext))
                        .into((ImageView) holder.getView(R.id.headImg));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list's first row is its refresh header.
                Intent intent = new Intent(mContext, FollewOrFansActivity.class);
                // Tapping the first user arrives as position 1 and reads users.get(0). The uid
                // goes to FollewOrFansActivity as the "userinfo" extra.
                intent.putExtra("userinfo", users.get(position - 1).getUid());
                startActivity(intent);
            }
        });
        results.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            searched = keywords.getText().toString().trim();
            if (searched.isEmpty()) {
                ToastUtils.show(this, getString(R.string.b_lists_search_hint));
                return;
            }
            // The counter is raised before the list is cleared, so a page from the previous search
            // that arrives late is dropped and cannot mix in.
            generation++;
            users.clear();
            results.getAdapter().notifyDataSetChanged();
            // A new search always starts again at page 1.
            load(1);
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that succeeded. After a failure, the same page is
        // requested again.
        load(page + 1);
    }

    private void load(final int wanted) {
        // Captures the search this request belongs to.
        final int asked = generation;
        httpAction.searchKeywords(AppConfig.searchUrl, App.user.uid, App.user.token, searched, wanted, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String json) {
                // Runs before the stale check, so the loading footer stops even when the reply is
                // discarded.
                results.loadMoreComplete();
                if (asked != generation) {
                    return;
                }
                CommonListResult<CpncernModel> found = JsonUtil.getInstance().fromJson(json,
                        new TypeToken<CommonListResult<CpncernModel>>() {}.getType());
                if (found == null || !HttpFunction.isSuccessCode(found.code)) {
                    ToastUtils.show(mContext, found == null ? getString(R.string.b_lists_net_error) : found.message);
                    return;
                }
                // page moves only on success. For example, if page 2 loaded and load(3) fails,
                // page stays 2 and the next scroll asks for 3 again.
                page = wanted;
                users.addAll(found.data);
                // An empty page turns load-more off, which ends the paging for this search.
                results.setLoadingMoreEnabled(!found.data.isEmpty());
                results.getAdapter().notifyDataSetChanged();
                // The empty text appears only when the search found nobody at all.
                empty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                // Stops the footer for stale failures too, but only the current search shows the
                // error toast.
                results.loadMoreComplete();
                if (asked != generation) {
                    return;
                }
                ToastUtils.show(mContext, getString(R.string.b_lists_net_error));
            }
        });
    }
}
