/*
 * Shows a collapsible list of a family's live rooms beside the current room and moves the viewer
 * to whichever room's row is tapped. onCreate reads the arguments that newInstance stored,
 * onCreateView binds and sets up the views, and updateFamily can later swap the list, name and
 * level. A public room is switched to at once through the parent NewChatLink. A secret room goes
 * through requestJoin or straight to enterLiveRoom, whose HTTP replies come back to doHandler as
 * handler messages 305 and 270. Messages 1 and 2 are delayed follow-ups that reopen the list or
 * hide the parent's member panel, and requestPending keeps one secret-room request in flight at a
 * time.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FamilyListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ChoosePlay;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 显示家族列表的fragment
 */
public class FamilyLiveListFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.familySize)
    TextView tvFamilySize;
    @BindView(R.id.familyName)
    TextView tvFamilyName;
    @BindView(R.id.layoutFamliy)
    RelativeLayout layoutFamliy;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.layout)
    View layout;

    private ArrayList<LiveModel> familyList = new ArrayList<>();
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private FamilyListAdapter adapter;
    /**
     * Set in onItemClick before a secret-room request starts and cleared when message 270 is
     * handled, the join check fails, is refused or skipped, or the password prompt is cancelled,
     * so repeated taps send only one request.
     */
    private boolean requestPending = false;
    /**
     * Starts true and turns false when showFamilyList opens the list under a parent; while false,
     * updateFamily leaves the family button's visibility alone, and a successful secret-room entry
     * sets it back to true.
     */
    private boolean listExpanded = true;
    private ChoosePlay choosePlay;
    /**
     * The room being watched. Its host uid marks the row whose tap is ignored, and its chat room
     * id is the one left on a switch. It must have a host, since onCreateView reads that host's
     * uid.
     */
    private LiveModel liveModel;
    /**
     * The secret room being entered while requestPending is set; it becomes liveModel only when
     * the entry succeeds.
     */
    private LiveModel secretModel;
    private String familyName;
    private String familyLevel; // 家族等级，用于控制家族列表按钮的样式

    /**
     * The list is stored under the key "position" and the room as a Serializable; onCreate reads
     * the same four keys back, so a key renamed here must be renamed there too.
     */
    public static FamilyLiveListFragment newInstance(ArrayList<LiveModel> familyList, String familyName, LiveModel
            liveModel, String familyLevel) {
        FamilyLiveListFragment fragment = new FamilyLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("position", familyList);
        bundle.putString("name", familyName);
        bundle.putString("familyLevel", familyLevel);
        bundle.putSerializable("liveModel", liveModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Without arguments the fields keep their defaults: an empty list and a null name, level
        // and room.
        if ((bundle = getArguments()) != null) {
            familyList = bundle.getParcelableArrayList("position");
            familyName = bundle.getString("name");
            familyLevel = bundle.getString("familyLevel");
            liveModel = (LiveModel) bundle.getSerializable("liveModel");
        }
    }

    /**
     * Replaces the list and name. A non-empty list refreshes the count, name and adapter. An empty
     * list hides the family button. The level style is applied in both cases while the view exists.
     */
    public void updateFamily(ArrayList<LiveModel> familyList, String familyName, String host, String familyLevel) {
        this.familyList = familyList;
        this.familyName = familyName;
        // familyList must not be null here, as size() is called on it before any view check.
        if (this.familyList.size() > 0) {
            if (tvFamilySize != null) {
                tvFamilySize.setText(String.valueOf(this.familyList.size()));
            }
            if (tvFamilyName != null) {
                tvFamilyName.setText(this.familyName);
                tvFamilyName.invalidate();
            }
            // The adapter and the list exist only after onCreateView and the list only until the
            // view is unbound, so a call made outside that changes only the fields.
            if (adapter != null && recyclerview != null) {
                // A fresh adapter carries the new host uid for its rows, so the item listener has
                // to be set on it again; the old adapter's listener does not carry over.
                adapter = new FamilyListAdapter(context, R.layout.item_family_list, this.familyList, host);
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.notifyDataSetChanged();
            }
            if (layout != null && listExpanded) {
                layoutFamliy.setVisibility(View.VISIBLE);
            }
        } else {
            if (layoutFamliy != null) {
                layoutFamliy.setVisibility(View.GONE);
            }
        }
        // The level is saved even when no view exists, so that onCreateView's call to
        // applyFamilyStyle picks it up later.
        this.familyLevel = familyLevel;
        if (layoutFamliy != null) {
            applyFamilyStyle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // liveModel and its host must be non-null here, because the host uid is read and handed to
        // the adapter along with the list.
        adapter = new FamilyListAdapter(context, R.layout.item_family_list, familyList, liveModel.getHost().getUid());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        //显示动画
        showAnimation = new TranslateAnimation(300f, 0, 0, 0);
        showAnimation.setDuration(500);
        //隐藏动画
        hideAnimation = new TranslateAnimation(0, 300f, 0, 0);
        hideAnimation.setDuration(500);
        recyclerview.setAdapter(adapter);
        // The list and the overlay start hidden; only the family button shows, and only when the
        // list has rooms.
        recyclerview.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        if (familyList.size() <= 0) {
            layoutFamliy.setVisibility(View.GONE);
        }
        // The button opens the list and the overlay closes it, both through onClick.
        layoutFamliy.setOnClickListener(this);
        layout.setOnClickListener(this);
        tvFamilySize.setText(String.valueOf(familyList.size()));
        tvFamilyName.setText(familyName);
        adapter.setOnItemClickListener(this);
        applyFamilyStyle();
        return rootView;
    }

    /**
     * Picks the background and count color from the level. "A", "B" and "C" each have their own
     * drawable and color, while null, empty or any other value, such as "D", falls back to
     * family_normal with 0xff009FFF. layoutFamliy and tvFamilySize must be bound.
     */
    private void applyFamilyStyle() {
        if (TextUtils.isEmpty(familyLevel)) {
            layoutFamliy.setBackgroundResource(R.drawable.family_normal);
            tvFamilySize.setTextColor(0xff009FFF);
        } else if (familyLevel.equals("A")) {
            layoutFamliy.setBackgroundResource(R.drawable.family_a);
            tvFamilySize.setTextColor(0xffFF5400);
        } else if (familyLevel.equals("B")) {
            layoutFamliy.setBackgroundResource(R.drawable.family_b);
            tvFamilySize.setTextColor(0xffFF4690);
        } else if (familyLevel.equals("C")) {
            layoutFamliy.setBackgroundResource(R.drawable.family_c);
            tvFamilySize.setTextColor(0xff00A39B);
        } else {
            layoutFamliy.setBackgroundResource(R.drawable.family_normal);
            tvFamilySize.setTextColor(0xff009FFF);
        }
    }

    /**
     * Shows the loading dialog and sends the enter request with the room's host uid, its AV room
     * id, alt and the user. On success the raw body goes to message 270, where the dialog is
     * dismissed and requestPending cleared; on failure both happen here.
     */
    private void enterLiveRoom(LiveModel liveModel, String alt) {
        LoadingDialog.getInstance().show(getActivity());
        HttpAction.getInstance().checkRoomSecret(AppConfig.enterRoomUrl, liveModel.getHost().getUid(),
                liveModel.getAvRoomId(), alt, App.user, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        handler.obtainMessage(270, data).sendToTarget();
                    }

                    @Override
                    public void onFailure(Map<String, ?> error) {
                        super.onFailure(error);
                        requestPending = false;
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Sends the management request with the host uid as both ids, plus requestType, role and alt
     * as given. On success it posts message 305 with requestType as arg1, and doHandler acts only
     * on 1. A missing host or uid, or a failure, just clears requestPending, since no dialog is
     * involved.
     */
    public void requestJoin(LiveModel liveModel, final int requestType, final int role, final String alt) {
        if (liveModel.getHost() == null || liveModel.getHost().getUid() == null) {
            requestPending = false;
            return;
        }
        HttpAction.getInstance().manageWordListAdminAlt(AppConfig.groupManageUrl, 0, liveModel.getHost().getUid(),
                liveModel.getHost().getUid(), App.user.token, requestType, role, alt, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        handler.obtainMessage(305, requestType, 0, data).sendToTarget();
                    }

                    @Override
                    public void onFailure(Map<String, ?> error) {
                        super.onFailure(error);
                        requestPending = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // layoutFamliy opens the list and the overlay closes it; other ids reach only the base
        // class.
        switch (v.getId()) {
            case R.id.layoutFamliy:
                showFamilyList();
                break;
            case R.id.layout:
                hideFamilyList();
                break;
        }
    }

    public void hideFamilyList() {
        // Works only while the views are bound. The list and overlay hide at once and the family
        // button returns; message 2, sent after 500 ms (the hide animation's length), then hides
        // the parent's member panel.
        if (recyclerview != null) {
            recyclerview.setVisibility(View.GONE);
            recyclerview.startAnimation(hideAnimation);
            layout.setVisibility(View.GONE);
            layoutFamliy.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }
    }

    public void showFamilyList() {
        // Only isAdded guards this, so the views must still be bound. It also runs from message 1,
        // 1500 ms after a secret-room switch.
        if (!isAdded()) {
            return;
        }
        recyclerview.setVisibility(View.VISIBLE);
        recyclerview.startAnimation(showAnimation);
        layout.setVisibility(View.VISIBLE);
        layoutFamliy.setVisibility(View.GONE);
        notifyParentVisibility(true);

        // The parent must be a NewChatLink for the casts here and elsewhere; listExpanded turns
        // false only when a parent exists.
        if (getParentFragment() != null) {
            listExpanded = false;
            ((NewChatLink) getParentFragment()).setMemberPanelVisible(true);
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Reply to enterLiveRoom.
            case 270:
                CommonParseModel<EntenModel> entenModelCommonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString
                        (), new TypeToken<CommonParseModel<EntenModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(entenModelCommonParseModel.code)) {
                    // The current room is left first while liveModel still points to it; only then
                    // does secretModel take its place.
                    HttpAction.getInstance().queryRoom(AppConfig.outRoomUrl, liveModel.getChatRoomId(), App.user.uid, App.user.token, null);
                    liveModel = secretModel;
                    liveModel.setShow(false);
                    // Stream URLs from the reply are filled in only when the room carries none of
                    // its own.
                    if (liveModel.getSteamurl().size() == 0) {
                        liveModel.setSteamurl(entenModelCommonParseModel.data.getSteamurl());
                    }
                    if (getParentFragment() != null) {
                        ((NewChatLink) getParentFragment()).switchToRoom(liveModel);
                        // Message 1 reopens the list after 1500 ms. The panel is hidden now, and
                        // listExpanded is reset so that updateFamily may show the button again.
                        handler.sendEmptyMessageDelayed(1, 1500);
                        notifyParentVisibility(false);
                        listExpanded = true;
                        recyclerview.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(getContext(), entenModelCommonParseModel.message);
                }
                // Runs on both outcomes, pairing with the dialog shown in enterLiveRoom and
                // freeing the next tap.
                requestPending = false;
                LoadingDialog.getInstance().dismiss();
                break;
            // Reply to requestJoin; arg1 carries the requestType.
            case 305:
                CommonListResult<MangerModel> mangerComModels = JsonUtil.getInstance().fromJson(msg.obj.toString(), new
                        TypeToken<CommonListResult<MangerModel>>() {
                }.getType());
                if (mangerComModels != null) {
                    final int type = msg.arg1;
                    if (HttpFunction.isSuccessCode(mangerComModels.code)) {
                        switch (type) {
                            case 1:
                                // A countNum of 0 lets the entry go ahead; any other count ends
                                // the attempt with the prohibit dialog.
                                if (mangerComModels.countNum == 0) {
                                    if (secretModel.isSecret()) {
                                        // One ChoosePlay is kept until it is confirmed or
                                        // cancelled. Confirm passes the dialog's result as alt.
                                        if (choosePlay == null) {
                                            choosePlay = new ChoosePlay(getActivity());
                                            choosePlay.setCallback(new ChoosePlay.SCallback() {
                                                @Override
                                                public void onConfirm(String result) {
                                                    choosePlay = null;
                                                    enterLiveRoom(secretModel, result);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    choosePlay.dismiss();
                                                    choosePlay = null;
                                                    requestPending = false;
                                                }
                                            });
                                        }
                                    } else {
                                        // A room that is not secret is entered with an empty alt.
                                        enterLiveRoom(secretModel, "");
                                    }
                                } else {
                                    requestPending = false;
                                    new CommDialog().showDialog(getActivity(), getString(R.string.dailog_prohibit_goin),
                                            getString(R.string.dialog_content_prohibit_goin), true, R.color.main_red,
                                            getString(R.string.dialog_btn_confirm),
                                            "", null);
                                }
                                break;
                        }
                    } else {
                        // A non-success code clears requestPending and shows the server's message.
                        requestPending = false;
                        ToastUtils.show(getActivity(), mangerComModels.message);
                    }
                }
                break;
            // Sent delayed after a successful secret-room switch.
            case 1:
                showFamilyList();
                break;
            // Sent delayed by hideFamilyList.
            case 2:
                notifyParentVisibility(false);
                break;
        }
    }

    /**
     * 通知父Fragment是否显示家族
     *
     * @param open 是否显示家族列表
     */
    private void notifyParentVisibility(boolean open) {
        // Does nothing without a parent fragment.
        if (getParentFragment() != null) {
            ((NewChatLink) getParentFragment()).setMemberPanelVisible(open);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list, removes the fragment tagged "familyLiveListFragment" from its manager,
        // and unbinds the views last, after which the bound view fields are null.
        if (familyList != null) {
            familyList.clear();
        }
        removeFamilyFragment();
        unbinder.unbind();
    }

    private void removeFamilyFragment() {
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag("familyLiveListFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the removal commit even after the activity's state has
            // been saved, as can happen during teardown.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The current room is left (the leave request) only as another room is switched to.
        // 列表带有头部，position需减1
        if (!liveModel.getHost().getUid().equals(familyList.get(position - 1).getHost().getUid())) {
            // Public rooms switch right away, with no check and no dialog.
            if (!familyList.get(position - 1).isSecret()) {
                HttpAction.getInstance().queryRoom(AppConfig.outRoomUrl, liveModel.getChatRoomId(), App.user.uid, App.user.token, null);
                liveModel = familyList.get(position - 1);
                if (getParentFragment() != null) {
                    ((NewChatLink) getParentFragment()).switchToRoom(liveModel);
                }
            } else {
                if (!requestPending) {
                    requestPending = true;
                    secretModel = familyList.get(position - 1);
                    // Managers enter directly with alt "1"; everyone else first goes through
                    // requestJoin with requestType 1, which message 305 handles.
                    if (App.user.ismanager) {
                        enterLiveRoom(secretModel, "1");
                    } else {
                        requestJoin(secretModel, 1, 4, App.user.uid);
                    }
                }
            }
        }
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
