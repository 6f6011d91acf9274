/*
 * Profile editing screen that shows the user's avatar, nickname, sex, birthday and signature,
 * changes them, and saves them to the server and the local cache. The views are filled by handler
 * message 257, which reloads the user from CacheDataManager. That message is posted on every
 * resume and again after loadUserInfo stores fresh server data. Avatar changes run from camera or
 * gallery to crop to upload, and are limited to three a day by a count kept in SharedPreferences
 * under the user id and mirrored in App.avatarChangeCount. Sex and birthday stay in sexCode and
 * birthdayValue until saveProfile sends them.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.activity.mgr.TCUserInfoMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.uploadPicModle;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.tencent.TIMFriendGenderType;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EditInfoFragment extends BaseFragment implements DialogCallback,
        DatePickerDialog.OnDateSetListener {
    @BindView(R.id.headImage)
    ImageView headImage;
    @BindView(R.id.layout_head)
    LinearLayout layoutHead;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;
    @BindView(R.id.six)
    TextView six;
    @BindView(R.id.layout_six)
    LinearLayout layoutSix;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.layout_birthday)
    LinearLayout layoutBirthday;
    @BindView(R.id.signContent)
    TextView signContent;
    @BindView(R.id.layout_sign)
    LinearLayout layoutSign;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.tv_head_tip)
    TextView tvHeadTip;
    /**
     * Only the camera permission is checked before the picture picker opens; checkCameraPermission
     * and onRequestPermissionsResult both read this list.
     */
    private final static String[] cameraPermissions = {
            "android.permission.CAMERA"
    };
    /**
     * "1" means male and "2" means female, as set by message 257 and by the sex dialog callbacks;
     * saveProfile sends it as is.
     */
    private String sexCode = "1";
    private DatePickerDialog datePickerDialog;
    private PictureObtain pictureObtain;
    /**
     * Birthday string that saveProfile sends, taken from App.userInfo.age or from the date picker.
     */
    private String birthdayValue;
    private String avatarImage = null;
    /**
     * Target URI of the camera or crop step. It is kept between onActivityResult calls so the crop
     * result can fall back to reading this file.
     */
    private Uri photoUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_info, container, false);
        initView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    /**
     * Binds the views, builds a date picker that starts at today, loads the cached user into App,
     * wires every row's click to onClick, starts a server refresh and restores the daily avatar
     * counter.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pictureObtain = new PictureObtain();
        // App.userInfo must be loaded here, because the uid reads below and in loadUserInfo depend
        // on it.
        App.setUser(CacheDataManager.getInstance().loadUser());
        layoutHead.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutSix.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutSign.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        menu.setOnClickListener(this);
        title.setText("编辑资料");
        menu.setText("保存");
        menu.setTextColor(ContextCompat.getColor(context, R.color.btn_red));
        layoutBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // loadUserInfo is asynchronous, so its data reaches the views later through message 257.
        loadUserInfo();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());
        String timeString = timeFormat.format(new Date());
        // The count is stored per uid under "avatarTime", and the date of the last successful
        // change under "avatarDate".
        App.avatarChangeCount = SharedPreferencesTool.getLong2(context, App.userInfo.uid, "avatarTime");
        // reset the daily avatar change counter on a new day
        if (context != null && (!dateString.equals(SharedPreferencesTool.getString2(context, App.userInfo.uid, "avatarDate"))
                || timeString.equals("00:00:00"))) {
            // For example, if "avatarDate" holds yesterday, the count drops to 0 here and the tip
            // shows 3 remaining; the stored date changes only after the next successful upload.
            App.avatarChangeCount = 0L;
            SharedPreferencesTool.putValue(getActivity(), App.userInfo.uid, "avatarTime", Long.valueOf(App.avatarChangeCount));
        }
        refreshAvatarTip();

    }

    /**
     * Maps counts 0, 1 and 2 to 3, 2 and 1 changes left; any other count, such as 3, leaves the
     * tip at 0.
     */
    private void refreshAvatarTip() {
        int avaratTipTampNum = 0;
        if (App.avatarChangeCount == 0) {
            avaratTipTampNum = 3;
        } else if (App.avatarChangeCount == 1) {
            avaratTipTampNum = 2;
        } else if (App.avatarChangeCount == 2) {
            avaratTipTampNum = 1;
        }
        tvHeadTip.setText("点击更换头像，本日剩余更换次数" + avaratTipTampNum + "次");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from the cache on every resume makes values saved by the nickname and
        // signature screens appear on return.
        handler.obtainMessage(257).sendToTarget();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Messages can arrive from network callbacks after the fragment is detached; returning
        // early keeps getString and the views from being used then.
        if (!isAdded()) {
            return;
        }
        switch (msg.what) {
            // Posted by the avatar upload, both when the server rejects it and when the request
            // fails.
            case 1:
                LoadingDialog.getInstance().dismiss();
                ToastUtils.showToast(getActivity(), getString(R.string.tips_upPic_filad));
                break;
            // refresh the user info shown on screen
            case 257:
                App.setUser(CacheDataManager.getInstance().loadUser());
                Glide.with(headImage.getContext()).load(App.userInfo.avatar)
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new Transformation[]{new CropCircleTransformation(headImage.getContext())}).thumbnail(0.1f)
                        .into(headImage);
                six.setText(App.userInfo.sex);
                // A sex string other than these two leaves sexCode at its previous value.
                if (App.userInfo.sex.equals("男")) {
                    sexCode = "1";
                } else if (App.userInfo.sex.equals("女")) {
                    sexCode = "2";
                }
                birthday.setText(App.userInfo.age);
                // The cached age becomes the birthday that saveProfile sends, unless the date
                // picker replaces it first.
                birthdayValue = App.userInfo.age;
                nickname.setText(App.userInfo.nickname);
                signContent.setText(App.userInfo.sign);
                break;
            // avatar uploaded
            case 268:
                refreshAvatarTip();
                App.userInfo.avatar = msg.obj.toString();
                Glide.with(headImage.getContext()).load(App.userInfo.avatar)
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new Transformation[]{new CropCircleTransformation(headImage.getContext())}).thumbnail(0.1f)
                        .into(headImage);
                LoadingDialog.getInstance().dismiss();
                // The new URL goes to TCUserInfoMgr, the local cache and TCLoginMgr, so all three
                // hold the same avatar.
                TCUserInfoMgr.getInstance().setUserAvatar(App.userInfo.avatar, null);
                CacheDataManager.getInstance().update("avatar", App.userInfo.avatar, App.userInfo.uid);
                TCLoginMgr.getInstance().saveAvatar(App.userInfo.avatar);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                if (getActivity() != null) {
                    getActivity().finish();

                }
                break;
            case R.id.layout_birthday:
                if (getActivity() != null && datePickerDialog != null) {
                    // Tapping again while the picker is showing closes it. Each open caps the
                    // picker at today.
                    if (datePickerDialog.isAdded()) {
                        datePickerDialog.dismiss();
                    } else {
                        datePickerDialog.setMaxDate(Calendar.getInstance());
                        datePickerDialog.show(getActivity().getFragmentManager(), "datepicker");
                    }
                }
                break;
            case R.id.layout_head:
                // The limit check reads the stored count, not App.avatarChangeCount; with 3
                // changes stored, a toast is shown and no picker opens.
                if (SharedPreferencesTool.getLong2(context, App.userInfo.uid, "avatarTime") < 3) {
                    checkCameraPermission();
                } else {
                    showToast2("当前修改头像已达上限（每日限改3次）");
                }
                break;
            case R.id.layout_nickname:
                // Nickname and signature are edited in FragmentMgrActivity, with the FRAGMENTNAME
                // extra choosing the screen; new values reach this fragment through the cache on
                // resume.
                Intent intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "EditNameFargment");
                startActivity(intent);
                break;
            case R.id.layout_sign:
                Intent intent1 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent1.putExtra("FRAGMENTNAME", "EditNameFargment1");
                startActivity(intent1);
                break;
            case R.id.layout_six:
                // The sex dialog answers through this fragment's DialogCallback, where onConfirm
                // selects female and onCancel selects male.
                new DialogchangHeadImage<>().showSexDialog(getActivity(), this);
                break;
            case R.id.menu:
                saveProfile();
                break;

        }
    }


    /**
     * Fetches the user from getMultInfoUrl with uid and token. On a success code it stores the
     * LoginModel through UserInfoDBModel and posts 257 to redraw from the cache. Other codes go to
     * onErrorCode, and a response that parses to null is ignored.
     */
    private void loadUserInfo() {
        HttpAction.getInstance().queryRoomInfo(AppConfig.getMultInfoUrl,
                App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Type type1 = new TypeToken<CommonParseModel<LoginModel>>() {
                        }.getType();
                        CommonParseModel urlModel = (CommonParseModel) JsonUtil.getInstance().fromJson(result, type1);
                        if (urlModel != null) {
                            if (HttpFunction.isSuccessCode(urlModel.code)) {
                                UserInfoDBModel userInfoDBModel = new UserInfoDBModel();
                                userInfoDBModel.SaveUserInfo((LoginModel) urlModel.data);
                                EditInfoFragment.this.handler.obtainMessage(257).sendToTarget();

                            } else {
                                onErrorCode(new Object[]{
                                        urlModel.code
                                });
                            }
                        }
                    }

                });
    }


    /**
     * Sends the nickname and sign from App.userInfo together with this fragment's birthdayValue
     * and sexCode. On success it writes sex, sign and age to the cache, sets sex on the TIM
     * profile, reloads App.userInfo and shows a toast.
     */
    public void saveProfile() {
        HttpAction.getInstance().updateProfile(AppConfig.updateUserInfoUrl,
                App.userInfo.uid, App.userInfo.token, App.userInfo.nickname, birthdayValue,
                App.userInfo.sign, sexCode, new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);
                        // The response is dropped if the fragment has left its activity by the
                        // time the callback runs.
                        if (EditInfoFragment.this.isAdded() && EditInfoFragment.this.getActivity() != null) {
                            // Handling moves to the UI thread because it shows toasts and reloads
                            // the shared App user.
                            EditInfoFragment.this.getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    CommonParseModel urlModel = JsonUtil.getInstance().fromJson(
                                            result, CommonParseModel.class);
                                    if (urlModel != null) {
                                        if (HttpFunction.isSuccessCode(urlModel.code)) {
                                            // Any sexCode other than "1" is saved as female.
                                            if (EditInfoFragment.this.sexCode.equals("1")) {
                                                TCUserInfoMgr.getInstance().setUserSex(TIMFriendGenderType.Male, null);
                                                CacheDataManager.getInstance().update("sex", "男", App.userInfo.uid);
                                            } else {
                                                TCUserInfoMgr.getInstance().setUserSex(TIMFriendGenderType.Female, null);
                                                CacheDataManager.getInstance().update("sex", "女", App.userInfo.uid);
                                            }
                                            CacheDataManager.getInstance().update("sign", App.userInfo.sign, App.userInfo.uid);
                                            CacheDataManager.getInstance().update("age", EditInfoFragment.this.birthdayValue, App.userInfo.uid);
                                            App.setUser(CacheDataManager.getInstance().loadUser());
                                            ToastUtils.showToast(EditInfoFragment.this.getActivity(), EditInfoFragment.this.getString(R.string.tips_save_success));
                                        } else {
                                            ToastUtils.showToast(EditInfoFragment.this.getActivity(), EditInfoFragment.this.getString(R.string.tips_no_save));
                                        }
                                    }

                                }
                            });
                        }

                    }

                });
    }

    /**
     * Any permission in the list whose check returns non-zero marks the set as missing. Missing
     * permissions are requested with code 1, which onRequestPermissionsResult matches; otherwise
     * the picker opens at once.
     */
    private void checkCameraPermission() {
        int cameraPermission = 0;
        for (String permission : cameraPermissions)
            if (PermissionChecker.checkSelfPermission(context, permission) != 0)
                cameraPermission = -1;
        if (cameraPermission != 0) {
            ActivityCompat.requestPermissions(getActivity(), cameraPermissions, 1);
        } else {
            pictureObtain.pickPicture(getActivity());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A denied camera permission is only logged; the picker opens after any non-empty
                // result.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == -1 && "android.permission.CAMERA".equals(permissions[i])) {
                            DebugLogs.log("----------->照相机权限");
                        }
                    }

                    pictureObtain.pickPicture(getActivity());
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code -1 are handled; all other result codes are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // camera result
                case 262:
                    // Without a camera URI, a permission tip is shown and no crop starts.
                    photoUri = pictureObtain.getCameraUri(getContext());
                    if (photoUri != null) {
                        // When the camera returns an intent, its data URI is cropped into
                        // photoUri; otherwise the photo was written to photoUri and is processed
                        // and cropped in place. Both crops request code 264 and a 400 by 400
                        // output.
                        if (data != null) {
                            pictureObtain.cropImage(getActivity(), data.getData(), photoUri, 264, 400, 400);
                        } else {
                            pictureObtain.handleCameraImage(getActivity(), photoUri);
                            pictureObtain.cropCameraImage(getActivity(), photoUri, 264, 400, 400);
                        }

                    } else {
                        ToastUtils.showToast(getContext(), getString(R.string.pression_tips));
                    }
                    break;
                // gallery result
                case 263:
                    if (data != null) {
                        // A gallery pick is cropped into a fresh crop URI, which is stored in
                        // photoUri so the crop result can read the file.
                        photoUri = pictureObtain.getCropUri();
                        pictureObtain.cropImage(getActivity(), data.getData(), photoUri,
                                264, 400, 400);
                    }
                    break;
                // crop result
                case 264:
                    Intent intent = data;
                    // The crop may return the bitmap in the "data" extra. Otherwise it is decoded
                    // from the file at photoUri, and if that file does not exist nothing is
                    // uploaded and no message is posted.
                    Bitmap bitmap = intent != null ? intent.getParcelableExtra("data") : null;
                    if (bitmap == null) {
                        String apkUrl = pictureObtain.getPath(getActivity(), photoUri);
                        File file = new File(apkUrl);
                        if (file.exists()) {
                            bitmap = pictureObtain.decodeBitmap(apkUrl);
                        } else {
                            break;
                        }
                    }
                    // The encoded bitmap is sent as the "avatar" field to updateUserInfoUrl in the
                    // background.
                    avatarImage = pictureObtain.encodeBitmap(bitmap);

                    HttpAction.getInstance().requestInBackground(
                            AppConfig.updateUserInfoUrl,
                            "avatar",

                            avatarImage, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);

                                    Type type = new TypeToken<CommonParseModel<uploadPicModle>>() {
                                    }.getType();
                                    CommonParseModel urlModel = (CommonParseModel) JsonUtil.getInstance().fromJson(s, type);

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String dateString = dateFormat.format(new Date());
                                    if (urlModel != null && HttpFunction.isSuccessCode(urlModel.code)) {
                                        // The count and date are stored only for a successful
                                        // response, which uses up one of the day's changes.
                                        App.avatarChangeCount = App.avatarChangeCount + 1L;
                                        SharedPreferencesTool.putValue(EditInfoFragment.this.getActivity(), App.userInfo.uid,
                                                "avatarDate", dateString);
                                        SharedPreferencesTool.putValue(EditInfoFragment.this.getActivity(), App.userInfo.uid,
                                                "avatarTime", Long.valueOf(App.avatarChangeCount));
                                        // Message 268 carries the new avatar URL to the handler.
                                        // For example, a count of 1 becomes 2 here, and the tip
                                        // then shows 1 change left.
                                        EditInfoFragment.this.handler.obtainMessage(268, ((uploadPicModle) urlModel.data).getAvatar()).sendToTarget();
                                    } else {
                                        EditInfoFragment.this.handler.obtainMessage(1).sendToTarget();
                                    }


                                }

                                @Override
                                public void onFailure(Map<String, ?> params) {
                                    super.onFailure(params);
                                    // A failed request posts message 1, the same as a rejected
                                    // response, which closes the loading dialog and shows the
                                    // failure toast.
                                    EditInfoFragment.this.handler.obtainMessage(1).sendToTarget();
                                }

                            });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Result code 200 is set on the host activity for whichever screen started it.
            getActivity().setResult(200);
        }
        // Pending refresh and avatar messages are removed before unbinding, so they cannot reach
        // views that are being cleared.
        handler.removeMessages(257);
        handler.removeMessages(268);
        unbinder.unbind();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear counts from zero, so 1995, 0, 5 gives "1995-1-5", without zero padding.
        birthdayValue = year + "-" + (monthOfYear + 1) + "-"
                + dayOfMonth;
        birthday.setText(birthdayValue);
    }


    @Override
    public void onConfirm() {
        // Selecting female changes only this screen and App.userInfo; the server and the cache are
        // updated only when saveProfile runs.
        sexCode = "2";
        six.setText(R.string.female);
        App.userInfo.sex = "女";
    }

    @Override
    public void onCancel() {
        // Cancelling the sex dialog selects male, again held only until saveProfile.
        sexCode = "1";
        six.setText(R.string.male);
        App.userInfo.sex = "男";

    }


}
