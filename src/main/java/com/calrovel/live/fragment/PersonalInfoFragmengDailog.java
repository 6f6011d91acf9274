/*
 * Shows a bottom-anchored profile card for one user in a live room, fetches that user's profile
 * over HTTP and offers follow, report, private chat, mention, gifting and, depending on rights,
 * kick, mute, account ban and live shutdown. The host calls setChatInfo and setClickMoreListener,
 * then loadUserInfo. HTTP callbacks do not touch views; they post numbered messages to the
 * handler, which renders the profile and shows results. Most actions read state set by the profile
 * load (targetUid, operatorUid, userInfo, followAction), so they need one successful load first.
 * muteDuration is shared by every moderation request made from the dialog.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ActionSheetDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.RichText;
import com.telmevik.web.handle.HttpBusinessCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DialogFragment that acts as its own click listener for every bound button; onClick dispatches
 * on view id.
 */
@SuppressLint("SetTextI18n")
public class PersonalInfoFragmengDailog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Host callback for actions this dialog cannot do itself; every use is null-checked, so
	 * without a listener those actions do nothing.
	 */
	private PersonalClickMoreNOSpeek clickMoreListener;
	/**
	 * Starts as an empty string so the equals comparisons in onClick work before a profile has
	 * loaded; set only when loadUserInfo gets a success code.
	 */
	private String targetUid = "";
	@BindView(R.id.strSign)
	TextView strSign;
	@BindView(R.id.strName)
	TextView strName;
	@BindView(R.id.tipsLayout)
	LinearLayout tipsLayout;
	@BindView(R.id.strFans)
	TextView strFans;
	@BindView(R.id.strFollow)
	TextView strFollow;
	@BindView(R.id.strSend)
	TextView strSend;
	@BindView(R.id.strReceived)
	TextView strReceived;
	@BindView(R.id.strUserid)
	TextView strUserid;
	@BindView(R.id.layoutName)
	LinearLayout layoutName;
	@BindView(R.id.headImg)
	ImageView headImg;
	@BindView(R.id.infoLayout)
	LinearLayout infoLayout;
	@BindView(R.id.btnFollow)
	TextView btnFollow;
	@BindView(R.id.btnReport)
	ImageView btnReport;
	@BindView(R.id.iconSex)
	ImageView iconSex;
	@BindView(R.id.iconLV)
	ImageView iconLV;
	@BindView(R.id.btnMore)
	TextView btnMore;
	@BindView(R.id.btnPrivate)
	TextView btnPrivate;
	@BindView(R.id.btnSend)
	TextView btnSend;
	@BindView(R.id.btnView)
	View btnView;
	@BindView(R.id.btnAiTe)
	TextView btnAiTe;
	@BindView(R.id.honour)
	RichText honour;
	/**
	 * Kept in a field so its own click callbacks can dismiss it.
	 */
	private HeadTipsDialog headTipsDialog;
	/**
	 * Supplied by setChatInfo and used to broadcast moderation commands; several paths call it
	 * without a null check, so setChatInfo must run before the management menu is used.
	 */
	private TCChatRoomMgr chatRoomMgr;
	@BindView(R.id.iv_is_linkmic)
	ImageView ivIsLinkmic;

	/**
	 * Released in onDestroyView; the bound views are valid only between onCreateDialog and that
	 * call.
	 */
	Unbinder unbinder;
	private EntenModel entenModel;// 进入房间用信息
	/**
	 * Second argument of loadUserInfo; compared with targetUid and the login uid to decide follow
	 * callbacks, permission branches and whether self-actions are allowed.
	 */
	private String operatorUid = "";// 操作人的userId
	private UinfoModel userInfo;// 信息实体
	/**
	 * Holds "follow" or "cancel" and is what btnFollow sends; null until the profile message sets
	 * it, then flipped after each successful toggle.
	 */
	private String followAction;// 关注或取消关注的Action
	private String roomId = "";
	/**
	 * Duration string sent with mute requests and chat-room manage messages; the global-mute
	 * picker overwrites it, and the new value stays in effect for later kick, room-mute and ban
	 * actions in the same dialog.
	 */
	private String muteDuration = "4294967295";
	private Animatable animatable;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflates the card, wraps it in a styled Dialog and binds the annotated fields against
		// the inflated view, so those fields are non-null only after this method runs.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_personal_info, null);
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		// Binding has to happen before the listener calls below, which dereference the bound
		// fields.
		unbinder = ButterKnife.bind(this, view);
		btnFollow.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		headImg.setOnClickListener(this);
		btnPrivate.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnAiTe.setOnClickListener(this);
		btnView.setOnClickListener(this);
		setCancelable(true);
		Window window = dialog.getWindow();
		assert window != null;
		// Bottom gravity, zero decor padding and MATCH_PARENT width make the card span the screen
		// edge to edge at the bottom; the height wraps the content.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * roomId scopes the in-room mute, entenModel feeds the private-chat gating in onClick, and
	 * chatRoomMgr carries the broadcast commands.
	 */
	public void setChatInfo(String roomId, EntenModel entenModel,
			TCChatRoomMgr chatRoomMgr) {
		this.roomId = roomId;
		this.chatRoomMgr = chatRoomMgr;
		this.entenModel = entenModel;
	}


	/**
	 * Requests the profile of uid as the logged-in user; on success it records uid and operator
	 * and posts the parsed UinfoModel under what 261 so the handler can fill in the views.
	 */
	public void loadUserInfo(final String uid, String operator) {
		HttpAction.getInstance().queryMutualFollow(AppConfig.userInfoUrl, App.loginUser.uid,
				uid, App.loginUser.token, new HttpBusinessCallback() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						CommonParseModel<UinfoModel> commonModel = (CommonParseModel<UinfoModel>) JsonUtil
								.getInstance()
								.fromJson(response,
										new TypeToken<CommonParseModel<UinfoModel>>() {
										}.getType());
						// An unparseable response or a failing code leaves targetUid, operatorUid
						// and the views unchanged.
						if (commonModel != null
								&& HttpFunction.isSuccessCode(commonModel.code)) {
							// Assigned on the callback's thread before posting, so onClick sees
							// the new uid even before the handler has rendered it.
							targetUid = uid;
							operatorUid = operator;
							handler.obtainMessage(261, commonModel.data).sendToTarget();
						}
					}
				});
	}


	/**
	 * Sends the given follow action for targetUid; success requires the literal code "200", and
	 * then message 266 carries the yaMedals flag, which optBoolean reads as false when the key is
	 * absent.
	 */
	private void toggleFollow(String action) {
		HttpAction.getInstance().modifyFollowRemark(AppConfig.followUrl, action, targetUid, "",
				App.loginUser.uid, App.loginUser.token, new HttpBusinessCallback() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						if (response != null) {
							try {
								JSONObject json = new JSONObject(response);
								// A response without a code yields an empty string here, which
								// fails the comparison and posts nothing.
								String code = json.optString("code");
								boolean yaMedals = json.optBoolean("yaMedals");
								if (code.equals("200")) {
									handler.obtainMessage(266, yaMedals).sendToTarget();
								}
							} catch (JSONException e) {
								// Malformed JSON is only logged, so the follow button keeps its
								// current text and action.
								e.printStackTrace();
							}
						}
					}
				});
	}

	// 显示举报的Dailog
	private void showReportDialog() {
		ActionSheetDialog reportDailog = new ActionSheetDialog(getActivity())
				.build();
		reportDailog.setCancelable(true);
		reportDailog.setCanceledOnTouchOutside(true);
		// One red sheet item per entry in App.reportReasons; the "加入黑名单" label adds the target to
		// the blacklist, and any other label is submitted as the report reason. Both parse
		// targetUid as an int, so a profile must have loaded with a numeric uid.
		for (String element : App.reportReasons) {
			reportDailog.addItem(element, ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(ActionSheetDialog.SheetItem item) {
							if (item.getLabel().equals("加入黑名单")) {
								HttpAction
										.getInstance()
										.sendBuidCommand(AppConfig.blackListUrl,
												Integer.parseInt(targetUid),
												App.loginUser.uid, App.loginUser.token, "add",
												new HttpBusinessCallback() {
													@Override
													public void onResponse(String response) {
														super.onResponse(response);
														CommonParseModel<String> commonModel = (CommonParseModel<String>) JsonUtil
																.getInstance()
																.fromJson(response,
																		new TypeToken<CommonParseModel<String>>() {
																		}
																				.getType());
														// Success is reported through message 273
														// (blacklist) and, below, 272 (report), both shown
														// as toasts by the handler.
														if (commonModel != null
																&& HttpFunction
																.isSuccessCode(commonModel.code)) {
															handler.obtainMessage(273)
																	.sendToTarget();
														}
													}
												});
							} else {
								HttpAction
										.getInstance()
										.reportUser(AppConfig.reportUrl, App.loginUser.uid,
												App.loginUser.token,
												Integer.parseInt(targetUid),
												item.getLabel(),
												new HttpBusinessCallback() {
													@Override
													public void onResponse(String response) {
														super.onResponse(response);
														CommonParseModel<String> commonModel = (CommonParseModel<String>) JsonUtil
																.getInstance()
																.fromJson(response,
																		new TypeToken<CommonParseModel<String>>() {
																		}
																				.getType());
														if (commonModel != null
																&& HttpFunction
																.isSuccessCode(commonModel.code)) {
															handler.obtainMessage(272)
																	.sendToTarget();
														}
													}
												});
							}
						}
					});
		}
		reportDailog.show();
	}

	/**
	 * Edits the shared App.moreMenuItems list in place before building the sheet: non-managers
	 * lose the three manager entries; managers get them inserted at index 0 while the list has
	 * fewer than 4 items. Example: [X] becomes [close_live, X], then [prohibit_account,
	 * close_live, X], then [total_aga, prohibit_account, close_live, X], and at size 4 later
	 * openings add nothing.
	 */
	private void showManagerMenu() {
		// getString needs an attached fragment, so a detached dialog shows no menu at all.
		if (getActivity() != null) {
			if (!App.loginUser.ismanager) {
				App.moreMenuItems.remove(getString(R.string.manger_total_aga));
				App.moreMenuItems.remove(getString(R.string.manger_prohibit_account));
				App.moreMenuItems.remove(getString(R.string.manger_close_live));
			} else if (App.moreMenuItems.size() < 4) {
				App.moreMenuItems.add(0, getString(R.string.manger_close_live));
				App.moreMenuItems.add(0, getString(R.string.manger_prohibit_account));
				App.moreMenuItems.add(0, getString(R.string.manger_total_aga));
			}
			ActionSheetDialog ManagerMenu = new ActionSheetDialog(getActivity())
					.build();
			ManagerMenu.setCancelable(true);
			ManagerMenu.setCanceledOnTouchOutside(true);
			for (String element : App.moreMenuItems) {
				ManagerMenu.addItem(element, ActionSheetDialog.SheetItemColor.Red,

						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(ActionSheetDialog.SheetItem item) {
								// Dispatches on the visible label, so these literals must match
								// the resource strings placed into moreMenuItems; an unmatched
								// label reaches default and does nothing.
								switch (item.getLabel()) {
									case "将该用户移出房间":
										// Non-managers are limited by the target's guard level: a
										// vip_level of "3" or above stops at one of the two checks
										// with a toast, and "2" or below goes on to the request.
										// userInfo must be loaded for the parse.
										if (!App.loginUser.ismanager) {
											int gruardLevel = Integer
													.parseInt(userInfo.getVip_level());
											if (operatorUid.equals(App.loginUser.uid)
													&& gruardLevel > 7) {
												ToastUtils.showToast(getContext(),getString(R.string.tips_noble_inoperable));
												return;
											}
											if (gruardLevel > 2) {
												ToastUtils.showToast(getContext(),getString(R.string.tips_noble_inoperable));
												return;
											}
											// Same call as the non-manager room mute further down,
											// except that the sixth argument is 1 here and 2
											// there.
											HttpAction
													.getInstance()
													.manageWordList(AppConfig.groupManageUrl,
															1,
															operatorUid,
															App.loginUser.uid,
															App.loginUser.token, 1, 1,
															targetUid,
															new HttpBusinessCallback() {
																@Override
																public void onResponse(String response) {
																	super.onResponse(response);
																	final CommonModel commonModel = (CommonModel) JsonUtil
																			.getInstance()
																			.fromJson(response,
																					new TypeToken<CommonModel>() {
																					}
																							.getType());
																	// The response can arrive after the dialog is gone;
																	// without an attached activity the result is dropped
																	// instead of touching a dead UI.
																	if (isAdded()
																			&& getActivity() != null) {
																		getActivity().runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				if (commonModel != null) {
																					if (HttpFunction
																							.isSuccessCode(commonModel.code)) {
																						// On success the chat room is told through command
																						// 267 and message 278 shows the confirmation toast.
																						chatRoomMgr.sendUserCommand(267, targetUid, App.loginUser);
																						handler.obtainMessage(278)
																								.sendToTarget();
																					} else {
																						ToastUtils
																								.showToast(getActivity(),
																										commonModel.message);
																					}
																				}
																			}
																		});
																	}
																}
															}
													);
										} else {
											// Managers use the admin endpoint with operatorUid
											// passed twice, skip the guard-level checks, and on
											// success broadcast manage message 270 with the
											// current muteDuration.
											HttpAction
													.getInstance()
													.manageWordListAdmin(AppConfig.groupManageUrl,
															1,
															operatorUid,
															operatorUid,
															App.loginUser.uid,
															App.loginUser.token, 1, 1,
															targetUid,
															new HttpBusinessCallback() {
																@Override
																public void onResponse(String response) {
																	super.onResponse(response);
																	final CommonModel commonModel = (CommonModel) JsonUtil
																			.getInstance()
																			.fromJson(response,
																					new TypeToken<CommonModel>() {
																					}
																							.getType());
																	if (isAdded()
																			&& getActivity() != null) {
																		getActivity().runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				if (commonModel != null) {
																					if (HttpFunction
																							.isSuccessCode(commonModel.code)) {
																						chatRoomMgr.sendManageMessage(270, targetUid, "", muteDuration, "踢人");
																						handler.obtainMessage(278)
																								.sendToTarget();
																					} else {
																						ToastUtils
																								.showToast(getActivity(),
																										commonModel.message);
																					}
																				}
																			}
																		});
																	}
																}
															}
													);

										}
										break;
									case "全站禁言":
										if (App.loginUser.ismanager) {
											// Offers App.noSpeakTimes and turns the chosen label
											// into seconds, e.g. "120分钟禁言" gives 2*60*60 = 7200
											// and is sent as "7200".
											new DialogchangHeadImage<>().showReportDialog(getActivity(), new AdapterItemCallBack() {
												@Override
												public void onItemSelected(String para) {
													switch (para) {
														case "永久禁言":
															muteDuration = "4294967296";
															break;
														case "24小时禁言":
															muteDuration = String
																	.valueOf(86400);
															break;
														case "120分钟禁言":
															muteDuration = String
																	.valueOf(2 * 60 * 60);
															break;
														case "60分钟禁言":
															muteDuration = String
																	.valueOf(60 * 60);
															break;
														case "30分钟禁言":
															muteDuration = String
																	.valueOf(30 * 60);
															break;
														case "10分钟禁言":
															muteDuration = String
																	.valueOf(10 * 60);
															break;
														// An unrecognised label keeps the previous
														// muteDuration, and the request below is still sent
														// with it.
														default:
															break;
													}
													// The site-wide variant passes "globalset" and an
													// empty room id, where the in-room variant passes
													// "oneroom" and roomId.
													HttpAction.getInstance().queryDelRecord(AppConfig.setNoSpeakingUrl, App.loginUser.uid,
															"globalset", targetUid, "",
															muteDuration, App.loginUser.uid,
															App.loginUser.token,
															new HttpBusinessCallback() {
																@Override
																public void onResponse(String response) {
																	super.onResponse(response);
																	try {
																		JSONObject jsonObject = new JSONObject(response);
																		String code = jsonObject.optString("code");
																		// optString returns an empty string rather than
																		// null, so a missing code goes straight to
																		// isSuccessCode.
																		if (code != null) {
																			if (HttpFunction.isSuccessCode(code)) {
																				handler.obtainMessage(1, getString(R.string.tips_no_speek_success)).sendToTarget();
																				// On success the mute notice goes to the room,
																				// followed by manage message 270 marked with "是全局"
																				// and the duration.
																				muteUser(targetUid, true);
																				chatRoomMgr.sendManageMessage(270, targetUid, "是全局", muteDuration, "禁言");
																			} else {
																				handler.obtainMessage(1, "操作失败，请联系管理员").sendToTarget();
																			}
																		}
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																}
															});
												}
											}, App.noSpeakTimes);
										} else {
											ToastUtils.showToast(getContext(), getString(R.string.tips_confirm_permissions));
										}
										break;
									case "禁止在房间内发言":
										if (App.loginUser.ismanager) {
											// The manager room mute uses muteDuration as it
											// stands, which is the field default unless the global
											// picker changed it earlier.
											HttpAction.getInstance().queryDelRecord(AppConfig.setNoSpeakingUrl, App.loginUser.uid,
													"oneroom", targetUid, roomId,
													muteDuration, App.loginUser.uid,
													App.loginUser.token,
													new HttpBusinessCallback() {
														@Override
														public void onResponse(String response) {
															super.onResponse(response);
															CommonModel commonModel = JsonUtil
																	.getInstance().fromJson(response,
																			CommonModel.class);
															if (commonModel != null) {
																if (HttpFunction.isSuccessCode(commonModel.code)) {
																	handler.obtainMessage(1, getString(R.string.tips_no_speek_success)).sendToTarget();
																	if (chatRoomMgr != null) {
																		muteUser(targetUid, true);
																		chatRoomMgr.sendManageMessage(270, targetUid, "不是全局", muteDuration, "禁言");
																	}
																} else {
																	handler.obtainMessage(1, commonModel.message).sendToTarget();
																}
															}
														}
													});

										} else {
											// Non-managers pass the same guard-level checks as the
											// kick path; success posts 277, whose handler branch
											// sends the mute notice and shows a toast.
											int gruardLevel = Integer
													.parseInt(userInfo.getVip_level());
											if (operatorUid.equals(App.loginUser.uid)
													&& gruardLevel > 7) {
												ToastUtils.showToast(getContext(),
														getString(R.string.tips_noble_inoperable));
											} else if (gruardLevel > 2) {
												ToastUtils.showToast(getContext(),
														getString(R.string.tips_noble_inoperable));
											} else {
												HttpAction
														.getInstance()
														.manageWordList(AppConfig.groupManageUrl,
																1,
																operatorUid,
																App.loginUser.uid,
																App.loginUser.token, 2, 1,
																targetUid,
																new HttpBusinessCallback() {
																	@Override
																	public void onResponse(String response) {
																		super.onResponse(response);
																		if (isAdded()
																				&& getActivity() != null) {
																			getActivity().runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					// Parsing happens on the UI thread here; if
																					// CommonModel parsing yields null, the response is
																					// read again as CommonParseModel just to show its
																					// message.
																					CommonModel commonModel =
																							JsonUtil.getInstance().fromJson(response, CommonModel.class);
																					if (commonModel != null) {
																						if (HttpFunction.isSuccessCode(commonModel.code)) {
																							handler.obtainMessage(277).sendToTarget();
																						} else {
																							ToastUtils.showToast(getActivity(), commonModel.message);
																						}
																					} else {
																						CommonParseModel commonParseModel =
																								JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
																						if (commonParseModel != null) {
																							ToastUtils.showToast(getActivity(), commonParseModel.message);
																						}
																					}
																				}
																			});
																		}
																	}
																}
														);
											}
										}
										break;
									case "封停账号":
										// Managers ban the account through setNoLoginUrl; success
										// dismisses the dialog with a toast through message 1 and
										// broadcasts manage message 270 tagged "封号".
										if (App.loginUser.ismanager) {
											HttpAction
													.getInstance()
													.deleteUserRecord(AppConfig.setNoLoginUrl, App.loginUser.uid,
															targetUid, App.loginUser.uid,
															App.loginUser.token, new HttpBusinessCallback() {
																@Override
																public void onResponse(String response) {
																	super.onResponse(response);
																	CommonModel commonModel = JsonUtil
																			.getInstance().fromJson(response,
																					CommonModel.class);
																	if (commonModel != null) {
																		if (HttpFunction.isSuccessCode(commonModel.code)) {
																			handler.obtainMessage(1, getString(R.string.tips_prohibit_success)).sendToTarget();
																			chatRoomMgr.sendManageMessage(270, targetUid, "", muteDuration, "封号");
																		} else {
																			handler.obtainMessage(1, commonModel.message).sendToTarget();
																		}
																	}
																}
															});

										} else {
											ToastUtils.showToast(getContext(),
													getString(R.string.tips_confirm_permissions));
										}
										break;
									case "关闭直播":
										// Sends manage message 269 with the target's nickname and
										// avatar and no HTTP request, so userInfo must be loaded.
										if (App.loginUser.ismanager) {
											chatRoomMgr.sendManageMessage(269, targetUid, userInfo.getNickname(), userInfo.getAvatar(), targetUid);
										} else {
											ToastUtils
													.showToast(getContext(),
															getString(R.string.tips_confirm_permissions));
										}
										break;
									case "不看TA发言(重置房间后无效)":
										// Hiding the user's messages is left to the host; no
										// request is made.
										if (clickMoreListener != null) {
											clickMoreListener.onHideMessages(targetUid);
										}
										break;
									default:
										break;
								}
							}
						});
			}
			ManagerMenu.show();
		}

	}


	/**
	 * 通知观众和主播消息
	 * @param isNoSpeek true-禁言 false-解禁
	 */
	private void muteUser(String uid, boolean isNoSpeek) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("isNoSpeek", isNoSpeek == true ? 1 : 0);
			jsonObject.put("name", userInfo.getNickname());
			chatRoomMgr.sendCommand(278, jsonObject.toString());
			if (getParentFragment() != null)
				((NewChatLink) getParentFragment()).postChatLine(10,
						String.format("系统消息：用户\"%s\"已被禁言", userInfo.getNickname()), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// Pending messages are dropped before the views are unbound, so queued HTTP results do not
		// render into released views.
		super.onDestroyView();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (animatable != null) {
			animatable.stop();
			animatable = null;
		}
		unbinder.unbind();
	}
	/**
	 * Request code 111 is the one used when the profile page is opened from the avatar; isFollowed
	 * defaults to true when the extra is absent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && data != null) {
			boolean isFollowed = data.getBooleanExtra("isFollowed", true);
			if (isFollowed) {
				// When the target is the operator and a listener is set, this forces followAction
				// to "follow" and posts 266 with false, so the handler runs its follow branch as
				// if a follow request had succeeded.
				if (operatorUid.equals(targetUid) && clickMoreListener != null) {
					followAction = "follow";
					handler.obtainMessage(266, false).sendToTarget();
				} else if (operatorUid.equals(targetUid) && clickMoreListener != null) {
					followAction = "cancel";
					handler.obtainMessage(266, false).sendToTarget();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnView:
				dismiss();
				break;
			case R.id.headImg:
				// Does nothing until a profile has loaded; the tips dialog opens either the
				// profile page (for a result under 111) or the full-size avatar.
				if (userInfo != null) {
					headTipsDialog = new HeadTipsDialog(getActivity(), true, true, new HeadTipsDialog.OnClickCallBack() {
						@Override
						public void onPersonalClick() {
							Intent intent = new Intent(getActivity(),
									FollewOrFansActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("islivingjump", true);
							bundle.putString("userinfo", targetUid);
							intent.putExtras(bundle);
							startActivityForResult(intent, 111);
							headTipsDialog.dismiss();
						}

						@Override
						public void onPhotoClick() {
							DialogShowPic dialogShowPic = new DialogShowPic();
							dialogShowPic.showPic(getActivity(), userInfo.getAvatar());
							headTipsDialog.dismiss();
						}
					});
					headTipsDialog.show();
				}
				break;
			case R.id.btnPrivate:// 私聊
				// Targeting yourself is refused unless you are also the operator.
				if (targetUid.equals(App.loginUser.uid) && !targetUid.equals(operatorUid)) {
					ToastUtils.showToast(getContext(), getString(R.string.tips_not_operate_on_yourself));
				} else if (App.loginUser.level < 5
						&& (entenModel == null
						|| entenModel.getAnchorGuard() == null
						|| entenModel.getAnchorGuard().getTag().isEmpty())
						&& (!targetUid.equals(operatorUid)
						|| !operatorUid.equals(App.loginUser.uid))
						&& (App.loginUser.vip_level == null || Integer
						.parseInt(App.loginUser.vip_level) < 1)) {
					showPrivateChatTips(getString(R.string.privateChat_tips_updata));
				} else {
					if (clickMoreListener != null) {
						dismiss();
						clickMoreListener.onPrivateChat(userInfo, targetUid);
					}
				}
				break;
			case R.id.btnSend:
				// The self-action toast also appears when no listener is set, because both
				// conditions share one else branch.
				if (clickMoreListener != null && !targetUid.equals(App.loginUser.uid)) {
					clickMoreListener.onSendClick(targetUid, userInfo.getNickname(),
							userInfo.getAvatar());
					dismiss();
				} else {
					ToastUtils.showToast(getContext(), getString(R.string.tips_not_operate_on_yourself));
				}
				break;
			case R.id.btnAiTe:
				// Needs both uids non-empty; mentioning yourself is allowed only when you are also
				// the operator.
				if (!TextUtils.isEmpty(App.loginUser.uid)
						&& !TextUtils.isEmpty(targetUid)) {
					if (!targetUid.equals(App.loginUser.uid)
							|| targetUid.equals(operatorUid)) {
						if (clickMoreListener != null) {
							clickMoreListener.onMention(userInfo, targetUid);
							dismiss();
						}
					} else {
						ToastUtils.showToast(getContext(), "不能对自己操作");

					}
				}
				break;
			case R.id.btnFollow: // 关注or取消关注
				// Sends whatever followAction the last render or toggle left; tapping on your own
				// card does nothing.
				if (!targetUid.equals(App.loginUser.uid)) {
					toggleFollow(followAction);
				}
				break;
			case R.id.btnMore:
				// Requires userInfo to be loaded, since the target's manager flag is read to
				// refuse actions against managers.
				if (targetUid.equals(App.loginUser.uid)) {
					ToastUtils.showToast(getContext(), getString(R.string.tips_not_operate_on_yourself));
				} else if (userInfo.isIsmanager()) {
					ToastUtils.showToast(getContext(), getString(R.string.tips_not_operate_on_super_tubes));
				} else {
					showManagerMenu();
				}
				break;
			case R.id.btnReport:
				if (!targetUid.equals(App.loginUser.uid)) {
					// 举报
					showReportDialog();
				} else {
					ToastUtils.showToast(getContext(), getString(R.string.tips_not_operate_on_yourself));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Built at field initialisation on the constructing thread's Looper; each case handles one
	 * message posted from HTTP callbacks or onActivityResult. Case 1 expects its obj to be a
	 * message text. Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 261:
					userInfo = (UinfoModel) msg.obj;
					if (userInfo != null) {
						// All rendering, not just the avatar, sits inside this check, so a profile
						// with an empty avatar leaves the card unfilled.
						if (headImg != null && !userInfo.getAvatar().isEmpty()) {
							//修改头像为圆形显示
							Glide.clear(headImg);
							Glide.with(headImg.getContext()).load(userInfo.getAvatar())
									.placeholder(R.drawable.defult_crop)
									.error(R.drawable.defult_crop)
									.override(110, 110)
									.bitmapTransform(new CropCircleTransformation(headImg.getContext()))
									// 修改策略，全部存储
									.diskCacheStrategy(DiskCacheStrategy.ALL).into(headImg);

							// The level badge comes from assets as level/<level>.png.
							Glide.with(iconLV.getContext()).load("file:///android_asset/level/"+userInfo.getLevel()+
									".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(iconLV);
							strUserid.setText("ID " + targetUid);
							strName.setText(userInfo.getNickname());
							strReceived.setText(userInfo.getGain());
							strSend.setText(userInfo.getGive());
							strFollow.setText(userInfo.getConcern());
							strFans.setText(userInfo.getFans());
							if (userInfo.getSex().equals("2")) {
								iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sex_female));
							} else {
								iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sex_male));
							}
							// When you are already following or looking at your own card, the
							// button shows "followed" and its next action is "cancel".
							if (userInfo.isMyconcern() || targetUid.equals(App.loginUser.uid)) {
								followAction = "cancel";
								btnFollow.setText(R.string.str_followed);
							} else {
								followAction = "follow";
								btnFollow.setText(R.string.str_follow);
							}

							// Collects img tags for the honour line; each condition re-sets the
							// rich text with the whole accumulated string, so earlier images stay.
							// Example: a medal plus uid "12345" shows the medal followed by
							// level/555.png, and a 6-character uid adds level/666.png instead.
							StringBuilder stringBuilder = new StringBuilder();
							if (userInfo.getMedals().getOnimg() != null
									&& !userInfo.getMedals().getOnimg().isEmpty()) {
								stringBuilder.append(" ")
										.append("<img src='" + userInfo.getMedals().getOnimg() + "'>");
								honour.setRichText(stringBuilder.toString());
								honour.setVisibility(View.VISIBLE);
							}
							if (targetUid != null && targetUid.length() == 5) {
								stringBuilder.append(" ").append("<img src='file:///android_asset/level/555.png'>");
								honour.setRichText(stringBuilder.toString());
								honour.setVisibility(View.VISIBLE);
							}
							if (targetUid != null && targetUid.length() == 6) {
								stringBuilder.append(" ").append("<img src='file:///android_asset/level/666.png'>");
								honour.setRichText(stringBuilder.toString());
								honour.setVisibility(View.VISIBLE);
							}
							// An empty signature hides the line rather than leaving a blank row.
							if (userInfo.getSign().isEmpty()) {
								strSign.setVisibility(View.GONE);
							} else {
								strSign.setText(userInfo.getSign());
								strSign.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				case 266:// 关注成功后处理
					// The obj is the Boolean posted by toggleFollow or onActivityResult; the
					// listener hears about the change only when the operator is the target, and
					// followAction flips so the next tap does the opposite.
					boolean yaMedals = (boolean) msg.obj;
					if (followAction.equals("follow")) {
						if (operatorUid.equals(targetUid)
								&& clickMoreListener != null) {
							clickMoreListener.onFollowed(yaMedals);
						}
						followAction = "cancel";

						userInfo.setMyconcern(false);
						btnFollow.setText(R.string.str_followed);
						ToastUtils.showToast(getActivity(),
								getString(R.string.tips_follow_success));

					} else {
						if (operatorUid.equals(targetUid)
								&& clickMoreListener != null) {
							clickMoreListener.onUnfollowed();
						}
						followAction = "follow";
						btnFollow.setText(R.string.str_follow);
						userInfo.setMyconcern(true);
						ToastUtils.showToast(getActivity(),
								getString(R.string.tips_cancal_follow));
					}
					break;
				case 272:
					// 举报
					ToastUtils.showToast(getActivity(), getString(R.string.dialog_report_success));
					break;
				case 273:
					ToastUtils.showToast(getActivity(), getString(R.string.tips_add_blackList));
					break;
				case 277:
					muteUser(targetUid, true);
					ToastUtils.showToast(getActivity(), getString(R.string.tips_no_speek_success));
					break;
				case 278:
					ToastUtils.showToast(getActivity(), getString(R.string.tips_goPlay_success));
					break;
				case 1:
					// Dismisses first, then shows the text carried in obj.
					dismiss();
					ToastUtils.showToast(getActivity(), msg.obj.toString());
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * Must be set before actions that delegate to the host, or those taps are ignored.
	 */
	public void setClickMoreListener(PersonalClickMoreNOSpeek clickMoreListener) {
		this.clickMoreListener = clickMoreListener;
	}

	/**
	 * Callbacks the host implements for actions that leave this dialog: follow-state changes,
	 * hiding messages, private chat, mention and gifting.
	 */
	public interface PersonalClickMoreNOSpeek {
		public void onUnfollowed();

		public void onFollowed(boolean yaMedals);

		public void onHideMessages(String userId);// 移出聊天区

		public void onPrivateChat(UinfoModel userInfo, String targetUid);// 私聊

		public void onMention(UinfoModel userInfo, String targetUid);// 爱特

		/**
		 * Receives the target's uid, nickname and avatar URL from the loaded profile.
		 */
		public void onSendClick(String userid, String name, String headImg);
	}

	/**
	 * On confirm, opens FragmentTransparentActivtiy with the FRAGMENTNAME extra set to
	 * MyLevelFragment; cancel only closes the prompt.
	 */
	private void showPrivateChatTips(String message) {
		CommDialog commDialog = new CommDialog();
		commDialog.showDialog(getActivity(), getString(R.string.dialog_title_tips), message, false,
				R.color.color_ff7800, getString(R.string.dialog_confirm_updata),
				getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						Intent intent = new Intent(getActivity(),
								FragmentTransparentActivtiy.class);
						intent.putExtra("FRAGMENTNAME", "MyLevelFragment");
						startActivity(intent);

					}
				});
	}
}
