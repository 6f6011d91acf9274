/*
 * Popup for a hot ranking. It shows the first list entry as the top one, the viewer's own rank,
 * name, level icon and score from model.getCurrent(), and the full list through an adapter. Taps
 * on either avatar or on an adapter row report a uid through onHotRankSelected without closing the
 * popup. The send-rocket text is hidden when isAh is true; it opens a CustomDialog confirmation
 * whose confirm action calls onHotRankRefresh. The hide area only dismisses.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.adapter.HotRankAdapter;
import com.calrovel.live.fragment.newChatRoom.HotRankCallback;
import com.calrovel.live.model.HotrankModel;
import com.calrovel.live.utils.Gilde.GlideHelper;

public class HotRankPop extends BasePopup implements View.OnClickListener, HotRankAdapter.CallBack {

    ImageView headImage,currentRankHead, currentRankLevel;
    TextView hotValueText, rankTitleText, nameText, currentRankText, currentRankName,sendRocketText;
    View hideView;
    ListView rankList;
    HotRankAdapter adapter;
    HotRankCallback callback;
    /**
     * Kept so the click handler can read uids from the model after construction.
     */
    HotrankModel rankModel;

    public HotRankPop(Context context, HotrankModel model, boolean isAh,
                      HotRankCallback callback, String rankType) {
        super(context);

        this.callback = callback;
        this.rankModel = model;

        hideView = contentView.findViewById(R.id.view_hide_hot);
        rankList = (ListView)contentView.findViewById(R.id.lv_hot_rank);
        nameText = (TextView)contentView.findViewById(R.id.tv_hot_name);
        headImage = (ImageView)contentView.findViewById(R.id.iv_hot_head);
        hotValueText = (TextView)contentView.findViewById(R.id.tv_huoli);
        rankTitleText = (TextView)contentView.findViewById(R.id.tv_rank_title);
        headImage.setOnClickListener(this);

        currentRankText = (TextView)contentView.findViewById(R.id.tv_current_rank);
        currentRankHead = (ImageView)contentView.findViewById(R.id.iv_current_rank_head);
        currentRankName = (TextView)contentView.findViewById(R.id.tv_current_rank_name);
        currentRankLevel = (ImageView)contentView.findViewById(R.id.iv_current_rank_level);
        sendRocketText = (TextView)contentView.findViewById(R.id.tv_send_rocket);
        currentRankHead.setOnClickListener(this);


        if(isAh){
            sendRocketText.setVisibility(View.GONE);
        }else {
            sendRocketText.setVisibility(View.VISIBLE);
        }

        rankTitleText.setText("当前" + rankType + "Top 1");
        // The list must hold at least one entry. get(0) here and in the avatar load below throws
        // IndexOutOfBoundsException on an empty list.
        nameText.setText(model.getList().get(0).getUsername());

        // The empty-string prefix selects the CharSequence overload of setText. Without it, a
        // numeric rank would be shown as text only by accident, since setText(int) treats the
        // value as a resource id.
        currentRankText.setText(("" + model.getCurrent().getMyinx()));
        currentRankName.setText(model.getCurrent().getUsername());
        hotValueText.setText("活力值：" + model.getCurrent().getTotal());
        // The level icon is read from the app's assets at level/<level>.png, so level 5 loads
        // level/5.png. RESULT keeps the final decoded image in the disk cache.
        Glide.with(this.context)
                .load("file:///android_asset/level/" + model.getCurrent().getLevel()+ ".png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(currentRankLevel);

        sendRocketText.setOnClickListener(this);

        hideView.setOnClickListener(this);

        // Adapter row taps come back through onUidClick.
        adapter = new HotRankAdapter(this.context,R.layout.item_hot_rank,model.getList(),this);
        rankList.setAdapter(adapter);

        GlideHelper.loadImage(headImage,model.getList().get(0).getAvatar());
        GlideHelper.loadImage(currentRankHead,model.getCurrent().getAvatar());

    }

    @Override
    public View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_rank_pup, null);
        return contentView;
    }

    @Override
    public void showAt(Activity activity) {
        super.showAt(activity);
    }

    @Override
    public void onClick(View v) {
        if(v == hideView){
            dismiss();
        }else if(v == sendRocketText){

            // The popup is dismissed right after this dialog is shown, so it is already closed
            // when the user answers. Cancelling does nothing more.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("要送出火箭吗？");
            dialog.setMessage("给主播送一枚小火箭，价值10000金币，带TA飞上热门榜");
            dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    if(callback != null){
                        callback.onHotRankRefresh();
                    }

                    dismiss();

                }
            });

            dialog.showDialog();

            dismiss();

        }else if(v == currentRankHead){
            // The viewer's own avatar reports the uid from model.getCurrent(), and the popup stays
            // open.
            if(callback != null){
                callback.onHotRankSelected(rankModel.getCurrent().getUid());
            }

        }else if(v == headImage){
            // The top avatar reports the first list entry's uid, the same entry shown in the
            // header.
            if(callback != null){
                callback.onHotRankSelected(rankModel.getList().get(0).getUid());
            }
        }
    }

    @Override
    public void onUidClick(String uid) {

        if(callback != null){
            callback.onHotRankSelected(uid);
        }

    }
}
