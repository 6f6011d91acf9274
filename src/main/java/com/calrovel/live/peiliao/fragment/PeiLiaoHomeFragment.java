/*
 * Shows a list of companion profiles together with the current user's chatting controls, and
 * reloads all of it each time the fragment resumes. onResume posts message 315, and doHandler then
 * runs fetchListType. Its list_type answer picks either fetchGirlsList, whose reply arrives as
 * 314, or fetchUsersList, whose reply arrives as 261. Both replies refill the shared girlsList,
 * set the isCheck, isOpen and isSetting flags and call updateChattingViews. applyListLayout builds
 * a new adapter over that same girlsList, as a two-column grid or a single-column cover list, and
 * the choice is kept per user under the listModel preference. Tapping a row opens a chat-or-call
 * menu when isOpen is true, and the profile page otherwise.
 */
package com.calrovel.live.peiliao.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.fragment.ChattingApproveFragmentDialog;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.adapter.PeiLiaoHomeAdapter;
import com.calrovel.live.peiliao.avtivity.EditPersonalInfoActivity;
import com.calrovel.live.peiliao.avtivity.GirlPersonalInfoActivity;
import com.calrovel.live.peiliao.model.GirlsModel;
import com.calrovel.live.peiliao.model.UsersModel;
import com.calrovel.live.peiliao.view.ChoiceChatOrCallLineMenu;
import com.calrovel.live.peiliao.view.ConnectToLiverPup;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.view.CustomDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, handler and unbinder are inherited from BaseLazyFragment; the codes 261, 314 and 315
 * sent through handler are the ones doHandler switches on.
 */
public class PeiLiaoHomeFragment extends BaseLazyFragment {

    @BindView(R.id.tv_apply_resident)
    TextView tvApplyResident;
    @BindView(R.id.xr_peiliao_list)
    XRecyclerView xrPeiliaoList;
    @BindView(R.id.iv_switch_list_model)
    ImageView ivSwitchListModel;
    @BindView(R.id.btn_chatting_state)
    Button btnChattingState;
    @BindView(R.id.iv_personal_info)
    ImageView ivPersonalInfo;
    @BindView(R.id.tv_apply_chatting_anchor)
    TextView tvApplyChattingAnchor;
    /**
     * Replaced by a new instance on every applyListLayout call, so keep no other reference to it;
     * it stays null until onCreateView has run the first layout.
     */
    PeiLiaoHomeAdapter listAdapter;
    /**
     * Created once per view creation and used for outgoing calls; dismissConnectPup and
     * isConnectPupShowing let the host reach it.
     */
    ConnectToLiverPup connectPup;
    /**
     * The one backing list handed to every adapter instance; it is cleared and refilled in place
     * so notifyDataSetChanged shows new data, and reassigning it would detach the current adapter.
     */
    private ArrayList<GirlsModel.ListBean> girlsList = new ArrayList<>();
    /**
     * isCheck picks between the personal-info icon and the apply text, isOpen picks the tap
     * behaviour and the button image, and isSetting gates the chatting button; a reply with a
     * failure code resets all three to false.
     */
    private boolean isCheck = false;
    private boolean isOpen = false;
    private boolean isSetting = false;

    private final int STATUS_PASSED = 0;      // 已通过
    private final int STATUS_REJECTED = 1;    // 未通过
    private final int STATUS_REVIEWING = 2;   // 审核中
    private final int STATUS_NOT_APPLIED = 3; // 未申请
    /**
     * Stays -1 until a 314 reply arrives; the 261 path never writes it, so it keeps whatever value
     * it last had.
     */
    private int applyStatus = -1; // applyStatus 0:已通过 1:未通过 2:审核中 3:未申请 -1:不显示

    /**
     * Set to true once a list_type reply parses and never reset here; the profile prompt in the
     * 314 branch requires it.
     */
    private boolean hasFetchedListType = false; // 标记是否已获取到列表类型
    /**
     * Set by either dialog button; once it is true, the prompt stays suppressed for the life of
     * this fragment instance.
     */
    private boolean hasShownInfoPrompt = false; // 标记是否已展示过填写资料提示弹窗

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peiliao_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // true selects the two-column grid and false the single-column cover layout; the
        // preference is stored per uid.
        Boolean listModel = SharedPreferencesTool.getBooleanOrTrue(context, App.userInfo.uid, "listModel");
        applyListLayout(context, listModel);
        // The icon shows the mode a tap would switch to: the grid shows the cover-mode icon, and
        // the cover layout shows the list-mode icon.
        ivSwitchListModel.setImageDrawable(ContextCompat.getDrawable(context, listModel ? R.mipmap.btn_switch_cover_mode_n : R.mipmap.btn_switch_list_mode_n));
        connectPup = new ConnectToLiverPup(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from profile editing, an application screen or
        // settings always reloads the flags and the list.
        refreshData();
    }

    public void refreshData() {
        if (handler != null) {
            // Removing before sending collapses repeated calls into a single pending refresh.
            handler.removeMessages(315);
            handler.sendEmptyMessage(315);
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Reply from fetchUsersList; a null parse leaves both the screen and the flags
            // unchanged.
            case 261:
                CommonParseModel<UsersModel> usersModelParse = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<UsersModel>>() {
                }.getType());

                if (usersModelParse != null) {
                    if (HttpFunction.isSuccessCode(usersModelParse.code)) {
                        // Cleared only on success, so a failure code keeps the previous entries on
                        // screen.
                        girlsList.clear();
                        List<UsersModel.ListBean> users = usersModelParse.data.getList();
                        if (users != null) {
                            // Each user entry is copied into a GirlsModel.ListBean so one adapter
                            // type renders both lists; uid comes from getId.
                            for (UsersModel.ListBean usersBean : users) {
                                GirlsModel.ListBean listBean = new GirlsModel.ListBean();
                                listBean.setNickname(usersBean.getNickname());
                                listBean.setUid(usersBean.getId());
                                listBean.setLevel(usersBean.getLevel());
                                listBean.setPic(usersBean.getPic());
                                listBean.setSignature(usersBean.getSignature());
                                listBean.setStatus(usersBean.getStatus());
                                girlsList.add(listBean);
                            }
                        }
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        isCheck = usersModelParse.data.isIsCheck();
                        isOpen = usersModelParse.data.isIsOpen();
                        isSetting = usersModelParse.data.isIsSetting();
                    } else {
                        isCheck = false;
                        isOpen = false;
                        isSetting = false;
                    }

                    updateChattingViews();

                    // 切换到封面模式
                    SharedPreferencesTool.putValue(context, App.userInfo.uid, "listModel", false);
                    // Every users reply forces cover mode and saves listModel as false, overriding
                    // the user's grid choice; the new adapter still wraps girlsList, so the
                    // entries filled above remain.
                    applyListLayout(context, false);
                    ivSwitchListModel.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.btn_switch_list_mode_n));
                }
                break;

            // Reply from fetchGirlsList, reached through fetchListType or after stopChatting.
            case 314:
                CommonParseModel<GirlsModel> commonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<GirlsModel>>() {
                }.getType());
                if (commonParseModel != null) {
                    if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                        girlsList.clear();
                        // The server list is added directly, so its order and content are shown as
                        // received.
                        girlsList.addAll(commonParseModel.data.getList());
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        isCheck = commonParseModel.data.isCheck();
                        isOpen = commonParseModel.data.isIsOpen();
                        isSetting = commonParseModel.data.isIsSetting();
                        // Read only on success; the failure branch keeps the previous applyStatus.
                        applyStatus = commonParseModel.data.getIsApplyChattingAnchor();

                        // 未填写资料时弹窗提示（仅首次）
                        if (!isSetting && hasFetchedListType && isCheck && !hasShownInfoPrompt && applyStatus == STATUS_PASSED) {
                            // Shown only when all of these hold: profile not set, list type
                            // fetched, isCheck true, prompt not yet shown, and applyStatus 0; for
                            // example isCheck true, isSetting false, applyStatus 2 shows nothing.
                            CustomDialog customDialog = new CustomDialog(getContext());
                            customDialog.setTitle("认证提示");
                            customDialog.setMessage("填写个人资料后才能开启陪聊");
                            customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                                @Override
                                public void onCancel() {
                                    hasShownInfoPrompt = true;
                                }

                                @Override
                                public void onConfirm() {
                                    customDialog.dismissDialog();
                                    hasShownInfoPrompt = true;
                                    // Opening the editor also removes any pending 315 refresh;
                                    // onResume posts a fresh one on return.
                                    onClickEidtPersonal();
                                }
                            });
                            customDialog.showDialog();
                        }
                    } else {
                        // The list and applyStatus are left as they were; only the flags are
                        // cleared.
                        isCheck = false;
                        isOpen = false;
                        isSetting = false;
                    }

                    updateChattingViews();
                }
                break;

            // The only entry point of the fetch chain: fetchListType decides which list request
            // follows.
            case 315:
                fetchListType();
                break;
        }
    }

    /**
     * 根据状态更新聊天按钮、个人资料、申请主播文案的显示
     */
    private void updateChattingViews() {
        // 已认证：显示个人资料图标，已设置资料时显示陪聊按钮；未认证：显示申请文案
        if (isCheck) {
            btnChattingState.setVisibility(View.VISIBLE);
            ivPersonalInfo.setVisibility(View.VISIBLE);
            tvApplyResident.setVisibility(View.GONE);
            // Inside the isCheck branch, isSetting alone decides the button's visibility.
            if (isSetting) {
                btnChattingState.setVisibility(View.VISIBLE);
            } else {
                btnChattingState.setVisibility(View.GONE);
            }
        } else {
            ivPersonalInfo.setVisibility(View.GONE);
            btnChattingState.setVisibility(View.GONE);
            tvApplyResident.setVisibility(View.VISIBLE);
        }

        // While open, the mode switcher is hidden and the button shows the close image; this runs
        // on every refresh, but showPermissionDialog checks its own preference.
        if (isOpen) {
            ivSwitchListModel.setVisibility(View.GONE);
            btnChattingState.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.btn_close_chatting_n));
            showPermissionDialog();
        } else {
            ivSwitchListModel.setVisibility(View.VISIBLE);
            btnChattingState.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.btn_open_chatting_n));
        }

        // 根据applyStatus显示对应的申请状态文字
        if (applyStatus != -1) {
            // A value outside 0 to 3 matches no case and keeps the earlier visibility;
            // tvApplyChattingAnchor is only changed inside these cases.
            switch (applyStatus) {
                case STATUS_PASSED:
                    btnChattingState.setVisibility(isSetting || isOpen ? View.VISIBLE : View.GONE);
                    tvApplyChattingAnchor.setVisibility(View.GONE);
                    tvApplyResident.setVisibility(View.GONE);
                    ivPersonalInfo.setVisibility(View.VISIBLE);
                    break;
                case STATUS_REJECTED:
                    tvApplyChattingAnchor.setVisibility(View.VISIBLE);
                    tvApplyChattingAnchor.setText("未通过");
                    btnChattingState.setVisibility(View.GONE);
                    tvApplyResident.setVisibility(View.GONE);
                    ivPersonalInfo.setVisibility(View.GONE);
                    break;
                case STATUS_REVIEWING:
                    tvApplyChattingAnchor.setText("审核中");
                    tvApplyChattingAnchor.setVisibility(View.VISIBLE);
                    btnChattingState.setVisibility(View.GONE);
                    tvApplyResident.setVisibility(View.GONE);
                    ivPersonalInfo.setVisibility(View.GONE);
                    break;
                case STATUS_NOT_APPLIED:
                    tvApplyChattingAnchor.setVisibility(View.GONE);
                    btnChattingState.setVisibility(View.GONE);
                    tvApplyResident.setVisibility(View.VISIBLE);
                    ivPersonalInfo.setVisibility(View.GONE);
                    break;
            }
        }
        // 缓存陪聊开启状态
        SharedPreferencesTool.putValue(getActivity(), App.userInfo.uid, "isopen", isOpen);
    }


    /**
     * 申请成为常驻嘉宾
     */
    @OnClick(R.id.tv_apply_resident)
    public void setTvApplyResident() {
        // FragmentTransparentActivtiy hosts the fragment named by the FRAGMENTNAME extra.
        Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "ApplyFragment");
        startActivity(intent);
    }

    /**
     * Each call replaces the layout manager and creates a new PeiLiaoHomeAdapter with its item
     * layout and a mode argument (0 for grid, 1 for cover), then reattaches the click listener,
     * because that listener belongs to the adapter instance.
     */
    private void applyListLayout(final Context context, boolean isListModel) {
        if (isListModel) {       // 列表模式
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            xrPeiliaoList.setLayoutManager(gridLayoutManager);
            // Pull-to-refresh and load-more are off, so new data arrives only through refreshData.
            xrPeiliaoList.setLoadingMoreEnabled(false);
            xrPeiliaoList.setPullRefreshEnabled(false);
            listAdapter = new PeiLiaoHomeAdapter(getContext(), R.layout.item_peiliao_home_grid, girlsList, 0);
            xrPeiliaoList.setAdapter(listAdapter);
            setItemClickListener();
        } else { //封面模式
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            xrPeiliaoList.setLayoutManager(manager);
            xrPeiliaoList.setLoadingMoreEnabled(false);
            xrPeiliaoList.setPullRefreshEnabled(false);
            listAdapter = new PeiLiaoHomeAdapter(getContext(), R.layout.item_peiliao_home, girlsList, 1);
            xrPeiliaoList.setAdapter(listAdapter);
            setItemClickListener();
        }
    }

    private void setItemClickListener() {
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                if (isOpen) {
                    ChoiceChatOrCallLineMenu choiceChatOrCallLineMenu = new ChoiceChatOrCallLineMenu(getContext());
                    choiceChatOrCallLineMenu.setClickListener(new ChoiceChatOrCallLineMenu.OnClickListener() {
                        @Override
                        public void onCallOnLineClick() {
                            // Captured when the call option is tapped, so the dialog's confirm
                            // uses that same entry.
                            final GirlsModel.ListBean listBean = girlsList.get(position - 1);

                            final CustomDialog customDialog = new CustomDialog(getActivity());
                            customDialog.setTitle("聊天");
                            customDialog.setMessage("向" + girlsList.get(position - 1).getNickname() + "发起陪聊请求?");
                            customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    customDialog.dismissDialog();

                                    // The label passed is the nickname followed by a space and the
                                    // uid.
                                    connectPup.startCall(getActivity(), listBean.getUid(),
                                            listBean.getPic(), listBean.getNickname() + " " + listBean.getUid(), true);
                                }
                            });
                            customDialog.showDialog();


                        }

                        @Override
                        public void onChatClick() {
                            // Builds the chat target from the tapped entry and marks it read, both
                            // locally and on the Tencent TIM C2C conversation for that uid, before
                            // the full-screen chat opens.
                            PrivateChatListModel p = new PrivateChatListModel();
                            p.setFaceUrl(girlsList.get(position - 1).getPic());
                            p.setPeer(girlsList.get(position - 1).getUid());
                            p.setUserName(girlsList.get(position - 1).getNickname());
                            p.isRead = true;
                            TIMManager.getInstance().enableReadReceipt();
                            TIMManager.getInstance().getConversation(TIMConversationType.C2C, p.peer).setReadMessage();
                            Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                            intent.putExtra("chatlist", p);
                            intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
                            startActivity(intent);
                        }
                    });
                    choiceChatOrCallLineMenu.show();
                } else {
                    // Without open chatting, a tap opens the profile page with the uid and picture
                    // URL.
                    Intent intent = new Intent(getActivity(), GirlPersonalInfoActivity.class);
                    intent.putExtra("auid", girlsList.get(position - 1).getUid());
                    intent.putExtra("img_url", girlsList.get(position - 1).getPic());
                    // On Lollipop and later, the header image is the shared element named image in
                    // the transition.
                    ImageView imageView = view.findViewById(R.id.iv_header_img);
                    if (getActivity() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Started through the activity, so the result for request code 200
                            // reaches the host activity's onActivityResult.
                            getActivity().startActivityForResult(intent, 200,
                                    ActivityOptions
                                            .makeSceneTransitionAnimation(getActivity(), imageView, "image")
                                            .toBundle());
                        } else {
                            getActivity().startActivityForResult(intent, 200);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    @OnClick(R.id.iv_switch_list_model)
    public void setSwitchBtn() {
        // The toggle reads the stored preference, not the layout on screen, then writes the
        // opposite value and rebuilds the layout.
        if (Boolean.valueOf(SharedPreferencesTool.getBooleanOrTrue(context, App.userInfo.uid, "listModel"))) {
            // 切换到封面模式
            SharedPreferencesTool.putValue(context, App.userInfo.uid, "listModel", false);
            applyListLayout(context, false);
            ivSwitchListModel.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.btn_switch_list_mode_n));
        } else {
            applyListLayout(context, true);
            ivSwitchListModel.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.btn_switch_cover_mode_n));
            SharedPreferencesTool.putValue(context, App.userInfo.uid, "listModel", true);
        }
    }

    @OnClick(R.id.btn_chatting_state)
    public void onClickChattingState() {
        // An open state calls stopChatting; a closed state shows the approval dialog in the child
        // fragment manager.
        if (isOpen) {
            stopChatting();
        } else {
            new ChattingApproveFragmentDialog().show(getChildFragmentManager(), "dialog");
        }
    }

    /**
     * 显示权限开启信息弹窗
     */
    private void showPermissionDialog() {
        // The flag is keyed by the app name instead of the uid, so it is shared by all users on
        // the device; only confirm clears it, since cancel is hidden.
        if (SharedPreferencesTool.getBooleanOrTrue(context, getString(R.string.app_name), "peiLiaoInfoIsFirst")) {
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("权限提示");
            customDialog.setMessage("为了更好的体验，需要您手动开通一下权限：设置-应用管理-" + getString(R.string.app_name) + "‘自启动’,‘锁屏显示’,‘后台弹出界面’,‘摄像头与录音'等");
            customDialog.hideCancelButton();
            customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    SharedPreferencesTool.putValue(context, getString(R.string.app_name), "peiLiaoInfoIsFirst", false);

                    Intent localIntent = new Intent();
                    // Opens the system details page for this package so the listed permissions can
                    // be granted there.
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(localIntent);
                }
            });
            customDialog.showDialog();
        }
    }


    /**
     * 编辑个人资料
     */
    @OnClick(R.id.iv_personal_info)
    public void onClickEidtPersonal() {
        handler.removeMessages(315); // 移除待处理的刷新消息
        Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
        intent.putExtra("isSetting", isSetting);
        startActivity(intent);
    }

    /**
     * 获取列表类型
     */
    private void fetchListType() {
        // Only a success callback is handled; on failure the screen keeps its current state.
        if (App.userInfo != null) {
            HttpAction.getInstance().queryTuneUser(App.userInfo, new HttpBusinessCallback() {
                @Override
                public void onSuccess(final String s) {
                    super.onSuccess(s);
                    if (getActivity() != null) {
                        // Parsing runs on the UI thread, so the flag writes and follow-up requests
                        // happen there, just as the handler paths do.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    // If data is missing, optString returns an empty string, the
                                    // constructor throws JSONException, and no list is fetched.
                                    JSONObject dataObject = new JSONObject(object.optString("data"));
                                    String listType = dataObject.optString("list_type");
                                    hasFetchedListType = true;
                                    // Only the exact value anchor selects the girls list with
                                    // isOpen false; any other value, including an empty one,
                                    // selects the users list with isOpen true. The list reply then
                                    // overwrites isOpen.
                                    if (listType.equals("anchor")) {
                                        isOpen = false;
                                        fetchGirlsList();
                                    } else {
                                        isOpen = true;
                                        fetchUsersList();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 获取女孩列表
     */
    private void fetchGirlsList() {
        if (App.userInfo != null) {
            // The raw reply is passed as message 314, and doHandler parses it.
            HttpAction.getInstance().queryTuneProfile(App.userInfo, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (handler != null)
                        handler.obtainMessage(314, s).sendToTarget();

                }
            });
        }
    }

    /**
     * 获取用户列表
     */
    private void fetchUsersList() {
        if (App.userInfo != null) {
            HttpAction.getInstance().queryTuneBrief(App.userInfo, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The raw reply is passed as message 261, and doHandler parses it.
                    handler.obtainMessage(261, s).sendToTarget();
                }
            });
        }
    }

    /**
     * 主播停止陪聊
     */
    private void stopChatting() {
        if (App.userInfo != null) {
            // The response body is not inspected; any success reloads through fetchGirlsList,
            // whose 314 reply refreshes isOpen and the views.
            HttpAction.getInstance().queryTuneStats(App.userInfo, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fetchGirlsList();
                            }
                        });
                    }
                }
            });
        }
    }

    public void dismissConnectPup() {
        if (connectPup != null) {
            connectPup.dismiss();
        }
    }

    public boolean isConnectPupShowing() {
        // Returns false when the popup has not been created.
        return connectPup != null ? connectPup.isShowing() : false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound view fields are null
        // afterwards.
        unbinder.unbind();
    }
}
