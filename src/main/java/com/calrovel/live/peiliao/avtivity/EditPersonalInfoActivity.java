/*
 * Lets a user edit a profile (a required cover photo, two optional photos, three video slots, a
 * recorded voice clip, price, signature, constellation, city and tags) and send it all in one save
 * request. onCreate asks the server for the existing profile, and the reply comes back as message
 * 261, which fillPersonalInfo uses to prefill every field. After that, each text watcher, picker
 * and upload callback updates one field and calls updateSaveButtonState, which enables Save only
 * when all required values are present. Photos and video covers are uploaded from onActivityResult
 * and return through message 268 as a JSON VideoBean whose type names the slot. Uploaded videos
 * are kept in videoList, paired index by index with videoSlots.
 */
package com.calrovel.live.peiliao.avtivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.privateChat.FileUtil;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.uploadPicModle;
import com.calrovel.live.peiliao.FileFoundUtils;
import com.calrovel.live.peiliao.MediaRecorderUtil;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.model.VideoBean;
import com.calrovel.live.peiliao.view.ConstellationPickerView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.EditTextFilter;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import flyn.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 编辑个人资料
 */
public class EditPersonalInfoActivity extends BaseActivity implements MediaRecorderUtil.mediaRecorderListener {

    /**
     * Save button. onCreate makes it unclickable, and from then on updateSaveButtonState sets
     * whether it can be clicked and gives it grey or dark text to match.
     */
    @BindView(R.id.save)
    TextView mTvSave;
    @BindView(R.id.tv_edit_constellation)
    TextView mTvConstellation; //星座
    @BindView(R.id.tv_edit_city)
    TextView mTvCity;  //地区
    @BindView(R.id.btn_back)
    ImageView mBackImg;
    /**
     * Slots 1 to 3 (mCoverImg1..3) hold the cover photo and the two extra photos, and slots 4 to 6
     * hold the videos. onClick maps each view to the same number in currentCoverType.
     */
    @BindView(R.id.iv_cover_1)
    ImageView mCoverImg1;
    @BindView(R.id.iv_cover_2)
    ImageView mCoverImg2;
    @BindView(R.id.iv_cover_3)
    ImageView mCoverImg3;
    @BindView(R.id.iv_cover_4)
    ImageView mCoverImg4;
    @BindView(R.id.iv_cover_5)
    ImageView mCoverImg5;
    @BindView(R.id.iv_cover_6)
    ImageView mCoverImg6;
    @BindView(R.id.et_edit_sign)
    EditText mEditSign;
    @BindView(R.id.et_edit_price)
    EditText mEditPrice;
    @BindView(R.id.ll_edit_tab)
    LinearLayout mLLTab;
    /**
     * Percentage labels for video slots 4, 5 and 6. They are shown while an upload reports
     * progress and hidden when it reports done.
     */
    @BindView(R.id.tv_updata_video_1)
    TextView tvUpdataVideo1;
    @BindView(R.id.tv_updata_video_2)
    TextView tvUpdataVideo2;
    @BindView(R.id.tv_updata_video_3)
    TextView tvUpdataVideo3;
    /**
     * tvUnresolved, tvRecorder, recordInfo and ivAnimVoice are switched as a group by
     * setRecordingState: tvUnresolved shows during recording, the other three show once a clip
     * exists.
     */
    @BindView(R.id.tv_unresolved)
    TextView tvUnresolved;
    @BindView(R.id.tv_recorder)
    TextView tvRecorder;
    @BindView(R.id.record_info)
    TextView recordInfo;
    @BindView(R.id.btn_recording)
    Button btnRecording;
    /**
     * Marker icons shown once a slot has an image, from prefill or from an upload result in
     * doHandler.
     */
    @BindView(R.id.iv_icon_cover)
    ImageView ivIconCover;//个人封面标识
    @BindView(R.id.iv_icon_picture_1)
    ImageView ivIconPicture1; //第一张生活照封面标识
    @BindView(R.id.iv_icon_picture_2)
    ImageView ivIconPicture2; //第二张生活照封面标识
    /**
     * Close buttons for slots 1 to 6. onClick clears the matching path or video entry and resets
     * the preview.
     */
    @BindView(R.id.iv_close_cover_1)
    ImageView ivCloseCover1;
    @BindView(R.id.iv_close_cover_2)
    ImageView ivCloseCover2;
    @BindView(R.id.iv_close_cover_3)
    ImageView ivCloseCover3;
    @BindView(R.id.iv_close_video_4)
    ImageView ivCloseVideo4;
    @BindView(R.id.iv_close_video_5)
    ImageView ivCloseVideo5;
    @BindView(R.id.iv_close_video_6)
    ImageView ivCloseVideo6;
    @BindView(R.id.iv_icon_video_1)
    ImageView ivIconVideo1;
    @BindView(R.id.iv_icon_video_2)
    ImageView ivIconVideo2;
    @BindView(R.id.iv_icon_video_3)
    ImageView ivIconVideo3;
    @BindView(R.id.iv_anim_voice)
    ImageView ivAnimVoice;  //播放动画
    /**
     * Written by the city picker together with city. Only city is sent on save.
     */
    private String province;
    private String cityName;
    private String district;
    /**
     * An empty string means the slot has no photo. The three paths are joined with commas in
     * submitInfo, so an empty slot still keeps its position.
     */
    private String coverPath="";
    private String picturePath1="";
    private String picturePath2="";
    /**
     * Raw text from the price box, updated on every keystroke. It is parsed and range-checked only
     * in submitInfo.
     */
    private String price="";
    private String constellation="";
    private String city="";
    /**
     * Comma-separated tag ids built from the chosen tags, for example ids 3 and 7 give "3,7".
     */
    private String tabIds="";
    private String signature="";
    /**
     * videoSlots holds the slot number (4 to 6) of the entry at the same index. It is sent as is on save.
     */
    private ArrayList<GirlInfoModel.DataBean.VideoBean> videoList=new ArrayList<>();
    private ArrayList<Integer> videoSlots=new ArrayList<>();
    /**
     * Local file of the latest recording, or the server path after prefill. setPlayRecording plays
     * whichever is stored.
     */
    private String audioPath = "";
    private String audioDuration = "";
    /**
     * Stays null until a recording upload succeeds or prefill finds a stored clip.
     * updateSaveButtonState requires it to be non-null.
     */
    private VideoBean audioBean;
    private MediaRecorderUtil mediaRecorderUtil;
    /**
     * 50*1024*1024 = 52,428,800 bytes until fillPersonalInfo replaces it with the server's limit.
     * A value of 0 turns off the size check for picked videos.
     */
    private long maxUploadSize =50*1024*1024;  //视频最大上传大小
    private PictureObtain pictureObtain;
    /**
     * Slot chosen by the last tap on a cover view (1 to 6). Upload callbacks read it later to
     * decide which slot the result belongs to.
     */
    private int currentCoverType = 1; // 默认是个人封面
    /**
     * Shared between the camera and gallery results (262 and 263) and the crop result (264), which
     * reads the cropped file from this URI.
     */
    private Uri photoUri;
    private AnimationDrawable voiceAnimation;
    /**
     * True while a video upload reports progress. It is cleared when the upload finishes or fails,
     * and submitInfo refuses to save while it is true.
     */
    private boolean uploading =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is used. Before binding every @BindView
        // field is null, so the listener setup below depends on this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        Eyes.setStatusBarColor(this, Color.WHITE);
        ButterKnife.bind(this); //初始化点击事件
        // The recorder reports finished recordings and playback events back to this activity
        // through the listener methods below.
        mediaRecorderUtil = new MediaRecorderUtil(this);
        mediaRecorderUtil.setRecorderListener(this);
        pictureObtain=new PictureObtain();
        mTvSave.setClickable(false);
        mBackImg.setOnClickListener(this);
        mCoverImg1.setOnClickListener(this);
        mCoverImg2.setOnClickListener(this);
        mCoverImg3.setOnClickListener(this);
        mCoverImg4.setOnClickListener(this);
        mCoverImg5.setOnClickListener(this);
        mCoverImg6.setOnClickListener(this);
        ivCloseCover1.setOnClickListener(this);
        ivCloseCover2.setOnClickListener(this);
        ivCloseCover3.setOnClickListener(this);
        ivCloseVideo4.setOnClickListener(this);
        ivCloseVideo5.setOnClickListener(this);
        ivCloseVideo6.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mLLTab.setOnClickListener(this);
        mTvConstellation.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        // Each keystroke copies the full text into price and re-evaluates Save, so the button
        // follows the box without a submit step.
        mEditPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                price = charSequence.toString();
                updateSaveButtonState();

            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        mEditSign.setFilters(new InputFilter[]{EditTextFilter.createLengthFilter(45)});
        // Keeps signature in step with the box and re-evaluates Save on each change.
        mEditSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                signature =charSequence.toString();
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // The profile is fetched only when a uid is present. The reply is sent as message 261 so
        // that fillPersonalInfo runs in doHandler and not in the network callback.
        if (App.userInfo.uid != null) {
            HttpAction.getInstance().queryAuidInfo(App.userInfo, App.userInfo.uid, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (uiHandler != null) {
                        uiHandler.obtainMessage(261, result).sendToTarget();
                    }
                }
            });
        }
        btnRecording.setOnTouchListener(recordTouchListener);
    }

    /**
     * Recording works as press-and-hold. Press starts a new recording and release or cancel stops
     * it.
     */
    private View.OnTouchListener recordTouchListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Switching to the recording state hides the playback controls while a new
                    // clip is captured.
                    tvUnresolved.setText("正在录制...松开完成");
                    setRecordingState(false);
                    mediaRecorderUtil.restartRecording();
                    btnRecording.setBackgroundResource(R.drawable.btn_recording_voice_s);
                    break;
                // The stop waits 300 ms after release, so the tail of the audio is captured. A
                // cancel, such as the finger sliding off the view, also stops the recording.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(uiHandler!=null) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvUnresolved.setText("未录制");
                                mediaRecorderUtil.stopRecording();
                                btnRecording.setBackgroundResource(R.drawable.btn_recording_voice_n);
                            }
                        }, 300);
                    }
                    break;
            }
            // Returning true consumes ACTION_DOWN. Android delivers the later ACTION_UP or
            // ACTION_CANCEL only to a view that consumed the down event.
            return true;
        }
    };
    /**
     * 录音完成监听
     * @param path
     */
    @Override
    public void onRecordFinished(final String path,final String duration) {
        // Callback from the recorder registered in onCreate. The clip is shown as playable right
        // away, while the upload below decides whether Save can be enabled.
        setRecordingState(true);
        recordInfo.setText(String.format("%ss", duration));
        audioPath =path;
        audioDuration =duration;
        btnRecording.setBackgroundResource(R.drawable.btn_recording_voice_n);
        // Uploads the local clip. The server's message becomes the clip path that is sent with the
        // profile.
        HttpAction.getInstance().uploadFileInBackground(App.userInfo, "audio", audioPath, null, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonModel commonModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                if (commonModel != null) {
                    if (HttpFunction.isSuccessCode(commonModel.code)) {
                        // A new bean replaces any earlier clip, so re-recording overwrites what
                        // will be saved.
                        audioBean = new VideoBean();
                        audioBean.setThumbPath("");
                        audioBean.setPath(commonModel.message);
                        audioBean.setDuration(duration);
                        // updateSaveButtonState changes view state, so it is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateSaveButtonState();
                            }
                        });
                    } else {
                        // A failure code shows the server message as a toast, and audioBean keeps
                        // its previous value.
                        uiHandler.obtainMessage(284, commonModel.message).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 播放中进度改变 s
     *
     * @param mediaPlayer
     */
    @Override
    public void onPlayProgress(MediaPlayer mediaPlayer) {
        // Shows the remaining seconds. For example, position 12,500 ms and duration 30,000 ms give
        // 12 and 30, so 18 remaining, formatted by toSecondsText. IllegalStateException from a
        // player that is no longer valid is caught.
        try {
            int playTime = mediaPlayer.getCurrentPosition() / 1000;//获取当前秒
            int playAllTime = mediaPlayer.getDuration() / 1000;
            int reverseTime = playAllTime - playTime;
            String ss = mediaRecorderUtil.toSecondsText(reverseTime);
            recordInfo.setText(String.format("%ss", ss));
        }catch (IllegalStateException e){
            DebugLogs.debug("");
        }
    }


    /**
     * 播放状态改变回调
     * @param i
     */
    @Override
    public void onPlayStatus(int i) {
        // On any status change the animation is stopped and the label goes back to the stored clip
        // length. If the views are gone, the recording state is left as it was.
        setPlayingState(false);
        if(recordInfo!=null){
            recordInfo.setText(String.format("%ss", audioDuration)); //回复录音结束时的时长
            setRecordingState(true);
        }
    }

    /**
     * 设置录音中的状态改变
     * @param isFinish
     */
   private void setRecordingState(boolean isFinish){
       // false means recording in progress: only the prompt text shows. true means a clip exists:
       // play text, duration and animation show, and only then can the play text be tapped.
       tvUnresolved.setVisibility(isFinish?View.GONE:View.VISIBLE);
       tvRecorder.setVisibility(!isFinish?View.GONE:View.VISIBLE);
       recordInfo.setVisibility(!isFinish?View.GONE:View.VISIBLE);
       ivAnimVoice.setVisibility(!isFinish?View.GONE:View.VISIBLE);
       tvRecorder.setClickable(isFinish);
   }

    /**
     * 播放录音文件
     */
    @OnClick(R.id.tv_recorder)
    public void setPlayRecording(){
        if (audioPath != null && audioPath.isEmpty()) return;
        if (mediaRecorderUtil != null) {
            // Playback starts first, then the animation and the stop icon are switched on.
            mediaRecorderUtil.playAudio(audioPath);
        }
        setPlayingState(true);
        setRecordingState(true);
    }

    /**
     * 设置语音播放的状态
     * @param playing
     */
    private void setPlayingState(boolean playing){
        Drawable drawable;
        // The drawable is set again on every call so voiceAnimation always points at the animation
        // shown in the view, which onDestroy then stops.
        ivAnimVoice.setImageResource(R.drawable.record_voice);
        voiceAnimation = (AnimationDrawable)ivAnimVoice.getDrawable();
        if(playing){
            voiceAnimation.start();
        }else {
            voiceAnimation.stop();
        }

        if(playing){
            drawable = getResources().getDrawable(R.mipmap.icon_voice_playing_stop);
        }else {
            drawable = getResources().getDrawable(R.mipmap.icon_voice_playing_start);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so without setBounds the
        // icon would not be drawn at its size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        recordInfo.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * 更新保存按钮的状态
     */
    private void updateSaveButtonState() {
        // Save needs a cover photo, price, constellation, city, tags, signature and an uploaded
        // clip. The two extra photos and the videos are optional.
        if(TextUtils.isEmpty(coverPath)||TextUtils.isEmpty(price)||TextUtils.isEmpty(constellation)||TextUtils.isEmpty(city)||TextUtils.isEmpty(tabIds)||
                TextUtils.isEmpty(signature)||audioBean==null){
            mTvSave.setClickable(false);
            mTvSave.setTextColor(getResources().getColor(R.color.color_cfcfcf));
        }else {
            mTvSave.setTextColor(getResources().getColor(R.color.color_4B4B4B));
            mTvSave.setClickable(true);
        }
    }

    /**
     * 提交修改
     */
    private void submitInfo() {
        // Non-numeric text becomes -1 so it fails the range check. For example "1999" and "abc"
        // are both rejected, and "2000" and "5000" pass.
        int priceValue;
        try {
            priceValue = Integer.parseInt(price);
        } catch (NumberFormatException e) {
            priceValue = -1;
        }
        if((priceValue<2000||priceValue>5000)){
            ToastUtils.showToast(this,"请输入2000到5000之内的金币");
            return;
        }
        // An empty extra photo keeps its place, so a cover "a" with no extras is sent as "a,,".
        String picturePaths = coverPath + "," + picturePath1 + "," + picturePath2;
        // This only applies after a video upload has reported progress. Until the first progress
        // report, uploading is still false.
        if (uploading) {
            ToastUtils.showToast(this, "视频正在上传请稍后!");
            return;
        }
        // videoList is sent in its current order. The slot numbers in videoSlots are not part of
        // this call.
        HttpAction.getInstance().updateDetailedProfile(App.userInfo, picturePaths, price, signature, constellation, city, tabIds, videoList, audioBean,new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try{
                    CommonModel commonModel =JsonUtil.getInstance().fromJson(s,CommonModel.class);
                    if(commonModel!=null){
                        if(HttpFunction.isSuccessCode(commonModel.code)){
                            // Message 22 shows a success toast, sets RESULT_OK and closes the
                            // screen.
                            uiHandler.obtainMessage(22,s).sendToTarget();
                        }else {
                            uiHandler.obtainMessage(284, commonModel.message).sendToTarget();
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Map<String, ?> map) {
                super.onFailure(map);
                // A network failure shows a generic failure toast, and the screen stays open for
                // another try.
                uiHandler.obtainMessage(284, "保存失败").sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the ids below are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back: //返回
                finish();
                break;
            case R.id.save:
                submitInfo();
                break;
            case R.id.tv_edit_city: // 城市选着
                // Both text boxes drop the keyboard so it does not cover the wheel picker.
                Utility.hideKeyboard(mEditPrice,this);
                Utility.hideKeyboard(mEditSign,this);
                showCityPicker();
                break;
            case R.id.tv_edit_constellation: //星座
                // Confirm stores the chosen text and cancel clears it. Both re-evaluate Save, so
                // cancelling removes a required value.
                final ConstellationPickerView constellationPickerView = new ConstellationPickerView(this);
                constellationPickerView.show();
                constellationPickerView.setOnConstellationItemClickListener(new ConstellationPickerView.OnConstellationItemClickListener() {
                    @Override
                    public void onConfirm(String content) {
                        mTvConstellation.setText(content);
                        constellation =content;
                        updateSaveButtonState();
                    }

                    @Override
                    public void onCancel() {
                        mTvConstellation.setText("");
                        constellation =mTvConstellation.getText().toString();
                        updateSaveButtonState();
                    }
                });
                break;
            case R.id.iv_cover_1://个人封面
                // Photo slots 1 to 3 go through the permission check before the picture picker
                // opens.
                currentCoverType =1;
                checkPermissionsAndPickCover();
                break;
            case R.id.iv_cover_2://生活照封面1
                currentCoverType =2;
                checkPermissionsAndPickCover();
                break;
            case R.id.iv_cover_3://生活照封面2
                currentCoverType =3;
                checkPermissionsAndPickCover();
                break;
            case R.id.iv_cover_4://生活照封面视频1
                // Video slots 4 to 6 open the video picker directly, and the result comes back
                // under request code 30000.
                currentCoverType =4;
                FileFoundUtils.pickVideoFile(this);
                break;
            case R.id.iv_cover_5:  //生活照封面视频2
                currentCoverType =5;
                FileFoundUtils.pickVideoFile(this);
                break;
            case R.id.iv_cover_6://生活照封面视频3
                currentCoverType =6;
                FileFoundUtils.pickVideoFile(this);
                break;
            case R.id.iv_close_cover_1://个人封面关闭图片
                // Only the path and the close icon change here. The preview image and the marker
                // icon stay as they are.
                coverPath="";
                ivCloseCover1.setVisibility(View.GONE);
               break;
            case R.id.iv_close_cover_2: //关闭生活照1图片
                // Clearing an extra photo resets its preview to the upload placeholder and hides
                // its marker and close icon.
                picturePath1="";
                ivCloseCover2.setVisibility(View.GONE);
                ivIconPicture1.setVisibility(View.GONE);
                mCoverImg2.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.btn_upload_picture_n));
                break;
            case R.id.iv_close_cover_3://关闭生活照2图片
                picturePath2="";
                ivCloseCover3.setVisibility(View.GONE);
                ivIconPicture2.setVisibility(View.GONE);
                mCoverImg3.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.btn_upload_picture_n));
                break;

            // The entry is removed only when this slot holds one.
            case R.id.iv_close_video_4://关闭视频1封面
                int index4 = videoSlots.indexOf(4);
                if(index4>=0){
                    // index4 is an int, so remove(int) deletes by position in both lists and keeps
                    // them aligned. For example, slots [4,5,6] with slot 5 closed become [4,6].
                    videoList.remove(index4);
                    videoSlots.remove(index4);
                }
               ivCloseVideo4.setVisibility(View.GONE);
               ivIconVideo1.setVisibility(View.GONE);
               mCoverImg4.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.btn_upload_video_n));
               break;
            case R.id.iv_close_video_5:  //关闭视频2封面
                ivCloseVideo5.setVisibility(View.GONE);
                int index5 = videoSlots.indexOf(5);
                if(index5>=0){
                    videoList.remove(index5);
                    videoSlots.remove(index5);
                }
                ivIconVideo2.setVisibility(View.GONE);
                mCoverImg5.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.btn_upload_video_n));
                break;
            case R.id.iv_close_video_6:
                ivCloseVideo6.setVisibility(View.GONE);
                int index6 = videoSlots.indexOf(6);
                if(index6>=0){
                    videoList.remove(index6);
                    videoSlots.remove(index6);
                }
                ivIconVideo3.setVisibility(View.GONE);
                mCoverImg6.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.btn_upload_video_n));
                break;
            case R.id.ll_edit_tab:  //选择标签
                // The tag chooser returns under request code 188, which onActivityResult handles.
                Intent intent = new Intent(EditPersonalInfoActivity.this, ChooseTabsActivity.class);
                startActivityForResult(intent, 188);
                break;
        }
    }

    /**
     * 完善资料填入以前的信息
     * @param dataEntity
     */
    private void fillPersonalInfo(GirlInfoModel.DataBean dataEntity) {
        // Only the first three pictures are used: index 0 is the cover and indexes 1 and 2 are the
        // extra photos. Each is loaded with the matching placeholder.
        for (int i = 0; i < dataEntity.getPic().size(); i++) {
            if (i == 0) {
                coverPath = dataEntity.getPic().get(i);
                if (!coverPath.isEmpty()) {
                    ivIconCover.setVisibility(View.VISIBLE);
                }
                GlideHelper.loadImage(mCoverImg1, coverPath, R.mipmap.btn_upload_cover_n, 30);
            }
            if (i == 1) {
                picturePath1 = dataEntity.getPic().get(i);
                if (!picturePath1.isEmpty()) {
                    ivIconPicture1.setVisibility(View.VISIBLE);
                    ivCloseCover2.setVisibility(View.VISIBLE);
                }
                GlideHelper.loadImage(mCoverImg2, picturePath1, R.mipmap.btn_upload_cover_n, 30);
            }
            if (i == 2) {
                picturePath2 = dataEntity.getPic().get(i);
                if (!picturePath2.isEmpty()) {
                    ivIconPicture2.setVisibility(View.VISIBLE);
                    ivCloseCover3.setVisibility(View.VISIBLE);
                }
                GlideHelper.loadImage(mCoverImg3, picturePath2, R.mipmap.btn_upload_cover_n, 30);
            }
        }
        //视频添加
        if (dataEntity.getVideo().size() > 0) {
            // Stored videos replace the lists, and each one gets slot i+4 in order, so three
            // videos give slots [4,5,6]. Only the first three get a preview.
            videoList.clear();
            videoSlots.clear();
            videoList.addAll(dataEntity.getVideo());
            for (int i = 0; dataEntity.getVideo().size() > i; i++) {
                videoSlots.add(i + 4);
                if (i == 0) {
                    ivIconVideo1.setVisibility(View.VISIBLE);
                    ivCloseVideo4.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(mCoverImg4, dataEntity.getVideo().get(0).getCover(), R.mipmap.btn_upload_video_n, 30);
                }
                if (i == 1) {
                    ivIconVideo2.setVisibility(View.VISIBLE);
                    ivCloseVideo5.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(mCoverImg5, dataEntity.getVideo().get(1).getCover(), R.mipmap.btn_upload_video_n, 30);
                }
                if (i == 2) {
                    ivIconVideo3.setVisibility(View.VISIBLE);
                    ivCloseVideo6.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(mCoverImg6, dataEntity.getVideo().get(2).getCover(), R.mipmap.btn_upload_video_n, 30);
                }
            }
        }
            //音频添加
        if(dataEntity.getAudio().getPath()!=null&&!dataEntity.getAudio().getPath().isEmpty()){
            // A stored clip is treated as already uploaded. audioBean is built from the server
            // path, so saving does not need a new recording.
            setRecordingState(true);
            recordInfo.setText(String.format("%ss", dataEntity.getAudio().getTime()));
            audioPath =dataEntity.getAudio().getPath();
            audioDuration =dataEntity.getAudio().getTime();
            audioBean = new VideoBean();
            audioBean.setThumbPath("");
            audioBean.setPath(audioPath);
            audioBean.setDuration(audioDuration);
        }

        //标签添加
        mLLTab.removeAllViews();
        // Each tag is inflated as a label with a 20 px right margin, and the ids are joined with
        // commas in the same order.
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < dataEntity.getTab().size(); i++) {
            LinearLayout topView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.label_item, null);
            mLLTab.addView(topView);
            TextView tv_tab = (TextView) topView.findViewById(R.id.tv_tab);
            tv_tab.setText(dataEntity.getTab().get(i).getName());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.rightMargin = 20;
            topView.setLayoutParams(layoutParams);
            if (i == 0) {
                stringBuffer.append(dataEntity.getTab().get(i).getId());
            } else {
                stringBuffer.append("," + dataEntity.getTab().get(i).getId());
            }
        }
        // These assignments fill the fields directly. The setText calls below also fire the text
        // watchers, which set price and signature again from the box text.
        tabIds= stringBuffer.toString(); //赋值显示标签信息
        signature = dataEntity.getSignature();//赋值签名信息
        price = String.valueOf(dataEntity.getHowPay()); //赋值金币信息
        city = dataEntity.getCity(); //赋值城市信息
        signature = dataEntity.getSignature();  //赋值签名信息
        constellation = dataEntity.getConstellation(); //赋值星座信息
        // Replaces the default video size limit with the server's value. A value of 0 turns the
        // check off.
        maxUploadSize =dataEntity.getMaxupload();
        mEditSign.setText(dataEntity.getSignature());
        mEditPrice.setText(String.valueOf(dataEntity.getHowPay()));
        mTvCity.setText(dataEntity.getCity());
        mTvConstellation.setText(dataEntity.getConstellation());
        mEditSign.setText(dataEntity.getSignature());
        // Runs after all fields are filled, so Save is enabled when the stored profile already has
        // every required value.
        updateSaveButtonState();
    }

    @Override
    public void doHandler(Message msg) {
        // Handles the codes this class posts to uiHandler: 22 after a save, 261 for the profile
        // reply, 268 for an uploaded image, 284 for toast text.
        super.doHandler(msg);
        switch (msg.what) {
            case 22:
                ToastUtils.showToast(this,"保存成功");
                // RESULT_OK tells the screen that started this one that the profile was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case 261:
                try{
                    // A failure code shows the server message. A NullPointerException from missing
                    // fields in the reply is caught and only logged.
                    GirlInfoModel girlInfoModel =JsonUtil.getInstance().fromJson(msg.obj.toString(),GirlInfoModel.class);
                    if(girlInfoModel!=null){
                        if(HttpFunction.isSuccessCode(girlInfoModel.getCode())){
                            fillPersonalInfo(girlInfoModel.getData()); //填入以前的信息
                        }else {
                            ToastUtils.showToast(mContext,girlInfoModel.getMessage());
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                break;
            case 268: //图片上传成功 objct 图片的链接地址
                // type is the slot from currentCoverType at upload time, and cover is the uploaded
                // image's address.
                GirlInfoModel.DataBean.VideoBean videoBean = JsonUtil.getInstance().fromJson(msg.obj.toString(), GirlInfoModel.DataBean.VideoBean.class);
                switch (videoBean.getType()) {
                    case 1: //个人封面
                        // Only the cover photo is required for Save, so only this case
                        // re-evaluates the button.
                        coverPath = videoBean.getCover();
                        ivIconCover.setVisibility(View.VISIBLE);
                        updateSaveButtonState();
                        GlideHelper.loadImage(mCoverImg1, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                    case 2: //生活照1
                        picturePath1 = videoBean.getCover();
                        ivIconPicture1.setVisibility(View.VISIBLE);
                        ivCloseCover2.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(mCoverImg2, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                    case 3: //生活照2
                        picturePath2 = videoBean.getCover();
                        ivIconPicture2.setVisibility(View.VISIBLE);
                        ivCloseCover3.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(mCoverImg3, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                    // Video slots only get their preview here. The video itself is added to
                    // videoList later, when the file upload succeeds.
                    case 4: //生活照的封面视频1
                        ivIconVideo1.setVisibility(View.VISIBLE);
                        ivCloseVideo4.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(mCoverImg4, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                    case 5: //生活照的封面视频2
                        ivIconVideo2.setVisibility(View.VISIBLE);
                        ivCloseVideo5.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(mCoverImg5, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                    case 6://生活照的封面视频3
                        ivIconVideo3.setVisibility(View.VISIBLE);
                        ivCloseVideo6.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(mCoverImg6, videoBean.getCover(), R.drawable.defult_item_bg, 30);
                        break;
                }
                break;
            case 284:
                // obj is always a message string in this class, shown as a toast.
                ToastUtils.showToast(this, msg.obj.toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if(resultCode!= RESULT_OK) return;
        switch (requestCode){
            case 188:  //选择标签回调
                 // Both arrays come from the tag chooser in the same order, so name i and id i
                 // belong to the same tag. The tag row is rebuilt from scratch.
                 String[] tabNameArray = data.getStringArrayExtra("tab_name_array");
                 String[] tabIdArray = data.getStringArrayExtra("tab_id_array");
                StringBuffer stringBuffer = new StringBuffer("");
                mLLTab.removeAllViews();
                for (int i = 0; i < tabNameArray.length; i++) {
                    LinearLayout topView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.label_item, null);
                    mLLTab.addView(topView);
                    TextView tv_tab = (TextView) topView.findViewById(R.id.tv_tab);
                    tv_tab.setText(tabNameArray[i]);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                    layoutParams.rightMargin = 20;
                    topView.setLayoutParams(layoutParams);
                    if (i == 0) {
                        stringBuffer.append(tabIdArray[i]);
                    } else {
                        stringBuffer.append("," + tabIdArray[i]);
                    }
                }
                tabIds= stringBuffer.toString();
                updateSaveButtonState();
                break;
            case 262: //打开相机回调
                // Camera result: the photo is registered with the gallery and then cropped to
                // 800x800, with the crop returning under 264.
                photoUri =pictureObtain.getPhotoUri(this);
                if(photoUri!=null) {
                    pictureObtain.refreshGallery(this, photoUri);
                    pictureObtain.cropImage(this, photoUri, 264, 800, 800);
                }else {
                    ToastUtils.showToast(this, getString(R.string.pression_tips));
                }
                break;
            case 263://打开相册回调
                if(data!=null){
                    // Gallery result: a new crop target is stored in photoUri so the 264 handler
                    // can find the cropped file.
                    photoUri =pictureObtain.createCropUri();
                    pictureObtain.cropImageFrom(this,data.getData(),photoUri,264,800,800);
                }
                break;
            case 264://裁剪回调
              // Reads the cropped file. If it does not exist, nothing is uploaded. Any exception
              // during decoding or upload setup is only logged.
              String  picPath =pictureObtain.getCropPath(this,photoUri);
                File f=new File(picPath);
                if(f.exists()){
                    try{
                       Bitmap bitmap = pictureObtain.decodeBitmap(picPath);
                       String bitstring = pictureObtain.bitmapToString(bitmap);
                       // The bitmap is converted to a string and uploaded as "cover". The same
                       // endpoint is used for all three photo slots.
                       HttpAction.getInstance().requestInBackground(AppConfig.uploadImageBackupUrl, "cover", bitstring, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
                           @Override
                           public void onSuccess(String s) {
                               super.onSuccess(s);
                               CommonParseModel<uploadPicModle> commonParseModel =JsonUtil.getInstance().fromJson(s,new TypeToken<CommonParseModel<uploadPicModle>>(){}.getType());
                               if(commonParseModel!=null){
                                   if(HttpFunction.isSuccessCode(commonParseModel.code)){
                                       //上传封面回调
                                       GirlInfoModel.DataBean.VideoBean videoBean =new GirlInfoModel.DataBean.VideoBean();
                                       // currentCoverType is read when the reply arrives. If
                                       // another slot was tapped during the upload, the image goes
                                       // to that slot.
                                       videoBean.setCover(commonParseModel.message);
                                       videoBean.setType(currentCoverType);
                                       uiHandler.obtainMessage(268,JsonUtil.getInstance().toJson(videoBean)).sendToTarget();
                                   }else {
                                       uiHandler.obtainMessage(284,commonParseModel.message).sendToTarget();
                                   }
                               }
                           }

                           @Override
                           public void onFailure(Map<String, ?> map) {
                               super.onFailure(map);
                               uiHandler.obtainMessage(284,"图片上传失败").sendToTarget();
                           }
                       });
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
               break;
            case 30000:
                // Video pick result. URIs containing "images" are rejected, so a picked photo
                // cannot fill a video slot.
                if(data!=null&&data.getData()!=null) {
                    if (FileUtil.isSdCardAvailable()) { // 存在SD卡 才能使用
                        Uri uri = data.getData();
                        if (String.valueOf(uri).contains("images")) {
                            ToastUtils.showToast(mContext, "请选择视频");
                            return;
                        }
                        try {
                            // The path is taken from the first loaded entry first. On KitKat and
                            // later, a null path falls back to resolving the URI directly.
                            videoPath = FileFoundUtils.loadVideos(this, uri).get(0).getPath();
                            if (videoPath == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                videoPath = FileFoundUtils.getPathFromUri(EditPersonalInfoActivity.this, uri);
                            }
                            // A null path means the file could not be reached, and the video is
                            // dropped with a toast.
                            if (videoPath == null) {
                                ToastUtils.showToast(mContext, "视频过大");
                                return;
                            }
                            long videoSize = FileUtil.getFileSize(new File(videoPath));
                            // For example, the default limit of 52,428,800 bytes rejects a 60 MB
                            // file, and a limit of 0 accepts any size.
                            if (maxUploadSize < videoSize && maxUploadSize != 0) {
                                ToastUtils.showToast(mContext, "视频过大!最大限制" + FileUtil.formatFileSize(maxUploadSize));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(mContext, "请使用相册中的视频");
                            return;
                        }
                        //生成一个上传视频的封面图    做完之后统一视频上传
                        final String pickedVideoPath = videoPath;
                        // The slot is stored in the bean now, so the progress and result callbacks
                        // below always use the slot that was picked, whatever is tapped later.
                        final GirlInfoModel.DataBean.VideoBean videoBean = new GirlInfoModel.DataBean.VideoBean();
                        videoBean.setTime("");
                        videoBean.setType(currentCoverType);
                        // The frame nearest to the start that is a sync frame is used as the
                        // video's cover image.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);
                        Bitmap getLoadImage = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The frame is saved to a file named after the current time in
                        // milliseconds, and that file is uploaded as the cover.
                        String savePatch = FileFoundUtils.saveBitmap(String.valueOf(System.currentTimeMillis()), getLoadImage);
                        HttpAction.getInstance().requestInBackground(AppConfig.uploadImageBackupUrl, "cover",
                                savePatch,App.userInfo.uid,App.userInfo.token,
                                new HttpBusinessCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);
                                        final CommonModel commonModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                        // The cover is set from the reply message before the code
                                        // is checked. On a failure code the message is shown and
                                        // the video is not uploaded.
                                        videoBean.setCover(commonModel.message);
                                        if (!HttpFunction.isSuccessCode(commonModel.code)) {
                                            uiHandler.obtainMessage(284, commonModel.message).sendToTarget();
                                            return;
                                        } else {
                                            // A successful cover upload shows the preview through
                                            // message 268 before the video file upload starts.
                                            uiHandler.obtainMessage(268, JsonUtil.getInstance().toJson(videoBean)).sendToTarget();
                                        }
                                        //封面上传返回后再上传视频，并监听上传进度
                                        HttpAction.getInstance().uploadFileInBackground(App.userInfo, "video", pickedVideoPath, new UIProgressRequestListener() {
                                            @Override
                                            public void onProgressUpdate(long bytesWrite, long contentLength, boolean done) {
                                                // Each progress report marks an upload as running,
                                                // and the value is a whole percentage. For example,
                                                // 5,242,880 of 20,971,520 bytes shows "25%".
                                                uploading = true;
                                                switch (videoBean.getType()) {
                                                    case 4: //视频1上传更新
                                                        // The label for the bean's slot is updated. When
                                                        // done is true the label hides and uploading is
                                                        // cleared.
                                                        tvUpdataVideo1.setText(String.format("%s%%", String.valueOf(bytesWrite * 100 / contentLength)));
                                                        if (done) {
                                                            tvUpdataVideo1.setVisibility(View.GONE);
                                                            uploading = false;
                                                        } else {
                                                            tvUpdataVideo1.setVisibility(View.VISIBLE);
                                                        }
                                                        break;
                                                    case 5:
                                                        tvUpdataVideo2.setText(String.format("%s%%", String.valueOf(bytesWrite * 100 / contentLength)));
                                                        if (done) {
                                                            tvUpdataVideo2.setVisibility(View.GONE);
                                                            uploading = false;
                                                        } else {
                                                            tvUpdataVideo2.setVisibility(View.VISIBLE);
                                                        }
                                                        break;
                                                    case 6:
                                                        tvUpdataVideo3.setText(String.format("%s%%", String.valueOf(bytesWrite * 100 / contentLength)));
                                                        if (done) {
                                                            tvUpdataVideo3.setVisibility(View.GONE);
                                                            uploading = false;
                                                        } else {
                                                            tvUpdataVideo3.setVisibility(View.VISIBLE);
                                                        }
                                                        break;
                                                }
                                            }
                                        }, new HttpBusinessCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                super.onSuccess(result);
                                                //上传视频完成后,得到视频地址
                                                CommonModel commonModel1 = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                                // The server message is the video path that will be
                                                // sent on save.
                                                if (HttpFunction.isSuccessCode(commonModel1.code)) {
                                                    videoBean.setPath(commonModel1.message);
                                                    // If the slot already holds an entry it is
                                                    // replaced. Otherwise the new video is appended
                                                    // to the end with its slot number.
                                                    int index = videoSlots.indexOf(videoBean.getType());
                                                    if (index >= 0) {
                                                        // 替换
                                                        videoList.set(index, videoBean);
                                                    } else {
                                                        videoList.add(videoBean);
                                                        videoSlots.add(videoBean.getType());
                                                    }
                                                } else {
                                                    // A failure code clears uploading, so saving is
                                                    // allowed again. No toast is shown for this case.
                                                    uploading = false;
                                                }
                                            }
                                            @Override
                                            public void onFailure(Map<String, ?> map) {
                                                super.onFailure(map);
                                                // A network failure clears uploading and shows a
                                                // toast. The slot's preview stays as it is.
                                                uploading = false;
                                                uiHandler.obtainMessage(284, "上传视频访问服务器失败。请稍后重试！或超出限制").sendToTarget();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Map<String, ?> map) {
                                        super.onFailure(map);
                                        // If the cover upload fails, the video file is never
                                        // uploaded.
                                        uiHandler.obtainMessage(284, "视频封面图上传失败").sendToTarget();
                                    }
                                });
                    } else {
                        showToast("SD卡不可用,请检查");
                    }

                }
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The recorder helper gets every permission result first, so its own requests are
        // answered. Then code 1, sent by checkPermissionsAndPickCover, is handled here.
        mediaRecorderUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                DebugLogs.debug("----------->照相机权限");
                // A denied camera permission is only logged. The picker still opens whenever any
                // result came back.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED && Manifest.permission.CAMERA.equals(permissions[i])) {
                            DebugLogs.error("----------->照相机权限");
                        }
                    }
                    pictureObtain.openPicturePicker(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Permissions checked before picking a photo. They are requested together under request code
     * 1.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * result becomes -1 as soon as any listed permission is missing. In that case all of them are
     * requested, and the picker opens from onRequestPermissionsResult.
     */
    private void checkPermissionsAndPickCover() {
        int result =0;
        for (String permission : cameraPermissions) {
            int phoneState = PermissionChecker.checkSelfPermission(this, permission);
            if (phoneState != PermissionChecker.PERMISSION_GRANTED) {
                result = -1;
            }
        }
        if(result!=0){
            ActivityCompat.requestPermissions(this,cameraPermissions,1);
        }else {
            pictureObtain.openPicturePicker(this);  //打开相机浏览相册照片
        }
    }

    /**
     * 选择城市
     */
    private void showCityPicker() {
        // Wheel picker with a fixed initial province, city and district. Only the province wheel
        // wraps around.
        CityPickerView cityPickerView = new CityPickerView.Builder(this)
                .textSize(20)
                .title("地址选择")
                .titleBackgroundColor("#ffffff")
                .backgroundPop(0xA0000000)
                .titleTextColor("#000000")
                .confirTextColor("#fe300b")
                .cancelTextColor("#fe300b")
                .textColor(Color.parseColor("#000000"))
                .province("浙江省")
                .city("杭州")
                .district("西湖区")
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPickerView.show();
        //监听选择点击事件及返回结果
        cityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three names are shown joined by spaces, but only the city name goes into
                // city, which is what Save checks and sends.
                EditPersonalInfoActivity.this.province = province.getName();
                EditPersonalInfoActivity.this.cityName = city.getName();
                EditPersonalInfoActivity.this.district = district.getName();
                mTvCity.setText(String.format("%s %s %s",province.getName(),city.getName(),district.getName()));
                EditPersonalInfoActivity.this.city = city.getName();
                updateSaveButtonState();

            }

            @Override
            public void onCancel() {
                // Cancelling clears the location, which disables Save until a city is chosen
                // again.
                mTvCity.setText("");
                EditPersonalInfoActivity.this.province = "";
                EditPersonalInfoActivity.this.cityName = "";
                EditPersonalInfoActivity.this.district = "";
                EditPersonalInfoActivity.this.city = "";
                updateSaveButtonState();
            }
        });
    }

    /**
     * This is a field set by the result handler; each pick copies it for its own uploads. It
     * always holds the most recent pick.
     */
    private String videoPath=null;

    @Override
    protected void onDestroy() {
        // The voice animation is stopped only if it was created and is running. The recorder is
        // released whenever it exists.
        super.onDestroy();
      if(voiceAnimation!=null){
          if(voiceAnimation.isRunning()) {
              voiceAnimation.stop();
              ivAnimVoice.clearAnimation();
          }
        }
        if(mediaRecorderUtil!=null){
            mediaRecorderUtil.release();
          }
      }
}
