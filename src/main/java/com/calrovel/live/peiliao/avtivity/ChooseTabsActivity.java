/*
 * Lets the user pick one or two tags from a list fetched from the server and returns the choice to
 * the caller. onCreate starts the queryChannel request. On a reply with code 200 the list is
 * stored in tabs and a message goes to uiHandler, and doHandler then fills the TagFlowLayout from
 * tabs. The selection listener keeps selectedPositions, the counter text and the save button in
 * step. onClick turns the selected positions into parallel name and id arrays and puts them into
 * the result Intent.
 */
package com.calrovel.live.peiliao.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.peiliao.model.TabModel;
import com.calrovel.live.peiliao.view.FlowLayout;
import com.calrovel.live.peiliao.view.TagAdapter;
import com.calrovel.live.peiliao.view.TagFlowLayout;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import flyn.Eyes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseTabsActivity extends BaseActivity {
    private String[] tabNames;
    private String[] tabIds;
    /**
     * Positions into tabs, as last reported by the flow layout; null until the first selection
     * change.
     */
    private Set<Integer> selectedPositions;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_choose_num)
    TextView mTvChooseNum;
    @BindView(R.id.save)
    TextView mTvSave;
    @BindView(R.id.btn_back)
    ImageView mBackImg;


    private LayoutInflater inflater;
     /**
      * Starts empty, so the adapter and onClick have a list to use before the request answers; the
      * server's list replaces it whole.
      */
     private List<TabModel.DataBean> tabs=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tab);
        Eyes.setStatusBarColor(this, Color.WHITE);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        mBackImg.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        // Save starts disabled and becomes clickable only once a tag is selected. This call must
        // come after setOnClickListener, because setting a listener makes a view clickable again.
        mTvSave.setClickable(false);

        //标签请求接口
        HttpAction.getInstance().queryChannel(new HttpBusinessCallback() {
            @Override
            public void onFailure(Map<String, ?> errorData) {
                super.onFailure(errorData);
            }

            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);
                TabModel tabModel = JsonUtil.getInstance().fromJson(resultStr, TabModel.class);
                // A failed parse gives null, and any code other than 200 is ignored; either way
                // tabs and the flow layout stay unchanged.
                if(tabModel!=null&&tabModel.getCode()==200){
                    tabs=tabModel.getData();
                    uiHandler.obtainMessage(261).sendToTarget();
                }
            }
        });
        // The limit of 2 matches the "(n/2)" counter set in the listener below.
        mFlowLayout.setMaxSelectCount(2);
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectedPositions = selectPosSet;
                // Example: selecting two tags gives size 2, which shows "(2/2)" and makes save red
                // and clickable. Clearing both gives "(0/2)" and a grey, unclickable save button.
                int size = selectPosSet.size();
                if (size == 0) {
                    mTvChooseNum.setText("(0/2)");
                } else if (size == 1) {
                    mTvChooseNum.setText("(1/2)");
                } else {
                    mTvChooseNum.setText("(2/2)");
                }
                if (size > 0) {
                    mTvSave.setClickable(true);
                    mTvSave.setTextColor(Color.parseColor("#fe300b"));
                } else {
                    mTvSave.setClickable(false);
                    mTvSave.setTextColor(Color.parseColor("#bababa"));
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                // tabNames and tabIds are rebuilt only when a selection exists. Otherwise they
                // keep their current values, null if never set, and those values go into the
                // result.
                if (selectedPositions != null&&tabs!=null) {
                    tabNames = new String[selectedPositions.size()];
                    tabIds = new String[selectedPositions.size()];
                    int i = 0;
                    // Each position indexes into tabs, so the name and id at the same array index
                    // belong to the same tag.
                    for (int position : selectedPositions) {
                        tabNames[i] = tabs.get(position).getName();
                        tabIds[i]=tabs.get(position).getId();
                        i++;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("tab_name_array", tabNames);
                intent.putExtra("tab_id_array", tabIds);
                // The caller reads the two arrays under the keys tab_name_array and tab_id_array.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;

        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);

            // The adapter is built from whatever tabs holds at this moment; msg itself is not
            // inspected.
            mFlowLayout.setAdapter(new TagAdapter<TabModel.DataBean>(tabs) {
                @Override
                public View getView(FlowLayout parent, int position, TabModel.DataBean s) {
                    // Inflating with the flow layout as parent but attachToRoot false gives the
                    // item matching layout params without adding it; the flow layout adds the
                    // returned view itself.
                    TextView tv = (TextView) inflater.inflate(R.layout.item_flow_tab,
                            mFlowLayout, false);

                    tv.setText(s.getName());
                    return tv;
                }
            });

    }

}
