/*
 * Shows the user's level badge, current experience and progress toward the next level. It first
 * draws everything from the cached values in App.userInfo, then requests fresh level data. The
 * reply is posted as code 261, which rewrites the texts and the arc bar and stores exp, level and
 * nextexp in the local cache through CacheDataManager. The level image is drawn only from the
 * cached level, and the reply does not redraw it.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.shinelw.library.ColorArcProgressBar;
import com.telmevik.web.handle.HttpBusinessCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelFragment extends BaseFragment {

    @BindView(R.id.imageLevel)
    ImageView imageLevel;
    @BindView(R.id.strExp)
    TextView strExp;
    @BindView(R.id.strNextExp)
    TextView strNextExp;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.bar1)
    ColorArcProgressBar bar1;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.frescoRoundView)
    ImageView frescoRoundView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_level, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadLevelInfo();
        return view;
    }

    //查询等级信息
    private void loadLevelInfo() {

        Glide.with(frescoRoundView.getContext()).load(App.userInfo.avatar)
                .placeholder(R.drawable.defult_crop)
                .error(R.drawable.defult_crop)
                .bitmapTransform(new CropCircleTransformation(frescoRoundView.getContext()))
                .override(120, 120)
                .into(frescoRoundView);

        // Level images are read from the app's assets by number, e.g. level 5 loads level/5.png.
        Glide.with(imageLevel.getContext()).load("file:///android_asset/level/" + App.userInfo.level + ".png")
                .into(imageLevel);
        strExp.setText(String.format("%s%s", getString(R.string.str_experience_value), String.valueOf(App.userInfo.exp)));
        strNextExp.setText(String.format("%s%s", getString(R.string.str_experience_upgrade), String.valueOf(App.userInfo.nextexp)));

        // The bar's maximum is exp + nextexp, so nextexp is treated as the experience still
        // needed. With exp 300 and nextexp 200, the maximum is 500 and the current value 300, a
        // 60% arc. Both fields must parse as numbers, or parseFloat throws.
        bar1.setMaxValues(Float.parseFloat(App.userInfo.exp) + Float.parseFloat(App.userInfo.nextexp));
        bar1.setCurrentValues(Float.parseFloat(App.userInfo.exp));

        HttpAction.getInstance().queryUserProfile(AppConfig.userLevelUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                handler.obtainMessage(261, result).sendToTarget();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            //更新等级信息
            case 261:
                // Skips the update if the fragment is no longer attached, since getString and the
                // views need it.
                if (isAdded()) {
                    CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                    if (commonParseModel != null && commonParseModel.data != null) {
                        try {
                            // data is turned back into text and read by key with org.json. optInt
                            // gives 0 for a missing key, so an absent field shows and caches 0.
                            JSONObject object = new JSONObject(commonParseModel.data.toString());
                            int experience = object.optInt("exp");
                            int level = object.optInt("lev");
                            int uplevel = object.optInt("nextexp");
                            strExp.setText(String.format("%s%s", getString(R.string.str_experience_value), String.valueOf(experience)));
                            strNextExp.setText(String.format("%s%s", getString(R.string.str_experience_upgrade), String.valueOf(uplevel)));

                            // Same max and current arithmetic as the cached values above, now
                            // using the server's integers.
                            bar1.setMaxValues(experience + uplevel);
                            bar1.setCurrentValues(experience);
                            //更新数据库缓存中的等级信息
                            CacheDataManager.getInstance().update("exp", experience, App.userInfo.uid);
                            CacheDataManager.getInstance().update("level", level, App.userInfo.uid);
                            CacheDataManager.getInstance().update("nextexp", uplevel, App.userInfo.uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
