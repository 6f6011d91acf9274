/*
 * Shows the detail page for one membership tier: its icon and level badge, whether the user has
 * reached it, the amounts to buy, keep or reach it, and the expiry date. Everything is set once in
 * onCreateView from the serialized arguments. A vip entry selects the vip layout; otherwise the
 * honor entry is shown and compared with the user's current honor in the shared model. The
 * recharge button opens a payment web page chosen in onClick, and onDestroyView releases the bound
 * views.
 */
package com.calrovel.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.ViphonorModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;

public class MemberAriListFragment extends BaseFragment {

    @BindView(R.id.keepTime)
    TextView keepTime;
    @BindView(R.id.ari_icon)
    ImageView ariIcon;
    @BindView(R.id.strState)
    TextView strState;
    @BindView(R.id.keepExp)
    TextView keepExp;
    @BindView(R.id.nextExp)
    TextView nextExp;
    @BindView(R.id.honorable)
    TextView honorable;
    @BindView(R.id.btnRecharge)
    Button btnRecharge;
    @BindView(R.id.iv_name)
    ImageView ivName;
    @BindView(R.id.kickOut)
    TextView kickOut;
    @BindView(R.id.rankTop)
    TextView rankTop;
    @BindView(R.id.btnMore)
    TextView btnMore;
    @BindView(R.id.noMessage)
    TextView noMessage;
    @BindView(R.id.goinSpecial)
    TextView goinSpecial;
    /**
     * Read from the "vip" argument key, which newInstance does not write; when that key is absent,
     * the honor branch of onCreateView runs.
     */
    private ViphonorModel.ViphonorBean.VipBean vip;
    private ViphonorModel.ViphonorBean.HonorBean honor;
    private ViphonorModel viphonorModel;

    /**
     * Stores the tier under "honor" and the full reply under "viphonorModel"; putSerializable
     * requires both types to be Serializable.
     */
    public static MemberAriListFragment newInstance(ViphonorModel.ViphonorBean.HonorBean vip, ViphonorModel viphonorModel) {
        MemberAriListFragment fragment = new MemberAriListFragment();
        Bundle args = new Bundle();
        args.putSerializable("honor", vip);
        args.putSerializable("viphonorModel", viphonorModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The target page depends on vip: when vip is set, the vip purchase URL and title are
            // used; when it is null, the plain recharge URL and title are used.
            case R.id.btnRecharge:
                WebTransportModel data = new WebTransportModel();
                if (vip != null) {
                    data.url = AppConfig.wxPayBuyVipUrl;
                    data.title = getString(R.string.str_member);
                } else {
                    data.url = AppConfig.wxPayUrl;
                    data.title = getString(R.string.title_str_recharge);
                }
                WebActivity.startWebActivity(getContext(), data);
                // After the page is opened, a query of type gzsj is sent for the current user
                // through HttpAction.
                HttpAction.getInstance().queryType(App.userInfo, "gzsj");
                break;
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_ari, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave these fields null. The honor branch dereferences honor and
            // viphonorModel without checks, so both must be present when vip is absent.
            vip = (ViphonorModel.ViphonorBean.VipBean) bundle.getSerializable("vip");
            honor = (ViphonorModel.ViphonorBean.HonorBean) bundle.getSerializable("honor");
            viphonorModel = (ViphonorModel) bundle.getSerializable("viphonorModel");
        }
        if (vip != null) {
            // Disk caching is turned off, so the icon is fetched again rather than read from
            // Glide's disk cache.
            Glide.with(ariIcon.getContext())
                    .load(vip.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(ariIcon);
            ivName.setImageResource(UserMemberLevel.getMemberLevelIcon(vip.getLevel()));
            // In the vip layout the button is greyed, and it gets no click listener, because
            // setOnClickListener is called only in the honor branch.
            btnRecharge.setText("暂停使用");
            btnRecharge.setBackgroundColor(ContextCompat.getColor(context, R.color.font_grey));
            kickOut.setText(getString(R.string.xml_manager_kick_room));
            noMessage.setText(getString(R.string.xml_manager_no_speek));
            // setCompoundDrawables draws using each drawable's bounds, so the bounds are set to
            // the minimum size first; without them the icon would not appear.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_out);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            kickOut.setCompoundDrawables(null, drawable, null, null);
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_imessage);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            noMessage.setCompoundDrawables(null, drawable2, null, null);
            Spanned txt = null;
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 onward.
            // Older devices use the one-argument form, and both forms colour the amount red.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt = (Html.fromHtml("购买金额：<font color='#FF1637'>" + vip.getQuarterly_price() + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt = (Html.fromHtml("购买金额：<font color='#FF1637'>" + vip.getQuarterly_price() + "</font>"));
            }
            keepExp.setText(txt);
            // The tier counts as reached only when the user's current vip honor string equals this
            // tier's honor; a null current vip or honor counts as not reached.
            if (viphonorModel.getVip() != null && viphonorModel.getVip().getHonor() != null &&
                    viphonorModel.getVip().getHonor().equals(vip.getHonor())) { //已达成
                strState.setText("当前状态：已达成");
                // expire_time must be a numeric string, or Long.parseLong throws; when it is null,
                // keepTime keeps the layout's text.
                if (viphonorModel.getVip().getExpire_time() != null)
                    keepTime.setText(String.format("保级时间：%s", Utility.formatTime("yyyy年MM月dd日", Long.parseLong(viphonorModel.getVip().getExpire_time()))));
            } else { //未达成
                strState.setText("当前状态：未达成");
                keepTime.setText("保级时间：-年-月-日");
            }
        } else {
            btnRecharge.setOnClickListener(this);
            Glide.with(ariIcon.getContext())
                    .load(honor.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(ariIcon);
            ivName.setImageResource(UserMemberLevel.getMemberLevelIcon(honor.getLevel()));
            btnRecharge.setText(getString(R.string.xml_instant_recharge));
            btnRecharge.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_achievement));
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_out_pre);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            kickOut.setCompoundDrawables(null, drawable, null, null);
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_imessage_pre);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            noMessage.setCompoundDrawables(null, drawable2, null, null);
            // The level string is parsed as a float, so "7" and "7.0" both match. Levels other
            // than 7 and 8 keep the labels from the layout, and a non-numeric level throws
            // NumberFormatException.
            if (Float.parseFloat(honor.getLevel()) == 7) {
                kickOut.setText(getString(R.string.xml_manager_kick_room));
                noMessage.setText("防主播禁言");
            } else if (Float.parseFloat(honor.getLevel()) == 8) {
                kickOut.setText("防主播踢人");
                noMessage.setText("防主播禁言");
            }
            Spanned txt = null;
            Spanned txt1 = null;
            // Same reached test as the vip branch, but against the user's current honor. When
            // reached, the keep and next amounts come from the model rather than from this tier.
            if (viphonorModel.getHonor() != null && viphonorModel.getHonor().getHonor() != null &&
                    viphonorModel.getHonor().getHonor().equals(honor.getHonor())) { //已达成
                strState.setText("当前状态：已达成");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txt = (Html.fromHtml("保级金额：<font color='#FF1637'>" + viphonorModel.getKeep() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    txt1 = (Html.fromHtml("距下一级还差：<font color='#FF1637'>" + viphonorModel.getNext() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txt = (Html.fromHtml("保级金额：<font color='#FF1637'>" + viphonorModel.getKeep() + "</font>"));
                    txt1 = (Html.fromHtml("距下一级还差：<font color='#FF1637'>" + viphonorModel.getNext() + "</font>"));
                }

                keepExp.setText(txt);
                if (viphonorModel.getHonor().getExpire_time() != null)
                    keepTime.setText(String.format("保级时间：%s", Utility.formatTime("yyyy年MM月dd日", Long.parseLong(viphonorModel.getHonor().getExpire_time()))));
                nextExp.setText(txt1);
            } else { //未达成
                // When the tier is not reached, its base recharge amount is shown and the distance
                // to the next level shows a placeholder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txt = Html.fromHtml("单自然月充值金额：<font color='#FF1637'>" + honor.getBase_recharge() + "</font>", Html.FROM_HTML_MODE_LEGACY);
                    txt1 = Html.fromHtml("距下一级还差：<font color='#FF1637'> -- </font>", Html.FROM_HTML_MODE_LEGACY);
                } else {
                    txt = (Html.fromHtml("单自然月充值金额：<font color='#FF1637'>" + honor.getBase_recharge() + "</font>"));
                    txt1 = (Html.fromHtml("距下一级还差：<font color='#FF1637'> -- </font>"));
                }
                strState.setText("当前状态：未达成");
                keepTime.setText("保级时间：-年-月-日");
                keepExp.setText(txt);
                nextExp.setText(txt1);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView so that this fragment does not keep them after
        // its view is destroyed.
        unbinder.unbind();
    }
}
