/*
 * Shows the summary screen after a chat. The launch Intent supplies ids, a name and an avatar URL,
 * and onCreate sends userId, anchorId and flagId to queryAuidFlagged. The raw response string goes
 * as message 261 through uiHandler to doHandler, which parses it into CommonParseModel<EndModel>.
 * On a success code, doHandler fills the name, id, avatar, duration and earnings views; otherwise
 * it shows the server's message. The confirm button only closes the screen.
 */
package com.calrovel.live.peiliao.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.model.EndModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PeiliaoEndActivity extends BaseActivity {
    @BindView(R.id.img)
    ImageView mHeadImg;

    @BindView(R.id.str)
    TextView mTvName;

    @BindView(R.id.strUid)
    TextView mTvUid;

    @BindView(R.id.strCountTime)
    TextView mTvCountTime;

    @BindView(R.id.strCoins)
    TextView mTvTotalCoins;

    @BindView(R.id.tv_gift_coin)
    TextView mTvGiftCoin;

    @BindView(R.id.tv_chat_coin)
    TextView mTvChatCoin;

    @BindView(R.id.btnConfirm)
    Button mBtnConfirm;


    /**
     * Each "" default is replaced in onCreate by its Intent extra, which is null if the extra was
     * not put.
     */
    private String userId = "";
    private String anchorId = "";
    private String anchorName = "";
    private String flagId = "";

    private String headUrl = "";

    /**
     * anchorId and anchorName travel under the keys "auId" and "auName"; onCreate must read the
     * same keys.
     */
    public static void start(Context context, String userId, String anchorId, String anchorName, String flagId, String headUrl) {
        Intent starter = new Intent(context, PeiliaoEndActivity.class);
        starter.putExtra("userId", userId);
        starter.putExtra("auId", anchorId);
        starter.putExtra("flagId", flagId);
        starter.putExtra("headUrl", headUrl);
        starter.putExtra("auName", anchorName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endlive);
        ButterKnife.bind(this);
        userId = this.getIntent().getStringExtra("userId");
        anchorId = this.getIntent().getStringExtra("auId");
        flagId = this.getIntent().getStringExtra("flagId");
        headUrl = this.getIntent().getStringExtra("headUrl");
        anchorName = this.getIntent().getStringExtra("auName");


        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The reply is not used in this callback; it is handed to uiHandler so that doHandler runs
        // the view updates.
        HttpAction.getInstance().queryAuidFlagged(userId, anchorId, flagId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String returnStr) {
                super.onSuccess(returnStr);
                // A null response sends no message, so the views keep their layout defaults.
                if(returnStr != null && uiHandler != null){
                    // 261 is the what code that doHandler matches below.
                    uiHandler.obtainMessage(261, returnStr).sendToTarget();
                }
            }

            @Override
            public void onHeaders(Map<String, ?> headers) {
                super.onHeaders(headers);
            }

        });

    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what){
            case 261:
                // The TypeToken keeps the EndModel type argument for Gson; the cast is unchecked.
                CommonParseModel<EndModel> endData = (CommonParseModel<EndModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<EndModel>>(){}.getType());

                // The views are filled only for a parsed reply with a success code; a reply that
                // fails to parse gives no feedback.
                if (endData != null && HttpFunction.isSuccessCode(endData.code)) {
                    mTvName.setText(anchorName);
                    // For example, anchorId "1234" shows as "ID 1234".
                    mTvUid.setText("ID "+anchorId);
                    // The avatar is cropped to a circle at 120x120, with defult_crop shown while
                    // loading and on error.
                    Glide.with(this).load(headUrl)
                            .placeholder(R.drawable.defult_crop)
                            .error(R.drawable.defult_crop)
                            .bitmapTransform(new CropCircleTransformation(this))
                            .override(120,120)
                            .into(mHeadImg);

                    mTvTotalCoins.setText(endData.data.getTotal_gain());
                    mTvCountTime.setText(endData.data.getTime_span());
                    // Gift and chat earnings get text labels, while the total and the duration are
                    // shown bare.
                    mTvGiftCoin.setText("礼物收益:" + " " + endData.data.getLive_gain());
                    mTvChatCoin.setText("聊天收益:" + " " + endData.data.getChatting_gain());
                } else if (endData != null) {
                    // A parsed reply without a success code shows the server's message as a toast.
                    ToastUtils.show(this, endData.message);
                }
                break;
        }
    }
}
