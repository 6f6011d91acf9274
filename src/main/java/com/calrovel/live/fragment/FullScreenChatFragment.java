/*
 * Shows a one-to-one chat as a full-screen dialog, built from a serialized PrivateChatListModel
 * and an int type that selects between two header layouts. ChatPresenter loads history and sends
 * messages, and ChatInput reports send, photo and voice actions back through the ChatView
 * callbacks. Results from the presenter, the chat manager and HTTP callbacks are posted as handler
 * messages and applied in doHandler. The shared messages list backs the list adapter, so every
 * change to it is followed by notifyDataSetChanged. A global layout listener watches the visible
 * window height to detect the soft keyboard and resize the input panels.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.PrivateChatAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.privateChat.ChatInput;
import com.calrovel.live.fragment.privateChat.ChatPresenter;
import com.calrovel.live.fragment.privateChat.ChatView;
import com.calrovel.live.fragment.privateChat.CustomMessage;
import com.calrovel.live.fragment.privateChat.ImageMessage;
import com.calrovel.live.fragment.privateChat.MediaUtil;
import com.calrovel.live.fragment.privateChat.Message;
import com.calrovel.live.fragment.privateChat.MessageFactory;
import com.calrovel.live.fragment.privateChat.RecorderUtil;
import com.calrovel.live.fragment.privateChat.TextMessage;
import com.calrovel.live.fragment.privateChat.VoiceMessage;
import com.calrovel.live.fragment.privateChat.VoiceSendingView;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.mgr.MessageUtil;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CommDialog;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏聊天界面
 */

public class FullScreenChatFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, PopupMenu.OnDismissListener, XRecyclerView.LoadingListener, TCPrivateChatMgr.C2CListener, PrivateChatAdapter1.ClickListener,
		ChatView {
	@BindView(R.id.rv_full_chat)
	ListView listViewChat;
	@BindView(R.id.input_panel)
	ChatInput input;
	@BindView(R.id.rl_head_root)
	RelativeLayout rlHeadHome;
	@BindView(R.id.iv_back)
	ImageView ivHomeBack;
	@BindView(R.id.tv_full_chat_title)
	TextView tvHomeTitle;
	@BindView(R.id.tv_full_chat_more)
	TextView tvHomeMore;
	@BindView(R.id.ll_chat_root_view)
	RelativeLayout llChatRootView;
	@BindView(R.id.head_live_room)
	View vHeadLiveRoom;
	@BindView(R.id.iv_room_back)
	ImageView ivRoomBack; //返回按钮
	@BindView(R.id.iv_room_close)
	ImageView tvRoomClose;
	@BindView(R.id.tv_title)
	TextView tvRoomtitle;
	@BindView(R.id.ll_root)
	LinearLayout llRoot;
	/**
	 * Notified only when the live-room header's back or close button is tapped, just before the
	 * dialog dismisses.
	 */
	ChatViewStateListener viewStateListener;



	public interface ChatViewStateListener {
		void onChatClosed();
	}

	@BindView(R.id.voice_sending)
	VoiceSendingView voiceSendingView;
	/**
	 * Starts the gallery picker in sendImage() and turns a gallery result into a file path;
	 * sendPhoto() uses it to create the camera output path.
	 */
	PictureObtain pictureObtain; //拍照与从手机选择照片
	private PrivateChatAdapter1 chatAdapter;
	private PrivateChatListModel chatListModel;
	FragmentManager fragmentManager;
	String photoPath;
	/**
	 * Only the value 1 selects the live-room header in initViews, and only the value 0 lets onKey
	 * handle the back key.
	 */
	private int privateType; // 0 是直播
	private TextView followView;
	private PopupWindow popupWindow;
	private boolean followed;
	private boolean inBlacklist;
	private TextView blacklistView;
	/**
	 * The list passed to chatAdapter, so adding to it here changes what the adapter shows; index 0
	 * is the oldest message and the last index the newest.
	 */
	private List<Message> messages = new ArrayList<>();
	private RecorderUtil recorder = new RecorderUtil();
	private boolean keyboardShown = false;
	/**
	 * Zero means no height has been recorded yet, so the first layout pass only records a
	 * baseline.
	 */
	private int lastVisibleHeight;
	/**
	 * These handler codes differ from the other codes used in doHandler (1, 3, 4, 261, 272, 273),
	 * so keyboard events cannot be mistaken for them.
	 */
	private final int msgKeyboardShow = 14;
	private final int msgKeyboardHide = 12;
	private ChatPresenter presenter;
	private Rect visibleFrame;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (getActivity() == null) {
						return;
					}
					// Fills visibleFrame with the area not covered by the keyboard; visibleFrame
					// is created in onCreateView before this listener is registered.
					getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
					int screenHeight = getActivity().getWindow().getDecorView().getHeight() - ScreenUtils.getStatusBarHeight(getContext());
					int heightDifference = screenHeight - visibleFrame.height();
					if (lastVisibleHeight == 0) {
						lastVisibleHeight = visibleFrame.height();
					} else if (lastVisibleHeight != visibleFrame.height()) {
						lastVisibleHeight = visibleFrame.height();
						// The keyboard counts as open when more than a fifth of the screen is
						// hidden, for example 1920 px screen and 1100 px visible gives 820 > 384,
						// so 820 is posted as the height; smaller changes only post a hide, and
						// only if the keyboard was marked as shown.
						boolean hasLayoutChange = heightDifference > screenHeight / 5;
						if (hasLayoutChange) {
							getHandler().obtainMessage(msgKeyboardShow, heightDifference).sendToTarget();
						} else if (keyboardShown) {
							getHandler().obtainMessage(msgKeyboardHide).sendToTarget();
						}
					}
				}
			};

	/**
	 * Stores the model under "position"; onCreateView also accepts the key "chatlist" when a
	 * caller supplies it.
	 */
	public static FullScreenChatFragment newInstance(PrivateChatListModel chatListModel, int type) {
		FullScreenChatFragment fragment = new FullScreenChatFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("position", chatListModel);
		bundle.putInt("private_type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.full_screen_chat_fragment, container);
		unbinder = ButterKnife.bind(this, rootView);
		Bundle bundle = getArguments();
		pictureObtain = new PictureObtain();
		if (bundle != null) {
			chatListModel = (PrivateChatListModel) bundle.getSerializable(bundle.containsKey("chatlist") ? "chatlist" : "position");
			privateType = bundle.getInt("private_type");
			// presenter and chatListModel are set only here, and initViews uses both, so the
			// fragment must be created with arguments.
			presenter = new ChatPresenter(this, chatListModel.getPeer());
		}
		initViews();
		getDialog().setOnKeyListener(this);
		setCancelable(true);
		visibleFrame = new Rect();
		// Paired with the removal in onDestroyView so the listener does not outlive the view.
		llRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the presenter and any playing voice clip when the fragment leaves the foreground.
		presenter.stop();
		MediaUtil.getInstance().stop();
	}

	private void initViews() {
		App.setUser(CacheDataManager.getInstance().loadUser());
		if (privateType == 1) {
			vHeadLiveRoom.setVisibility(View.VISIBLE);
			rlHeadHome.setVisibility(View.GONE);
			tvRoomtitle.setText(chatListModel.getUserName());
			ivRoomBack.setOnClickListener(this);
			tvRoomClose.setOnClickListener(this);
		} else {
			vHeadLiveRoom.setVisibility(View.GONE);
			rlHeadHome.setVisibility(View.VISIBLE);
			ivHomeBack.setOnClickListener(this);
			tvHomeTitle.setText(chatListModel.getUserName());
			tvHomeMore.setOnClickListener(this);
		}
		// Registers for incoming chat messages; the listener is removed again in onDestroyView.
		TCPrivateChatMgr.getInstance().addC2CListener(this);//设置监听
		listViewChat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// Dragging the list closes any open input panel; returning false lets the
						// list still scroll.
						input.setInputMode(ChatInput.InputMode.NONE);
						break;
				}
				return false;
			}
		});
		input.setChatView(this);
		input.setManagers(getChildFragmentManager(), getActivity());
		presenter.start();

		chatAdapter = new PrivateChatAdapter1(getActivity(), R.layout.item_private_chat_item, messages, this);
		listViewChat.setAdapter(chatAdapter);
		// Asks the server whether the current user follows the peer; the answer arrives as handler
		// code 3 and sets followed, which only affects the popup label.
		HttpAction.getInstance().queryMutualFollow(AppConfig.userInfoUrl, App.user.uid, chatListModel.peer, App.user.token, new HttpBusinessCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				CommonParseModel<UinfoModel> uinfoModelCommonParseModel = JsonUtil.getInstance().fromJson(json, new TypeToken<CommonParseModel<UinfoModel>>() {
				}.getType());
				if (uinfoModelCommonParseModel != null) {
					if (HttpFunction.isSuccessCode(uinfoModelCommonParseModel.code)) {
						handler.obtainMessage(3, uinfoModelCommonParseModel.data).sendToTarget();
					}
				}
			}
		});
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Keeps the manager the dialog was shown with before the normal show runs.
		fragmentManager = manager;
		super.show(manager, tag);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on key-up of back while privateType is 0: the first press closes an open input
		// panel, a later press finishes the host activity, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && privateType == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			if (getActivity() != null) {
				if (input.getMode() != ChatInput.InputMode.NONE) {
					input.setInputMode(ChatInput.InputMode.NONE);
				} else {
					getActivity().finish();
				}
			}
			return true;
		}
		return false;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;
			case R.id.iv_room_back:
			case R.id.iv_room_close:
				if (viewStateListener != null) {
					viewStateListener.onChatClosed();
				}
				// Hides the keyboard before dismissing so it does not stay open over the screen
				// underneath.
				input.hideKeyboard();
				FullScreenChatFragment.this.dismiss();
				break;
			case R.id.tv_full_chat_more:
				showPopupMenu(view);
				break;
			case R.id.tv_follow:
				followUser();
				break;
			case R.id.tv_jubao_user:
				reportUser();
				break;
			case R.id.tv_add_blacklist:
				addToBlacklist();
				break;
			case R.id.tv_cancel:
				popupWindow.dismiss();
				break;
		}
	}

	/**
	 * A null message only refreshes the list, which is how a successful send (handler code 1 with
	 * no object) redraws; otherwise the message is wrapped and appended with the current user's
	 * avatar and uid.
	 */
	public void appendMessage(TIMMessage message) {
		if (message == null) {
			chatAdapter.notifyDataSetChanged();
		} else {
			Message mMessage = MessageFactory.createMessage(message);
			if (mMessage == null) {
				return;
			}
			if (messages.size() == 0) {
				mMessage.setPrevious(null);
			} else {
				// Links the new message to the newest one already shown, or to none when the list
				// is empty.
				mMessage.setPrevious(messages.get(messages.size() - 1).getTimMessage());
			}
			mMessage.setAvatar(App.user.avatar);
			mMessage.setUid(App.user.uid);
			messages.add(mMessage);
			chatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showMessages(List<TIMMessage> messageList) {
		for (int i = 0; i < messageList.size(); i++) {
			TIMMessage message = messageList.get(i);
			Message mMessage;
			mMessage = MessageFactory.createMessage(message);
			if (mMessage == null || messageList.get(i).status() == TIMMessageStatus.HasDeleted) {
				continue;
			}
			//添加到聊天列表界面本地数据
			TIMElemType elemType = message.getElement(0).getType();
			boolean shouldShowMsg = false;
			if (elemType == TIMElemType.Text) {
				String content = ((TIMTextElem) message.getElement(0)).getText();
				// A text message is kept only when MessageUtil.isSilentMessage returns true for
				// its content.
				shouldShowMsg = MessageUtil.isSilentMessage(content);
			} else if (elemType == TIMElemType.Face || elemType == TIMElemType.Sound || elemType == TIMElemType.Image) {
				shouldShowMsg = true;
			} else if (mMessage instanceof CustomMessage && ((CustomMessage) mMessage).getType() == CustomMessage.Type.GIFT)   //礼物默认不过滤
			{
				shouldShowMsg = true;
			}
			if (shouldShowMsg == false) {
				continue;
			}
			// Own messages get the current user's id and avatar, others the peer id and face URL
			// from the chat model.
			if (mMessage.isSelf()) {
				mMessage.senderId = App.user.uid;
				mMessage.senderAvatar = App.user.avatar;
			} else {
				mMessage.senderId = chatListModel.peer;
				mMessage.senderAvatar = chatListModel.faceUrl;
			}
			// Each kept message points at the next entry in the page, for example i = 0 points at
			// element 1; only the final entry gets no previous message.
			if (i != messageList.size() - 1) {
				mMessage.setPrevious(messageList.get(i + 1));
				messages.add(0, mMessage);
			} else {
				mMessage.setPrevious(null);
				messages.add(0, mMessage);
			}
		}
		chatAdapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is at the end of the list.
		listViewChat.setSelection(messages.size() - 1); //滑到底部
	}

	@Override
	public void onSendMessageFail(int code, String desc, TIMMessage message) {
		// Finds the failed message by unique id among all shown messages; only error code 80001
		// sets an error hint and refreshes the list through handler code 4, other codes change
		// nothing.
		long msgId = message.getMsgUniqueId();
		for (Message mMessage : messages) {
			if (mMessage.getTimMessage().getMsgUniqueId() != msgId) {
				continue;
			}
			switch (code) {
				case 80001:
					// 该消息包含屏蔽字
					mMessage.setErrorHint(getString(R.string.chat_content_bad));
					handler.sendEmptyMessage(4);
					break;
			}
		}
	}

	private void sendImage(String url) {
		File file = new File(url);
		if (!file.exists()) {
			ToastUtils.show(getActivity(), getString(R.string.chat_file_not_exist));
			return;
		}
		// Files over 10 * 1024 * 1024 = 10,485,760 bytes are refused with a toast and not sent.
		if (file.length() > 10 * 1024 * 1024) {
			ToastUtils.show(getActivity(), getString(R.string.chat_file_too_large));
			return;
		}
		Message message = new ImageMessage(url, false);
		presenter.sendMessage(message.getTimMessage());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the input panel for any result; request code 100 is the camera capture and 200
		// the gallery pick.
		input.setInputMode(ChatInput.InputMode.NONE);
		if (requestCode == 100) {
			// Sends the file written at photoPath, which sendPhoto set before starting the camera.
			if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(photoPath)) {
				sendImage(photoPath);
			}
		} else if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				sendImage(pictureObtain.getPath(getActivity(), data.getData()));
			}
		}
	}

	@Override
	public void sendImage() {
		pictureObtain.pickImage(this, 200);
	}

	@Override
	public void sendPhoto() {
		// Builds the camera intent only when some app can handle it; otherwise nothing happens.
		File takePhotoFile = null;
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				photoPath = pictureObtain.createPhotoPath();
				takePhotoFile = new File(photoPath);
				if (takePhotoFile.exists()) {
					// Deletes any file already at the path so the camera writes into a new empty
					// file.
					takePhotoFile.delete();
				}
				boolean created = takePhotoFile.createNewFile();
				DebugLogs.debug("sendPhoto=%s" + created);
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			Uri photoURI = null;
			if (takePhotoFile != null) {
				if (Build.VERSION.SDK_INT >= 24) {
					photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", takePhotoFile);
				} else {
					photoURI = Uri.fromFile(takePhotoFile);
				}
			}
			// If creating the path threw, photoURI stays null and the intent is still started.
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(takePhotoIntent, 100);
		}
	}

	@Override
	public void sendText() {
		// Sends the current input text and then clears the field; the list is updated when the
		// presenter reports success.
		Message message = new TextMessage(input.getText());
		presenter.sendMessage(message.getTimMessage());
		input.setText("");
	}

	@Override
	public void onVoicePressed() {
		chatAdapter.notifyDataSetChanged();
		// Stops any voice clip that is playing and redraws the list.
		MediaUtil.getInstance().stop();
	}

	@Override
	public void startSendVoice() {
		voiceSendingView.setVisibility(View.VISIBLE);
		voiceSendingView.showRecording();
		recorder.start();
	}

	@Override
	public void endSendVoice(boolean send) {
		voiceSendingView.release();
		voiceSendingView.setVisibility(View.GONE);
		// The recorder is stopped before its duration is read; with send true, a recording shorter
		// than 1 gives a toast instead of a message.
		recorder.stop();
		if (send) {
			if (recorder.getDuration() < 1) {
				ToastUtils.show(getActivity(), getActivity().getString(R.string.chat_audio_too_short));
			} else {
				Message message = new VoiceMessage(recorder.getDuration(), recorder.getFilePath());
				presenter.sendMessage(message.getTimMessage());
			}
		}
	}

	@Override
	public void showCancelVoiceTip() {
		voiceSendingView.setVisibility(View.VISIBLE);
		voiceSendingView.showCancel();
	}

	@Override
	public void showSendVoiceTip() {
		voiceSendingView.setVisibility(View.VISIBLE);
		voiceSendingView.showRecording();
	}

	@Override
	public void onSendMessageSuccess() {
		// Code 1 with no object only refreshes the list in appendMessage.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onNewMessage(TIMMessage message) {
		// Code 1 carrying the message makes doHandler append it, and only while the fragment is
		// attached.
		handler.obtainMessage(1, message).sendToTarget();
	}

	private void followUser() {
		// Sends a follow request for the peer; only a response whose "code" string equals "200"
		// posts code 261, and a missing "yaMedals" field counts as false.
		HttpAction.getInstance().modifyFollowRemark(AppConfig.followUrl, "follow", chatListModel.peer, "", App.user.uid, App.user.token, new HttpBusinessCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				if (json != null) {
					try {
						JSONObject result = new JSONObject(json);
						String code = result.optString("code");
						boolean yaMedal = result.optBoolean("yaMedals"); //是否需要弹出颁发勋章的弹框
						if (code.equals("200")) {
							handler.obtainMessage(261, yaMedal).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void addToBlacklist() {
		// The peer id is parsed as an int, so a non-numeric peer throws NumberFormatException
		// before the request is made; success posts code 273.
		HttpAction.getInstance().sendBuidCommand(AppConfig.delBlackListUrl, Integer.parseInt(chatListModel.peer), App.user.uid, App.user.token, "add", new HttpBusinessCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				CommonParseModel<String> model = JsonUtil.getInstance().fromJson(json, new TypeToken<CommonParseModel<String>>() {
				}.getType());
				if (model != null) {
					if (HttpFunction.isSuccessCode(model.code)) {
						handler.obtainMessage(273).sendToTarget();
					}
				}
			}
		});
	}

	private void reportUser() {
		// Same numeric rule for the peer id as addToBlacklist; a success code posts 272, which
		// shows a confirmation dialog.
		HttpAction.getInstance().reportUser(AppConfig.reportUrl, App.user.uid, App.user.token, Integer.parseInt(chatListModel.peer), "举报", new HttpBusinessCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				CommonParseModel<String> model = JsonUtil.getInstance().fromJson(json, new TypeToken<CommonParseModel<String>>() {
				}.getType());
				if (model != null) {
					if (HttpFunction.isSuccessCode(model.code)) {
						handler.obtainMessage(272).sendToTarget();
					}
				}
			}
		});
	}

	private void showPopupMenu(View view) {
		// Builds and shows a new popup only when none is showing, so a second tap while it is open
		// does nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popupwindow, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with setOutsideTouchable lets taps outside the popup
			// close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置弹框的一些属性
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 设置弹框窗口的动画
			popupWindow.setAnimationStyle(R.style.PopupWindow);
			// 设置弹窗的显示位置，此处是在底部显示
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			// Labels and listeners are set after showing; followView and blacklistView are
			// assigned only here, and the handler cases 261 and 273 update them.
			initPopupMenu(contentView);
		}
	}

	private void initPopupMenu(View contentView) {
		followView = contentView.findViewById(R.id.tv_follow);
		blacklistView = contentView.findViewById(R.id.tv_add_blacklist);
		TextView reportView = contentView.findViewById(R.id.tv_jubao_user);
		TextView cancelView = contentView.findViewById(R.id.tv_cancel);
		TextView tvClear = contentView.findViewById(R.id.tv_clear_msg);
		// Labels show the current follow and blacklist state, which can come from the server query
		// or from earlier success codes.
		if (followed) {
			followView.setText(R.string.str_followed);
		} else {
			followView.setText(R.string.str_follow);
		}
		if (inBlacklist) {
			blacklistView.setText(R.string.str_added_blacklist);
		} else {
			blacklistView.setText(R.string.str_add_blacklist);
		}
		followView.setOnClickListener(this);
		blacklistView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		tvClear.setOnClickListener(this);
	}

	@Override
	public void onDismiss(PopupMenu popupMenu) {
		restoreWindowAlpha();
	}

	public void restoreWindowAlpha() {
		if (getActivity() != null) {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			// An alpha of 1 makes the activity window fully opaque again.
			lp.alpha = 1f;
			getActivity().getWindow().setAttributes(lp);
		}
	}

	@Override
	public void doHandler(android.os.Message msg) {
		super.doHandler(msg);

		switch (msg.what) {
			case 3:
				UinfoModel messageModel = (UinfoModel) msg.obj;
				// Records the server's follow state for the next time the popup is built.
				followed = messageModel.isMyconcern();
				break;
			case 1:
				if (isAdded()) {
					appendMessage((TIMMessage) msg.obj);
				}
				break;
			//刷新列表
			case 4:
				chatAdapter.notifyDataSetChanged();
				break;
			case msgKeyboardShow:
				//键盘弹出
				keyboardShown = true;
				int keyboardHeight = (int) msg.obj;
				int navBarHeight = ScreenUtils.getNavigationBarHeight(context);
				// Subtracts the navigation bar height from the measured keyboard height from
				// Lollipop on, except for the one device model named here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.MODEL.equals("vivo X21i A")) {
					keyboardHeight -= navBarHeight;
				}
				if (input != null) {
					input.layoutPanels(keyboardHeight, listViewChat);
				}
				break;
			case msgKeyboardHide:
				//键盘收起
				keyboardShown = false;
				if (input != null) {
					input.layoutPanels(0, listViewChat);
				}
				break;
			case 261: //关注成功
				boolean needShowHonour = (boolean) msg.obj;
				// Marks the peer as followed and, when the server asked for it, offers a dialog
				// whose confirm opens MyAchievementFragment in FragmentTransparentActivtiy.
				followView.setText(R.string.str_followed);
				followed = true;
				if (needShowHonour) {
					new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.honour_text_content),
							false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm),
							getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
								@Override
								public void onCancel() {

								}

								@Override
								public void onConfirm() {
									Intent intent=new Intent(getActivity(),FragmentTransparentActivtiy.class);
									intent.putExtra("FRAGMENTNAME","MyAchievementFragment");
									startActivity(intent);
								}
							});
				}
				break;
			case 273:
				// Updates the open popup's label and remembers the state for the next popup.
				blacklistView.setText(R.string.str_added_blacklist);
				inBlacklist = true;
				break;
			case 272:
				new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_report_success), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {

					}
				});
				break;
		}
	}

	// 加载更早的消息
	@Override
	public void onRefresh() {
		// Asks for messages older than the oldest one shown, or passes null when the list is
		// empty.
		presenter.loadMessages(messages.size() > 0 ? messages.get(0).getTimMessage() : null);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void showMessage(final TIMMessage message) {
		// Ignores messages from other conversations; matching ones are marked read and, once the
		// sender profile loads, appended with that sender's id and avatar.
		if (message.getConversation().getPeer().equals(chatListModel.getPeer())) {
			//聊天集合添加
			final Message chatMessage = MessageFactory.createMessage(message);
			message.getConversation().setReadMessage();
			if (chatMessage == null) {
				return;
			}
			TCPrivateChatMgr.getInstance().getUserProfile(message.getConversation().getPeer(), new TCPrivateChatMgr.UserProfileListener() {
				@Override
				public void onProfileLoaded(TIMUserProfile timUserProfile) {
					chatMessage.senderId = timUserProfile.getIdentifier();
					chatMessage.senderAvatar = timUserProfile.getFaceUrl();
					message.getConversation().setReadMessage();
					// Appended without a previous message link, unlike appendMessage.
					messages.add(chatMessage);
					if (chatAdapter != null) {
						chatAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages so no queued case runs against a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(String uid) {
		// Opens FollewOrFansActivity for the tapped uid, passed as the "userinfo" extra.
		Intent intent = new Intent(getContext(), FollewOrFansActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("userinfo", uid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (llRoot != null && llRoot.getViewTreeObserver() != null) {
			// removeOnGlobalLayoutListener exists only from API 16, so older versions skip the
			// removal.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		}
		unbinder.unbind();
		// Undoes the registration made in initViews so this fragment stops getting chat callbacks.
		TCPrivateChatMgr.getInstance().removeC2CListener(this);

	}

	/**
	 * Set by the host to be told when the live-room header closes the chat.
	 */
	public void setViewStateListener(ChatViewStateListener viewStateListener) {
		this.viewStateListener = viewStateListener;
	}
}
