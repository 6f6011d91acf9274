/*
 * Dialog fragment for editing a signature, a price and a cover image, then submitting all three to
 * the server. onCreateDialog binds the views, starts loading the saved details and attaches text
 * watchers. The watchers set two flags and post message 314, which the handler uses to switch the
 * submit button's look. Tapping the cover starts picture selection. onActivityResult handles the
 * camera, pick and crop results, saves the bitmap and uploads it. coverUrl is the shared state: it
 * holds a server value after a load, a local path after a crop, the server reply after an upload,
 * and null after a failed upload. Network callbacks switch to the UI thread before touching views.
 */
package com.calrovel.live.peiliao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.uploadPicModle;
import com.calrovel.live.peiliao.avtivity.EditPersonalInfoActivity;
import com.calrovel.live.peiliao.model.ChattingCoverDetailModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;

public class PersonalInfoDialog extends DialogFragment {

    /**
     * onActivityResult dispatches on these codes. RESULT_CROP is passed to the crop calls, so the
     * cropped image comes back through the same method.
     */
    private static final int REQUEST_CAMERA = 262;
    private static final int REQUEST_PICK = 263;
    private static final int RESULT_CROP = 264;

    @BindView(R.id.iv_upload_cover)
    ImageView ivUploadCover;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.et_coins)
    EditText etCoins;
    @BindView(R.id.btn_open_chatting_state)
    Button btnOpenChattingState;
    Unbinder unbinder;
    private Activity activity;
    private PersonalEdit personalEditListener;
    /**
     * Null means there is no cover yet, and confimInfo refuses to submit.
     */
    private String coverUrl = null;

    /**
     * 签名和价格是否已填写
     */
    private boolean signFilled = false;
    /**
     * The submit button gets its enabled look only when both flags are true.
     */
    private boolean coinsFilled = false;

    /**
     * Created in a field initializer, so the handler uses the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 314 is the only message handled. It changes only the button's background image
                // and focusability.
                case 314:
                    if (coinsFilled && signFilled) {
                        btnOpenChattingState.setBackgroundResource(R.mipmap.btn_open_chatting_confirm_n);
                        btnOpenChattingState.setFocusable(true);
                    } else {
                        btnOpenChattingState.setFocusable(false);
                        btnOpenChattingState.setBackgroundResource(R.mipmap.btn_open_chatting_confirm_d);

                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which has nothing to
            // do by default.
            return false;
        }
    });
    private Uri imageUri;
    private PictureObtain pictureObtain;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.peiliao_dialog_personal_info, null);
        Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // Binding happens after setContentView so ButterKnife finds the inflated views. The
        // Unbinder is kept in the field.
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        // The load is asynchronous and its results are posted to the UI thread. The watchers added
        // below are therefore already in place when setText fills the fields, so the flags follow
        // the loaded values.
        loadPersonalInfo();
        Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        // The window wraps its content and is centred on the screen.
        attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        pictureObtain = new PictureObtain();
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, including whitespace only.
                signFilled = s.length() > 0;
                // Removing first keeps at most one pending 314 message in the queue.
                handler.removeMessages(314);
                handler.obtainMessage(314).sendToTarget();
            }
        });
        etCoins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                coinsFilled = s.length() > 0;
                handler.removeMessages(314);
                handler.obtainMessage(314).sendToTarget();
            }
        });
        return dialog;
    }

    @OnClick(R.id.iv_upload_cover)
    public void onClickUpCover() {

        pictureObtain.selectPicture(getActivity(), this);

    }

    private void loadPersonalInfo() {
        // The request runs only when a uid is set; otherwise the fields stay empty.
        if (App.user.uid != null) {
            LoadingDialog.getInstance().show(getActivity());
            HttpAction.getInstance().queryTuneDetail(App.user, new HttpBusinessCallback() {
                @Override
                public void onSuccess(final String s) {
                    super.onSuccess(s);
                    final CommonParseModel parseModel = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonParseModel<ChattingCoverDetailModel>>() {
                    }.getType());
                    // If parsing fails or the fragment is detached, the loading dialog is still
                    // dismissed through the handler, but no view is touched.
                    if (parseModel != null && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.getInstance().dismiss();

                                // On success, the first picture becomes coverUrl, so the user can
                                // submit without uploading a new cover.
                                if (HttpFunction.isSuccessCode(parseModel.code)) {
                                    etCoins.setText(((ChattingCoverDetailModel) parseModel.data).getHow_pay());
                                    etSign.setText(((ChattingCoverDetailModel) parseModel.data).getSignature());
                                    coverUrl = ((ChattingCoverDetailModel) parseModel.data).getPic().get(0);
                                    LoadingDialog.getInstance().dismiss();
                                    GlideHelper.loadImage(ivUploadCover, ((ChattingCoverDetailModel) parseModel.data).getPic().get(0), R.mipmap.btn_upload_cover_n, 30);
                                } else {
                                    // On an error code: show the server message, open
                                    // EditPersonalInfoActivity and close this dialog.
                                    ToastUtils.show(getContext(), parseModel.message);
                                    Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
                                    startActivity(intent);
                                    dismiss();
                                }

                            }
                        });


                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.getInstance().dismiss();
                            }
                        });
                    }
                }
            });

        }

    }

    @OnClick(R.id.btn_open_chatting_state)
    public void confimInfo() {

        String sign = etSign.getText().toString();
        String price = etCoins.getText().toString();
        // Only the cover is required here; an empty signature or price still reaches the server.
        if (coverUrl == null) {
            ToastUtils.show(getContext(), "请设置一个美丽的封面图");
            return;
        }
        Utility.hideKeyboard(etCoins, activity);
        LoadingDialog.getInstance().show(getActivity());
        HttpAction.getInstance().updateVideoInfo(App.user, price, sign, coverUrl, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Parsed on the callback's thread; all view work runs inside runOnUiThread.
                final CommonModel commonModel = JsonUtil.getInstance().fromJson(s, CommonModel.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null parse only clears the loading dialog, so this dialog stays
                            // open for another try.
                            if (commonModel == null) {
                                LoadingDialog.getInstance().dismiss();
                                return;
                            }
                            if (HttpFunction.isSuccessCode(commonModel.code)) {
                                // The null check makes the save callback optional.
                                if (personalEditListener != null) {
                                    personalEditListener.onSaved();
                                }
                                LoadingDialog.getInstance().dismiss();
                                dismiss();
                            } else {
                                LoadingDialog.getInstance().dismiss();
                                ToastUtils.show(activity, commonModel.message);
                                Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
                                startActivity(intent);
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored.
        if ((Activity.RESULT_OK) == (resultCode)) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A null URI from getCameraImageUri shows the permission tips string, and no
                    // crop runs.
                    imageUri = pictureObtain.getCameraImageUri(getContext());
                    if (imageUri != null) {
                        // When data is present, its content URI is cropped into imageUri.
                        // Otherwise the camera wrote to imageUri, which is added to the gallery
                        // and cropped in place. Both crops are 400 by 400.
                        if (data != null) {
                            pictureObtain.cropImage(this, data.getData(), imageUri, RESULT_CROP, 400, 400);
                        } else {//调用系统相机返回
                            pictureObtain.notifyGallery(getActivity(), imageUri);
                            pictureObtain.cropCameraImage(this, imageUri, RESULT_CROP, 400, 400);
                        }
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.pression_tips));
                    }
                    break;
                case REQUEST_PICK:
                    if (data != null) {
                        // A picked image gets a new crop target URI before cropping.
                        imageUri = pictureObtain.createCropImageUri();
                        pictureObtain.cropImage(this, data.getData(), imageUri, RESULT_CROP, 400, 400);
                    }
                    break;
                case RESULT_CROP:
                    // Uses the "data" extra bitmap when the crop returns one. Otherwise it decodes
                    // the file behind imageUri, and returns quietly if that file is missing.
                    Bitmap bitmap = data != null ? data.getParcelableExtra("data") : null;
                    // 裁剪结果未带图片时从文件读取
                    if (bitmap == null) {
                        String path = pictureObtain.getPath(getActivity(), imageUri);
                        File file = new File(path);
                        if (!file.exists()) {
                            return;
                        }
                        bitmap = pictureObtain.decodeBitmap(path);
                    }
                    // coverUrl first holds the saved local path, which uploadCover then sends. The
                    // button state is re-evaluated, and the upload runs after that.
                    coverUrl = pictureObtain.saveBitmap(bitmap);
                    GlideHelper.loadImage(ivUploadCover, coverUrl, R.mipmap.btn_upload_cover_n, 30);
                    handler.removeMessages(314);
                    handler.obtainMessage(314).sendToTarget();
                    uploadCover();
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadCover() {

        // Sends the file at coverUrl under the name "cover" with the user's uid and token. On
        // success coverUrl becomes the reply message; on failure it becomes null, so submitting is
        // blocked until a new cover is chosen. The loading dialog is dismissed only when the reply
        // parses and the fragment is still attached.
        LoadingDialog.getInstance().show(getActivity());
        HttpAction.getInstance().requestInBackground(AppConfig.uploadFileUrl, "cover", coverUrl,
                App.user.uid, App.user.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        final CommonParseModel parseModel = JsonUtil.getInstance().
                                fromJson(s, new TypeToken<CommonParseModel<uploadPicModle>>() {
                                }.getType());
                        if (parseModel != null && getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (HttpFunction.isSuccessCode(parseModel.code)) {
                                        coverUrl = parseModel.message;
                                        LoadingDialog.getInstance().dismiss();
                                    } else {
                                        coverUrl = null;
                                        LoadingDialog.getInstance().dismiss();
                                        ToastUtils.show(activity, parseModel.message);
                                    }
                                }
                            });

                        }

                    }
                });
    }

    /**
     * Called after a successful save, before the dialog closes.
     */
    public interface PersonalEdit {

        void onSaved();
    }
}
