/*
 * Shows a daily check-in dialog for a seven-day streak. onCreateDialog inflates and binds the
 * layout, then requests the user's sign-in list, whose raw reply is posted to handler as message
 * 261. That message reads the streak length, marks the finished days, spins the icon for the
 * current day, and keeps or dismisses the dialog. The sign button requests a sign-in, and its
 * reply comes back as message 284, which adds coins, switches to the success panel and shows a
 * toast. signList, signedDays and rotateAnimator carry state between these steps.
 */
package com.calrovel.live.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.SignList;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

public class SignFragment extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;

    @BindView(R.id.signDay1)
    ImageView signDay1;
    @BindView(R.id.signDay1Pre)
    ImageView signDay1Pre;
    @BindView(R.id.signDay2)
    ImageView signDay2;
    @BindView(R.id.signDay2Pre)
    ImageView signDay2Pre;
    @BindView(R.id.signDay3)
    ImageView signDay3;
    @BindView(R.id.signDay3Pre)
    ImageView signDay3Pre;
    @BindView(R.id.signDay4)
    ImageView signDay4;
    @BindView(R.id.signDay4Pre)
    ImageView signDay4Pre;
    @BindView(R.id.signDay5)
    ImageView signDay5;
    @BindView(R.id.signDay5Pre)
    ImageView signDay5Pre;
    @BindView(R.id.signDay6)
    ImageView signDay6;
    @BindView(R.id.signDay6Pre)
    ImageView signDay6Pre;
    @BindView(R.id.signDay7)
    ImageView signDay7;
    @BindView(R.id.signDay7Pre)
    ImageView signDay7Pre;
    @BindView(R.id.btnSign)
    Button btnSign;
    @BindView(R.id.signClose)
    ImageView signClose;
    @BindView(R.id.signDay1_anim)
    ImageView signDay1Anim;
    @BindView(R.id.signDay2_anim)
    ImageView signDay2Anim;
    @BindView(R.id.signDay3_anim)
    ImageView signDay3Anim;
    @BindView(R.id.signDay4_anim)
    ImageView signDay4Anim;
    @BindView(R.id.signDay5_anim)
    ImageView signDay5Anim;
    @BindView(R.id.signDay6_anim)
    ImageView signDay6Anim;
    @BindView(R.id.signDay7_anim)
    ImageView signDay7Anim;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.rl_sign_success)
    RelativeLayout rlSignSuccess;
    @BindView(R.id.iv_sign_success_bg)
    ImageView signSuccessBg;
    @BindView(R.id.sign_success_confirm)
    Button confrimBtn;
    @BindView(R.id.tv_sign_tips)
    TextView tvTips;

    /**
     * Days already signed in a row, parsed from the reply's keepOn. It is also the zero-based
     * index of the current day's slot, so 2 means days one and two are done and the third slot is
     * the current one.
     */
    private int signedDays;
    /**
     * Set through setLoginTime; message 261 writes it to shared preferences under
     * LastLoginTime/LoginTime.
     */
    private String loginTime;
    /**
     * Index i holds the marker for day i+1; the first signedDays entries are made visible to show
     * completed days.
     */
    private ImageView dayPreImages[];
    /**
     * Rotating icon for each day; the one at index signedDays is spun as the current day's reward.
     */
    private ImageView dayAnimImages[];
    private Dialog dialog;
    /**
     * Last parsed sign-in list; it stays null until message 261 is handled, and onClick ignores
     * the sign button until then.
     */
    private SignList signList;
    /**
     * One animator shared by every spin; stopRotateAnimation nulls it so that the next start can
     * target a different view.
     */
    private ObjectAnimator rotateAnimator;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null || !isAdded()) {
            return dialog;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sign, null);
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle3);
        dialog.setContentView(view);
        // Touches outside the window do not close it, but back still cancels because the fragment
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);

        // Binding has to come before the two arrays below, which take the field values as they are
        // at this moment; built earlier, they would hold nulls.
        unbinder = ButterKnife.bind(this, view);
        dayPreImages = new ImageView[]{signDay1Pre, signDay2Pre, signDay3Pre, signDay4Pre, signDay5Pre, signDay6Pre, signDay7Pre};
        dayAnimImages = new ImageView[]{signDay1Anim, signDay2Anim, signDay3Anim, signDay4Anim, signDay5Anim, signDay6Anim, signDay7Anim};

        btnSign.setOnClickListener(this);
        signClose.setOnClickListener(this);
        confrimBtn.setOnClickListener(this);

        // Start on the sign panel; the success panel only appears after a sign-in succeeds.
        rlSign.setVisibility(View.VISIBLE);
        rlSignSuccess.setVisibility(View.GONE);

        // The dialog's content is filled in later by message 261, once the list arrives.
        requestSignList();
        return dialog;
    }

    private void requestSignList() {
        // Only onSuccess is overridden, so a failed request leaves the dialog as first laid out.
        HttpAction.getInstance().queryUserAlt(App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                handler.obtainMessage(261, s).sendToTarget();
            }
        });
    }

    private void requestSign(){
        // Turns the reply into a 284 message whose text is either the localized success string or
        // the server's message; handler tells the cases apart by comparing against that success
        // string.
        HttpAction.getInstance().queryByUser(App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // getString needs an attached fragment, so a reply arriving after detach is
                // dropped here.
                if (isAdded()) {
                    final CommonModel model = JsonUtil.getInstance().fromJson(s, CommonModel.class);
                    if (HttpFunction.isSuccessCode(model.code)) {
                        handler.obtainMessage(284, getString(R.string.sign_success)).sendToTarget();
                    } else {
                        handler.obtainMessage(284, model.message).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Built with the Looper of the thread that constructs the fragment, so UI updates from the
     * HTTP callbacks run on that thread; returning false lets Handler's own empty handleMessage
     * run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Views are unbound once the view is destroyed, so late replies are dropped.
            if (unbinder == null) return false;
            switch (msg.what) {
                case 261:
                    //签到列表获取
                    signList = JsonUtil.getInstance().fromJson(msg.obj.toString(), SignList.class);
                    if (signList != null && signList.getData() != null) {
                        signedDays = Integer.parseInt(signList.getData().getStatus().getKeepOn()); //已经连续签到天数
                        // E.g. keepOn "2" gives signedDays 2: the tip shows the coins of items[2],
                        // dayAnimImages[2] spins, and markers 0 and 1 become visible below.
                        tvTips.setText(String.format("签到成功，恭喜获得%s金币", signList.getData().getItems().get(signedDays).getCoins()));
                        startRotateAnimation(dayAnimImages[signedDays]);
                        // Written on every list reply, whether or not the day is already signed.
                        SharedPreferencesTool.putValue(getContext(), "LastLoginTime", "LoginTime", loginTime);
                        // Only an unsigned day keeps the dialog up; if the day is already signed,
                        // the dialog is dismissed at once.
                        if (!signList.getData().getStatus().isTodaySignIn()) {
                            if (dialog != null) {
                                dialog.show();

                                // Markers are set only when the reply code counts as success.
                                if (HttpFunction.isSuccessCode(signList.getCode())) {
                                    if (signedDays > 0) {
                                        for (int i = 0; i < signedDays; i++) {
                                            if (dayPreImages[i] != null) {
                                                dayPreImages[i].setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                    break;
                case 284:
                    // Only the exact success text triggers the reward; server errors and the
                    // already-signed notice fall through to the toast alone.
                    if(msg.obj.toString().equals(getString(R.string.sign_success))){
                        String day = String.valueOf(Integer.parseInt(signList.getData().getStatus().getKeepOn())+1);  //连续签到天数
                         //金币添加
                        for(SignList.DataBean.ItemsBean item : signList.getData().getItems()){
                            if (item.getDays().equals(day)){
                                App.userInfo.coin=String.valueOf(Integer.parseInt(App.userInfo.coin)+Integer.parseInt(item.getCoins()));
                                CacheDataManager.getInstance().update("coin",App.userInfo.coin,String.valueOf(App.userInfo.uid));
                            }
                        }

                        // signList still holds the old keepOn, so adding one here makes the loop
                        // below reveal the current day's marker too: three markers for keepOn "2".
                        signedDays =Integer.parseInt(signList.getData().getStatus().getKeepOn())+1;
                        if (signedDays > 0) {
                            for (int i = 0; i < signedDays; i++) {
                                if (dayPreImages[i] != null) {
                                    dayPreImages[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The shared animator still points at the day icon, so it has to be ended
                        // and nulled before a new one can be built on the success background.
                        stopRotateAnimation();
                        rlSign.setVisibility(View.GONE);
                        rlSignSuccess.setVisibility(View.VISIBLE);
                        startRotateAnimation(signSuccessBg);
                    }
                    // Runs for every 284 message, success or not.
                    ToastUtils.show(getContext(),msg.obj.toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Spins the view through a full turn every 3000 ms (120 degrees per second) at constant speed,
     * repeating without end. If an animator already exists, its old target is kept and the
     * argument is ignored, so callers stop first to switch views.
     */
    public void startRotateAnimation(ImageView imageView) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        }
        rotateAnimator.setDuration(3000); // Duration in ms of each rotation.
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * end() jumps the rotation to its final value and halts it; nulling it lets the next start
     * build a fresh animator on a new view.
     */
    public void stopRotateAnimation(){
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator = null;
        }
    }

    /**
     * Stops the endless animator and unbinds the views. Leaving unbinder null afterwards is the
     * flag handler checks, and the null guard keeps unbind from running twice, which the binding
     * rejects.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRotateAnimation();
        if (unbinder != null)
            unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSign:
                // Clicks made before the list reply arrives do nothing.
                if (signList != null) {
                    if (signList.getData().getStatus().isTodaySignIn()) {
                        // The day is already signed: a notice goes through the same 284 path,
                        // which only shows a toast because the text differs from the success
                        // string.
                        handler.obtainMessage(284, "已经签到无需签到！").sendToTarget();
                    } else {
                        requestSign();
                    }
                }
                break;
            case R.id.signClose:
                if(dialog != null) dialog.dismiss();
                break;
            case R.id.sign_success_confirm:
                // The success background's animator is stopped before the dialog goes away.
                stopRotateAnimation();
                rlSignSuccess.setVisibility(View.GONE);
                if(dialog != null) dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The value is only saved if this is called before message 261 is handled.
     */
    public void setLoginTime(String loginTime){
        this.loginTime = loginTime;
    }

}
