/*
 * Drives the broadcaster's pre-live screen. A start panel offers title, camera, mirror, beauty and
 * secret-room controls, and each choice is forwarded to the host activity through PushListener.
 * Pressing start sends a push-URL request and a start-live request together; each HTTP success is
 * posted to handler as message 288 or 261, which doHandler parses. A successful start reply builds
 * a LiveModel from the stored streamTitle, coverUrl and roomId plus the reply data, hands it to
 * the listener and hides the panel. A GpsTracker exists only when the host was live at attach, and
 * it is stopped on success, pause or view teardown.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.PushUrlModel;
import com.calrovel.live.model.StartLiveModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.GpsTracker;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

/**
 * 主播预览界面
 */

public class WatchFragment extends BaseFragment {
    @BindView(R.id.liveTitle)
    EditText liveTitle;
    @BindView(R.id.addPic)
    ImageView addPic;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.btn_startLive)
    Button btn_startLive;

    @BindView(R.id.startPanel)
    RelativeLayout startPanel;
    @BindView(R.id.tv_use_beauty)
    TextView tvBeauty;
    @BindView(R.id.switch_secret)
    Switch switchSecret;
    @BindView(R.id.secret_password)
    EditText secretPassword;
    @BindView(R.id.ll_watch_root)
    RelativeLayout llWatchRoot;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_mirror)
    TextView tvMirror;
    @BindView(R.id.view)
    View view;
    /**
     * Read from liveTitle on the start click and reused by the 261 handler, so the model's title
     * matches the one sent in the request.
     */
    private String streamTitle;
    /**
     * Stays null until the first start click sets it to the current user's avatar; later clicks
     * keep that value.
     */
    private String coverUrl = null;
    /**
     * Starts true; each mirror tap flips it and sends the new value to the listener.
     */
    private boolean mirrorEnabled = true;
    private boolean frontCamera = false;
    private PushListener pushListener;
    private PictureObtain pictureObtain;
    /**
     * Empty until the city callback fills it; a start request sent before that callback sends the
     * empty string.
     */
    private String location = "";// 位置信息
    /**
     * Mirrors the switch, and is read again when the start reply arrives to set msg.arg1.
     */
    private boolean secretEnabled = false;
    /**
     * Set only by showStartPanel; sent as both the AV room id and the chat room id, and stored the
     * same way in LiveModel.
     */
    private String roomId;//房间号
    private LiveModel liveModel;//直播对象
    /**
     * Created only when the host is live at attach; while it is null the start request sends
     * coordinates 0.0, 0.0.
     */
    private GpsTracker gpsTracker;//获取经纬度

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NewRoomActivity, because any other context fails this cast with
        // ClassCastException. The same cast supplies both the listener and the isLive flag.
        pushListener = (NewRoomActivity) context;
        if (((NewRoomActivity) context).isLive) {
            startLocationTracking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        pictureObtain = new PictureObtain();
        unbinder = ButterKnife.bind(this, view);
        // The panel starts hidden; only showStartPanel reveals it and wires its click listeners.
        startPanel.setVisibility(View.GONE);
        return view;
    }

    /**
     * 开始地理位置追踪
     */
    private void startLocationTracking() {
        gpsTracker = new GpsTracker(getContext());

        gpsTracker.requestCityName(new GpsTracker.getCityLinster() {
            @Override
            public void onCityResult(String cityJson) {
                // The city result is kept as raw text and sent unchanged as location by
                // requestStartLive.
                location = cityJson;
                DebugLogs.log("---位置信息-->" + cityJson);
            }
        });
    }

    /**
     * 主播 展示开始面板
     *
     * @param roomId 房间Id
     */
    public void showStartPanel(String roomId) {
        // Listeners are attached here rather than in onCreateView, so until this runs the panel
        // buttons and the background ignore taps.
        this.roomId = roomId;
        startPanel.setVisibility(View.VISIBLE);
        startPanel.postInvalidate();
        btnBack.setOnClickListener(this);
        btn_startLive.setOnClickListener(this);
        tvMirror.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvBeauty.setOnClickListener(this);
        llWatchRoot.setOnClickListener(this);
        // The password field is visible only while secret mode is on. Its text is always read on
        // start, but it is replaced by an empty password when secret mode is off.
        switchSecret.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//秘密开播switch 监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                secretEnabled = isChecked;//是否秘密开播
                if (isChecked) {
                    secretPassword.setVisibility(View.VISIBLE);
                } else {
                    secretPassword.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every listener call is null-guarded; pushListener is assigned in onAttach.
        switch (v.getId()) {
            case R.id.tv_camera:// 前后置
                // The flipped flag is kept only locally; the listener is told to switch without
                // being given the new value.
                frontCamera = !frontCamera;
                if (pushListener != null) {
                    pushListener.onCameraSwitched();
                }
                break;
            case R.id.tv_mirror://镜像切换
                // The toast describes the state before the flip. Starting from true, the first tap
                // shows the sync tip and then sends false to the listener.
                if (mirrorEnabled) {
                    ToastUtils.showToast(getContext(), getString(R.string.tips_audience_sync));
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.tips_audience_contrary));
                }
                mirrorEnabled = !mirrorEnabled;
                if (pushListener != null) {
                    pushListener.onMirrorChanged(mirrorEnabled);
                }
                break;
            case R.id.tv_use_beauty:
                if (pushListener != null) {
                    // Hides the start panel while the listener opens beauty settings; a later tap
                    // on llWatchRoot shows the panel again.
                    startPanel.setVisibility(View.GONE);
                    pushListener.onBeautyClicked();
                }
                break;
            case R.id.btn_back:
                if (pushListener != null) {
                    pushListener.onBackClicked();
                }
                break;
            case R.id.btn_startLive://开始直播
                // The loading dialog is closed by the 261 reply handler, by the password check
                // below, or by a 500 failure in requestStartLive.
                LoadingDialog.getInstance().show(getActivity());
                // The push-URL request goes out at once, before and independent of the password
                // check below.
                requestPushUrl();
                if (coverUrl == null) {
                    coverUrl = App.user.avatar;//封面 默认使用用户头像
                }
                streamTitle = liveTitle.getText().toString().trim();
                String pwd = secretPassword.getText().toString().trim();
                // Coordinates default to 0.0 when no tracker exists, that is, when the host was
                // not live at attach.
                Double lat = 0.0;
                Double lng = 0.0;
                if (gpsTracker != null) {
                    lat = gpsTracker.getLatitude();
                    lng = gpsTracker.getLongitude();
                }
                //6-8位数
                if (secretEnabled) {
                    // "12345" (length 5) is rejected with a toast and the dialog is closed.
                    // "123456" through "12345678" pass, and 9 characters fail again.
                    if (pwd.length() > 5 && pwd.length() < 9) {
                        requestStartLive(pwd, lat, lng);
                    } else {
                        ToastUtils.showToast(getContext(), getString(R.string.secret_pwd_4));
                        LoadingDialog.getInstance().dismiss();
                    }
                } else {
                    requestStartLive("", lat, lng);
                }
                break;
            case R.id.ll_watch_root:
                if (pushListener != null) {
                    startPanel.setVisibility(View.VISIBLE);
                    pushListener.onRootClicked();
                }
                break;
            case R.id.addPic:
                if (pictureObtain != null) {
                    pictureObtain.pickImage(getActivity(), 0);
                }
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 288://cdn地址获取
                // The text in msg.obj is parsed through a TypeToken so the generic PushUrlModel
                // data type survives deserialization. Only a success code forwards the URL; other
                // codes are dropped with no message.
                CommonParseModel<PushUrlModel> commonParseModel = (CommonParseModel<PushUrlModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<PushUrlModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                    String pushUrl = commonParseModel.data.getPushUrl();//cdn地址
                    if (pushListener != null) {
                        pushListener.onPushUrlReceived(pushUrl);
                    }
                }
                break;
            case 261://开启直播
                CommonParseModel<StartLiveModel> basePaseModel = (CommonParseModel<StartLiveModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<StartLiveModel>>() {
                }.getType());
                if (basePaseModel != null) {
                    // Success requires errorCode "0" and non-null data. Anything else takes the
                    // else branch and shows errorInfo as a toast.
                    if (basePaseModel.errorCode != null && basePaseModel.errorCode.equals("0") && basePaseModel.data != null) {
                        if (gpsTracker != null) {
                            // Tracking stops once the room is created, since the location has
                            // already been sent.
                            gpsTracker.stopTracking();
                        }
                        // The model is built locally for the broadcaster. Counts start at zero,
                        // both room ids are roomId, and the level and host identity come from
                        // App.user.
                        liveModel = new LiveModel();

                        liveModel.setTitle(streamTitle);
                        liveModel.setXanchor(basePaseModel.data.getXanchor());
                        liveModel.setAdmireCount(0);
                        liveModel.setCover(coverUrl);
                        liveModel.setAvRoomId(roomId);
                        liveModel.setChatRoomId(roomId);
                        liveModel.setWatchCount("0");
                        liveModel.setGuardtag(basePaseModel.data.getGuardtag());//主播的守护标志
                        liveModel.setVip_level(basePaseModel.data.getVip_level());
                        liveModel.setLevel(App.user.level);
                        liveModel.setShow(false);
                        // arg1 was set from secretEnabled when the reply arrived: 1 means a secret
                        // room.
                        if (msg.arg1 == 1) {
                            liveModel.setSecret(true);
                        } else {
                            liveModel.setSecret(false);
                        }
                        LiveModel.HostBean host = new LiveModel.HostBean();
                        host.setUsername(App.user.nickname);
                        host.setUid(App.user.uid);
                        host.setAvatar(App.user.avatar);
                        liveModel.setHost(host);
                        if (pushListener != null) {
                            pushListener.onLiveStarted(liveModel, basePaseModel.data);
                            // startPanel is null after onDestroyView unbinds, so this guard skips
                            // the view updates in that case. llWatchRoot stops taking taps so the
                            // panel cannot be reopened while live.
                            if (startPanel != null) {
                                startPanel.setVisibility(View.GONE);
                                llWatchRoot.setClickable(false);
                            }
                        }
                        // The VIP image is written to App.user and to the per-uid cache. When it
                        // is missing, "" is stored so an older value is replaced.
                        if (basePaseModel.data != null && basePaseModel.data.getOnimg() != null) {
                            App.user.vipOnimg = basePaseModel.data.getOnimg();
                            CacheDataManager.getInstance().update("vipOnimg", App.user.vipOnimg, App.user.uid);
                        } else {//没数据时清除
                            App.user.vipOnimg = "";
                            CacheDataManager.getInstance().update("vipOnimg", App.user.vipOnimg, App.user.uid);
                        }
                        App.user.adorable = basePaseModel.data.getAdorable();
                        CacheDataManager.getInstance().update("adorable", basePaseModel.data.getAdorable(), App.user.uid);
                    } else {
                        ToastUtils.showToast(getContext(), basePaseModel.errorInfo);
                    }
                    // Runs after both the success and the error branch, but only when the reply
                    // parsed to a non-null model.
                    LoadingDialog.getInstance().dismiss();
                }
                break;
            case 2:
                Toast.makeText(getContext(), "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts tracking after a pause.
        if (gpsTracker != null) {
            gpsTracker.stopTracking();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gpsTracker != null) {
            gpsTracker.stopTracking();
        }
        // unbind nulls every bound view field, which is why the 261 handler tests startPanel for
        // null.
        unbinder.unbind();
    }

    /**
     * 获取推流 cdn地址
     */
    private void requestPushUrl() {
        // Sends uid and token to AppConfig.myPushUrl. A non-null body is posted as message 288
        // only while the fragment is still added.
        HttpAction.getInstance().queryUserStatus(AppConfig.myPushUrl, App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String args) {
                super.onSuccess(args);
                if (args != null && isAdded()) {
                    handler.obtainMessage(288, args).sendToTarget();
                }
            }
        });
    }

    /**
     * 开启直播
     *
     * @param secret    房间密码
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void requestStartLive(String secret, final Double latitude, final Double longitude) {
        // roomId is passed twice, matching the AV and chat room ids later set on LiveModel;
        // location is whatever the city callback has stored by this time.
        HttpAction.getInstance().createLiveRoom(AppConfig.startLiveUrl, secret, App.user, streamTitle, coverUrl, roomId, roomId,
                latitude, longitude, location, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String args) {
                        super.onSuccess(args);
                        if (args != null && isAdded()) {
                            // Captures secret mode into arg1 so the 261 case can mark the
                            // LiveModel as secret.
                            int arg = secretEnabled ? 1 : 0;
                            handler.obtainMessage(261, arg, 0, args).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(final Map<String, ?> data) {
                        super.onFailure(data);

                        // Only a "500" key_call is handled: the dialog is closed and a toast
                        // shown, posted to the UI thread because both touch views.
                        if (data.get("key_call").equals("500")){

                            if (getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.getInstance().dismiss();
                                        showToast2("请检查网络!或者联系客服处理 + startLive");
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Implemented by the host; onAttach assigns the NewRoomActivity itself. onLiveStarted receives
     * both the built LiveModel and the raw reply data.
     */
    public interface PushListener {

        void onCameraSwitched();

        void onMirrorChanged(boolean open);

        void onBeautyClicked();

        void onBackClicked();

        void onRootClicked();

        void onPushUrlReceived(String pushUrl);

        void onLiveStarted(LiveModel liveModel, StartLiveModel model);

    }

}
