/*
 * Routes chat-room IM traffic to one RoomGroupMsgListener, turning raw payloads into model objects
 * and callback calls. Room messages arrive through onRoomGroupMsg, which parses the content as a
 * ChatLineModel and switches on the numeric type. System messages arrive through onGroupSystemMsg,
 * which does nothing unless the enabled flag is set. It handles a plain "openlogin|" form, and
 * otherwise Base64-decodes the content into JSON whose "type" selects a handler for its "msgBody".
 * Several handlers build HTML-styled TopNotifyBean text, and some write static EnvironmentConfig
 * fields before notifying. The listener, the room's anchorId and the enabled flag are fixed or set
 * from outside, and clear detaches this object from TCChatRoomMgr.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.pince.json.JsonUtil;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.AppCache;
import com.pince.ut.MainThreadHelper;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasInfoBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.GuardWeekIm;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.danmaku.model.AllDanmuModel;
import com.galmeto.danmaku.model.AllWorldModel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.IntensifyBean;
import com.galmeto.danmaku.model.LuckGameBean;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageProcess implements TCChatRoomMgr.GroupMsgListener {

    /**
     * Both halves wrap one value in a yellow font tag for Html.fromHtml, with spaces inside the
     * tag, e.g. fontPrefix + "Tom" + fontSuffix gives "<font color='#FFEE00'> Tom </font>".
     */
    final String fontPrefix = "<font color='#FFEE00'> ";
    final String fontSuffix = " </font>";

    /**
     * Set once in the constructor and never reassigned; every callback call in this class checks
     * it for null first, so a null listener makes the processor drop events quietly.
     */
    private RoomGroupMsgListener listener;

    /**
     * One callback per kind of event this class recognises. Callbacks run on the thread that
     * called the dispatch method, except onUpLevel, which is posted through
     * MainThreadHelper.postDelayed.
     */
    public interface RoomGroupMsgListener {
        void onPkStart(long time, int pkType);

        void onChatLine(ChatLineModel chatLineModel);

        void onChristmasInfo(ChristmasInfoBean godOrCaiShenInfo);

        void onGiftAnimation(GiftAnimationModel giftAnimationModel);

        void onUserRemoved(String removedUserId);

        void onGuardWeek(GuardWeek guardWeek);

        void onPkProcess(PkProcessBean pkProcessBean);

        void onPkEnd(ServicePkEndBean pkEndBean);

        void onTsTicket(TsBean.TsTicketBean tsTicketBean);

        void onTsReward(TsRewardBean rewardBean);

        void onUpLevel(UpLevelModel upLevelModel);

        void onTransfer(AlltransferModel transfer);

        void onDanmaku(DanmakuEntity entity);

        void onTopNotify(TopNotifyBean topNotifyBean);

        void onWapLogin();

        void onShowMessage(String msg);

        void onAlert(String title, String label, String content);

        void onGroupMessage(String content, String userId, String nickname, String headPic);

        void onSpeakTip(String tipMsg);

        void onLiveStatus(boolean isLive);

        void onSealAccount();

        void onManagerChanged();

        void onCloseLive(String closeLiveTips);

        void onKicked();

        void onChatLineUpdated(ChatLineModel model);

        void onRawMessage(String content);

        void onGrabSocketStatus(boolean status);

        void onAnnouncement(String msg);

        void onSpecialNotice(String content);
    }

    /**
     * Used only to read string resources for tips and close-live text.
     */
    private Context context;
    /**
     * The room owner's id; compared with chat-line userIds, the system message nodeType and
     * several uid fields so that only events about this room's anchor act.
     */
    private String anchorId;
    /**
     * Created per instance and used only to answer a whisper system message.
     */
    private MessageSender messageSender;

    ///系统消息处理开关
    boolean enabled = false;

    /**
     * Gates only onGroupSystemMsg; room messages in onRoomGroupMsg are handled whatever this flag
     * says.
     */
    public void setEnabled(boolean state) {
        enabled = state;

    }

    /**
     * String.valueOf turns null into "null" and numbers into text, and htmlEncode escapes markup
     * characters, so "a<b" becomes "a&lt;b" and is shown as text rather than read as a tag.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The constructor does not register with TCChatRoomMgr; clear only removes a registration made
     * elsewhere.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener listener, String anchorId) {
        this.listener = listener;
        this.context = context;
        this.anchorId = anchorId;
        messageSender = new MessageSender();
    }

    /** Shows a tip line in the room's chat. */
    public void addTip(String nickColor, String content) {
        ChatLineModel line = new ChatLineModel();
        line.nickColor = nickColor;
        line.msg = content;
        // local marks the line as created on this device, and no user fields are set, so the line
        // carries only colour and text.
        line.local = true;
        if (listener != null) {
            listener.onChatLine(line);
        }
    }

    /** Shows a line of the given type from a user's IM profile. */
    public void addProfileMessage(int type, String nickColor, TIMUserProfile profile, String content) {
        ChatLineModel line = new ChatLineModel();
        line.type = type;
        line.nickColor = nickColor;
        // The profile is dereferenced directly, so it must not be null.
        line.userId = profile.getIdentifier();
        line.nickName = profile.getNickName();
        line.headPic = profile.getFaceUrl();
        line.msg = content;
        if (listener != null) {
            listener.onChatLine(line);
        }
    }

    /** Stops hearing the room's group; with stopSystem, system notices are no longer handled. */
    public void clear(boolean stopSystem) {
        // The listener is removed even when stopSystem is false, which leaves the enabled flag as
        // it was for a later re-registration.
        TCChatRoomMgr.getInstance().removeListener(this);
        if (stopSystem) {
            enabled = false;
        }
    }

    @Override
    public void onRoomGroupMsg(int msgType, String content, TIMUserProfile profile, String nodeType) {
        LogUtil.debugFormat("receiveRoomGroupMsg-->" + msgType + "---" + content, new Object[0]);
        //聊天
        final ChatLineModel chatLineModel = JsonUtil.fromJson(content, ChatLineModel.class);
        // The numeric user id is turned into a String by concatenation so it can be compared with
        // the String fields of chat lines.
        String userId = UserInfoManager.INSTANCE.getUserId() + "";

        switch (msgType) {
            case 260:
                if (listener != null) {
                    listener.onChatLine(chatLineModel);
                }
                break;
            case 261:
                // Unlike 262 and 269, the model is passed on without a null check.
                if (listener != null)  listener.onChatLineUpdated(chatLineModel);
                break;
            case 262: //用户被踢
                // Only the removed user's id is passed on, not the whole line.
                if (listener != null && chatLineModel != null)
                    listener.onUserRemoved(chatLineModel.userId);
                break;
            case 263:
                // Types 263 and 265 both report the room as live; 265 also shows its line.
                if (listener != null)
                    listener.onLiveStatus(true);
                break;
            case 257:  //礼物相关的
                // Gift messages need a GiftAnimationModel, so the content is parsed a second time
                // into that type.
                GiftAnimationModel giftAnimationModel = JsonUtil.fromJson(content, GiftAnimationModel.class);

                LogUtil.debugFormat("礼物消息\n"+content, new Object[0]);

                // Returning here has the same effect as break, since nothing follows the switch.
                if (giftAnimationModel == null)
                    return;
                if (listener != null)
                    listener.onGiftAnimation(giftAnimationModel);
                break;
            case 258:
                DanmakuEntity danmakuEntity = JsonUtil.fromJson(content, DanmakuEntity.class);
                if (danmakuEntity != null) {
                    String danmakuMsg = danmakuEntity.msg;
                    // Null or empty text is dropped. Type 0 marks a room danmaku, while broadcast
                    // danmaku from onGroupSystemMsg are given type 1.
                    if (danmakuMsg != null && !danmakuMsg.isEmpty() && listener != null) {
                        danmakuEntity.setType(0);
                        listener.onDanmaku(danmakuEntity);
                    }
                }
                break;
            case 265:
                if (listener != null) {
                    listener.onLiveStatus(true);
                    listener.onChatLine(chatLineModel);
                }
                break;
            case 266:
                if (listener != null)
                    listener.onChatLine(chatLineModel);

                break;
            //关播
            case 269:
                // A close-live order for any user other than this room's anchor is ignored.
                if (chatLineModel != null && chatLineModel.userId.equals(anchorId)) {
                    if (listener != null)
                        listener.onCloseLive(context.getString(R.string.superManager_closeLive));
                }
                break;
            case 270:
                // Acts only when the line targets the current user. The nodeType parameter is then
                // overwritten with msg, and that text selects one of three actions; any other text
                // does nothing.
                if (chatLineModel.userId.equals(userId)) {//如果是当前用户
                    nodeType = chatLineModel.msg;
                    String tips = "";
                    switch (nodeType) {
                        case "禁言":
                            // For this action nickName carries the scope text and headPic carries
                            // the duration text.
                            String stateSpeak = chatLineModel.nickName;
                            String text = chatLineModel.headPic;
                            if (stateSpeak.equals("是全局")) {//全局禁言
                                // That string is beyond the int range, so it must be matched
                                // before Integer.parseInt, which would throw on it; any other
                                // value is divided by 60 with integer division, e.g. "600" gives
                                // 10 and "90" gives 1.
                                if (text.equals("4294967296")) {
                                    tips = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    int time = Integer.parseInt(text) / 60;
                                    tips = String.format(context.getString(R.string.superManager_nospeek_time), time);
                                }
                            } else {
                                // Any scope other than "是全局" gets a fixed resource tip and no
                                // duration.
                                tips = context.getString(R.string.superManager_link_official);
                            }

                            if (listener != null)
                                listener.onSpeakTip(tips);
                            break;
                        case "踢人":
                            // Kick and account-seal tips are reported as bare callbacks; the
                            // listener supplies any text.
                            if (listener != null)
                                listener.onKicked();
                            break;
                        case "封号":
                            if (listener != null)
                                listener.onSealAccount();
                            break;
                    }

                }
                break;
            case 267:
                // For this type msg holds the target user's id rather than chat text, and only a
                // match with the current user triggers a refresh.
                if (chatLineModel != null && chatLineModel.msg.equals(userId)) {
                    if (listener != null) {
                        listener.onManagerChanged();
                    }
                }
                break;
            case 277:
                if (listener != null)
                    listener.onSpecialNotice(content);
                break;
            case 278:
                if (listener != null)
                    listener.onAnnouncement(chatLineModel.msg);
                break;
            case 275:
                // Types 275, 276 and 279 need no extra handling and are shown as plain chat lines.
                if(listener != null)
                    listener.onChatLine(chatLineModel);
                break;
            case 276:
                if(listener != null)
                    listener.onChatLine(chatLineModel);
                break;
            case 279:
                if(listener != null)
                    listener.onChatLine(chatLineModel);
                break;
            case 268:
                if(listener != null)
                    listener.onRawMessage(content);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a line with only userAction and nickName set; the openlogin branch uses it to show a
     * login notice.
     */
    private void sendUserAction(String nickName, int userAction) {
        ChatLineModel model = new ChatLineModel();
        model.userAction = userAction;
        model.nickName = nickName;
        if(listener != null){
            listener.onChatLine(model);
        }
    }

    @Override
    public void onGroupSystemMsg(String content, String nodeType) {

        // System messages that arrive before setEnabled(true), or after clear(true), are dropped.
        if(!enabled) return;

        try {
            String openLoginTag = "openlogin|";
            // The plain form is "openlogin|platform|name", found anywhere in the content. For
            // example "openlogin|qq|Tom" splits into three parts and calls sendUserAction("Tom",
            // 256). A part count other than three or an unknown platform does nothing, and this
            // branch always returns, so such content never reaches Base64 decoding.
            if (content.contains(openLoginTag)) {
                String[] arr = content.split("\\|");
                if (arr.length != 3)
                    return;
                String platformType = arr[1];
                switch (platformType) {
                    case "weixin":
                        sendUserAction(arr[2], 255);
                        break;
                    case "qq":
                        sendUserAction(arr[2], 256);
                        break;
                    case "weibo":
                        sendUserAction(arr[2], 257);
                        break;
                }
                return;
            }
            // Content that does not pass the Base64 check is dropped with no log.
            if (!Base64Utils.isCheck(content)) {
                return;
            }
            byte[] bytes = Base64Utils.decode(content);
            //解码之后的系统消息
            String contentDecode = new String(bytes, "UTF-8");
            LogUtil.debugFormat("receiveGroupSystemMsg-->" + nodeType + "---" + contentDecode, new Object[0]);

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(contentDecode);

                // optString returns "" when a key is missing, so a payload with no type falls to
                // the default case, and a missing msgBody is handed to the parsers as "".
                String type = jsonObject.optString("type");
                String msgBody = jsonObject.optString("msgBody");

                switch (type) {
                    case "normal_changeNewguardList":
                        // Here nodeType carries a user id; only the guard list for this room's
                        // anchor is forwarded.
                        if (nodeType.equals(anchorId)) {
                            GuardWeekIm guardWeekIm = JsonUtil.fromJson(msgBody, GuardWeekIm.class);

                            if (listener != null)
                                listener.onGuardWeek(guardWeekIm.getContents());
                        }
                        break;
                    case "normal_bigGrab":
                        AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);

                        if (allWorldModel == null)
                            return;

                        TopNotifyBean bean0 = new TopNotifyBean();

                        String nickname0 = allWorldModel.getNickname();
                        String anchor0 = allWorldModel.getContents().getAnchor();
                        String grab0 = allWorldModel.getContents().getGrab();


                        // Fills "A gave a gift worth P of G to B" with each value highlighted,
                        // e.g. nickname "Tom", price 100, grab "Rose" and anchor "Amy" read as Tom
                        // 送出价值 100 的 Rose 给 Amy.
                        Spanned msg0 = Html.fromHtml(fontPrefix + htmlText(nickname0) + fontSuffix +
                                "送出价值" +
                                fontPrefix + htmlText(allWorldModel.getContents().getPrice()) + fontSuffix + "的" +
                                fontPrefix + htmlText(grab0) + fontSuffix + "给" +
                                fontPrefix + htmlText(anchor0) + fontSuffix);


                        bean0.setMsg(msg0);
                        // Type 1 is shared with normal_smBuyGrab and normal_buyRocket; luck gifts,
                        // ts bingo, turnplate and the forge use 2, 6, 7 and 8.
                        bean0.setType(1);
                        if (listener != null)
                            listener.onTopNotify(bean0);

                        break;
                    case "normal_smBuyGrab":
                        AllWorldModel allWorldModel1 = JsonUtil.fromJson(msgBody, AllWorldModel.class);

                        if (allWorldModel1 == null)
                            return;

                        TopNotifyBean bean = new TopNotifyBean();
                        // The model builds this text itself, so it is not run through htmlText
                        // here.
                        bean.setMsg(allWorldModel1.getSMPushMessage());
                        bean.setType(1);
                        if (listener != null)
                            listener.onTopNotify(bean);

                        break;
                    case "normal_upLevelPush":
                        final UpLevelModel upLevelModel = JsonUtil.fromJson(msgBody, UpLevelModel.class);

                        if (upLevelModel == null)
                            return;

                        // Only the user who levelled up is told, and the callback is delayed 5000
                        // ms; the Runnable keeps the model alive until then.
                        if (upLevelModel.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                            if (listener != null) {
                                MainThreadHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpLevel(upLevelModel);
                                    }
                                }, 5000L);
                            }
                        }
                        break;
                    case "normal_buyRocket":
                        AllWorldModel allWorldModel2 = JsonUtil.fromJson(msgBody, AllWorldModel.class);

                        if (allWorldModel2 == null)
                            return;

                        TopNotifyBean bean2 = new TopNotifyBean();

                        String nickname2 = allWorldModel2.getNickname();
                        String anchor2 = allWorldModel2.getContents().getAnchor();
                        String grab2 = allWorldModel2.getContents().getGrab();


                        // Same wording and styling as normal_bigGrab, so the two branches stay in
                        // step only if both are edited.
                        Spanned msg2 = Html.fromHtml(fontPrefix + htmlText(nickname2) + fontSuffix +
                                "送出价值" +
                                fontPrefix + htmlText(allWorldModel2.getContents().getPrice()) + fontSuffix + "的" +
                                fontPrefix + htmlText(grab2) + fontSuffix + "给" +
                                fontPrefix + htmlText(anchor2) + fontSuffix);


                        bean2.setMsg(msg2);
                        bean2.setType(1);
                        if (listener != null)
                            listener.onTopNotify(bean2);

                        break;
                    case "normal_luckGrab": //幸运礼物
                        AllWorldModel allWorldModel3 = JsonUtil.fromJson(msgBody, AllWorldModel.class);

                        if (allWorldModel3 == null)
                            return;

                        TopNotifyBean bean3 = new TopNotifyBean();

                        String nickname3 = allWorldModel3.getNickname();
                        String grab3 = allWorldModel3.getContents().getGrab();
                        String multi = allWorldModel3.getContents().getMutil();

                        // Reads as "nickname sent gift, won multiplier-times prize", e.g. grab
                        // "Rose" with multiplier "10" gives Rose 中得 10 倍大奖.
                        Spanned msg3 = Html.fromHtml(fontPrefix + htmlText(nickname3) + fontSuffix +
                                "送出" +
                                fontPrefix + htmlText(grab3) + fontSuffix + "中得" +
                                fontPrefix + htmlText(multi) + fontSuffix + "倍大奖 ");
                        try {
                            // Luck wins priced below 500 get order 1. A null or non-numeric price
                            // throws NumberFormatException, which is logged, and the bean keeps
                            // its default order while still being shown.
                            int price = Integer.valueOf(allWorldModel3.getContents().getPrice());
                            if (price < 500)
                                bean3.setOrder(1);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        bean3.setMsg(msg3);
                        bean3.setType(2);

                        if (listener != null)
                            listener.onTopNotify(bean3);

                        break;
                    case "normal_redpacket":
                    // Red packets and transfers share one model and callback; the listener must
                    // tell them apart from the model.
                    case "normal_transfer":
                        AlltransferModel alltransferModel = JsonUtil.fromJson(msgBody, AlltransferModel.class);

                        if (alltransferModel == null)
                            return;

                        if (listener != null)
                            listener.onTransfer(alltransferModel);
                        break;
                    case "normal_broadcast": //公屏广播
                        AllDanmuModel allDanmuModel = JsonUtil.fromJson(msgBody, AllDanmuModel.class);

                        if (allDanmuModel == null)
                            return;

                        // Copies the broadcast fields into a DanmakuEntity; type 1 separates it
                        // from room danmaku, which get type 0.
                        DanmakuEntity danmakuEntity1 = new DanmakuEntity();
                        danmakuEntity1.setHeadPic(allDanmuModel.getAvatar());
                        danmakuEntity1.setMsg(allDanmuModel.getContents());
                        danmakuEntity1.setUserId(allDanmuModel.getUid());
                        danmakuEntity1.setLevel(allDanmuModel.getLevel());
                        danmakuEntity1.setNickName(allDanmuModel.getNickname());
                        danmakuEntity1.setType(1);

                        if (listener != null)
                            listener.onDanmaku(danmakuEntity1);
                        break;
                    case "normal_waplogin":
                        // An invalid msgBody throws JSONException here, which the inner catch
                        // logs, abandoning only this message.
                        JSONObject jsonObject1 = new JSONObject(msgBody);
                        String uid9 = jsonObject1.optString("uid");

                           // Only the user whose uid matches is told; the comparison is between
                           // Strings from getUserInfo, not the numeric getUserId used elsewhere.
                           if (uid9.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                               if (listener != null) {
                                   listener.onWapLogin();
                               }
                           }


                        break;
                    case "normal_noSayOneDay":
                        JSONObject jsonObject2 = new JSONObject(msgBody);
                        String uid5 = jsonObject2.optString("uid");
                        String showMsg = jsonObject2.optString("showMsg");

                        // showMsg is passed through as sent, with no HTML handling.
                        if (uid5.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            if (listener != null) {
                                listener.onShowMessage(showMsg);
                            }
                        }

                        break;
                    case "normal_grabsocket":
                        JSONObject jsonObject3 = new JSONObject(msgBody);

                        // optBoolean yields false when status is missing or not a boolean.
                        boolean status = jsonObject3.optBoolean("status");

                        if (listener != null){
                            listener.onGrabSocketStatus(status);
                        }

                        break;
                    case "normal_liveWaraning":
                        JSONObject jsonObject4 = new JSONObject(msgBody);
                        String title6 = jsonObject4.optString("title");
                        String content7 = jsonObject4.optString("contents");
                        String uid6 = jsonObject4.optString("uid");
                        //消息位置显示位置:1:全部,2:主播,3:观众
                        int showLocation = jsonObject4.optInt("showLocation");

                        // A warning without a uid is dropped before any comparison.
                        if (TextUtils.isEmpty(uid6)) return;

                        // Only warnings about this room's anchor are shown. With showLocation 1
                        // everyone sees the alert, with 2 only the anchor (the current user equals
                        // uid6), and with 3 only viewers; any other value shows nothing.
                        if (anchorId.equals(uid6)) {
                            if (listener != null) {
                                if (showLocation == 1) {
                                    listener.onAlert("提示", title6, content7);
                                }
                                if (showLocation == 2) {
                                    if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid6))
                                        listener.onAlert("提示", title6, content7);

                                }
                                if (showLocation == 3) {
                                    if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid6))
                                        listener.onAlert("提示", title6, content7);
                                }


                            }
                        }

                        break;
                    case "normal_tsTicket":

                        TsBean bean4;
                        TsBean.TsTicketBean tsTicket0;
                        bean4 = JsonUtil.fromJson(msgBody, TsBean.class);
                        if (bean4 == null)
                            return;
                        tsTicket0 = bean4.getTsTicket();

                        if (tsTicket0 == null)
                            return;
                        // The static EnvironmentConfig values are written before the callback, so
                        // a listener that reads EnvironmentConfig already sees the new ticket.
                        EnvironmentConfig.TB = tsTicket0.getTB();
                        EnvironmentConfig.TF = tsTicket0.getTF();
                        EnvironmentConfig.TL = tsTicket0.getTL();
                        EnvironmentConfig.TX = tsTicket0.getTX();

                        if (listener != null)
                            listener.onTsTicket(tsTicket0);
                        break;
                    case "normal_tsBingo":
                        TsRewardBean tsRewardBean = JsonUtil.fromJson(msgBody, TsRewardBean.class);

                        // A bingo with no remaining count, a remaining count of "0" or a coin
                        // amount of "0" is dropped entirely, with no reward and no banner.
                        if (tsRewardBean == null || tsRewardBean.getRemain().isEmpty() || tsRewardBean.getRemain().equals("0")
                                || tsRewardBean.getCoin().equals("0"))
                            return;
                        if (listener != null) {
                            // Only the winner gets onTsReward, but every listener in the room gets
                            // the banner below.
                            if (tsRewardBean.getUid() == UserInfoManager.INSTANCE.getUserId())
                                listener.onTsReward(tsRewardBean);

                            TopNotifyBean bean6 = new TopNotifyBean();
                            bean6.setType(6);

                            // Reads as "congratulations, user won N coins in ts", e.g. username
                            // "Tom", tsName "Box" and coin "50" give 恭喜 Tom 在 Box 获得 50 金币.
                            Spanned msg6 = Html.fromHtml("恭喜" +
                                    fontPrefix + htmlText(tsRewardBean.getUsername()) + fontSuffix +
                                    "在" + fontPrefix + htmlText(tsRewardBean.getTsName()) + fontSuffix +
                                    "获得" + fontPrefix + htmlText(tsRewardBean.getCoin()) + fontSuffix
                                    + "金币 ");

                            bean6.setMsg(msg6);

                            if (listener != null)
                                listener.onTopNotify(bean6);


                        }
                        break;
                    case "normal_intensifyPotFlap"://强化炉
                        String msgStr8 = msgBody;
                        IntensifyBean intensifyBean = JsonUtil.fromJson(msgStr8, IntensifyBean.class);

                        if (intensifyBean == null)
                            return;

                        if (listener != null) {
                            TopNotifyBean bean7 = new TopNotifyBean();
                            bean7.setType(8);

                            // The middle label is a fixed text, so only username and content come
                            // from the payload.
                            Spanned msg7 = Html.fromHtml("恭喜" +
                                    fontPrefix + htmlText(intensifyBean.getUsername()) + fontSuffix +
                                    " 在 " + fontPrefix + "强化炉" + fontSuffix +
                                    " 中获得 " + fontPrefix + htmlText(intensifyBean.getContent()) + fontSuffix);
                            bean7.setMsg(msg7);

                            listener.onTopNotify(bean7);
                        }
                        break;
                    case "normal_turnplateFlap"://转盘
                        String msgStr9 = msgBody;
                        LuckGameBean luckGameBean = JsonUtil.fromJson(msgStr9, LuckGameBean.class);

                        if (luckGameBean == null)
                            return;

                        if (listener != null) {
                            TopNotifyBean bean8 = new TopNotifyBean();
                            bean8.setType(7);
                            // Types 1 to 3 pick a wheel name, and any other value falls back to
                            // the same name as 1.
                            int type1 = luckGameBean.getType();
                            String name = "";
                            switch (type1) {
                                case 1:
                                    name = "幸运转盘";
                                    break;
                                case 2:
                                    name = "白银转盘";
                                    break;
                                case 3:
                                    name = "黄金转盘";
                                    break;
                                default:
                                    name = "幸运转盘";
                                    break;
                            }
                            Spanned msg8 = null;
                            // A count above 1 adds the draw count before 连抽中, e.g. num 10 on type
                            // 2 gives 白银转盘10连抽中. A count of 1 or less omits it.
                            if (luckGameBean.getNum() > 1) {
                                msg8 = Html.fromHtml("恭喜" + htmlText(luckGameBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + name + luckGameBean.getNum() + "连抽中" + "<font color='#FFEE00'>  中获得  </font>" + htmlText(luckGameBean.getContent()));
                            } else {
                                msg8 = Html.fromHtml("恭喜" + htmlText(luckGameBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + name + "<font color='#FFEE00'>  中获得  </font>" + htmlText(luckGameBean.getContent()));
                            }
                            bean8.setMsg(msg8);

                            listener.onTopNotify(bean8);
                        }
                        break;
                    // The type is accepted so it does not reach default, but nothing is done with
                    // it.
                    case "normal_reStartLive": //保留

                        break;
                    case "normal_isOpenGeneral":
                        OpenGeneralBean openGeneralBean = JsonUtil.fromJson(msgBody, OpenGeneralBean.class);
                        // Only the static flag is updated; no callback is made, so views must read
                        // EnvironmentConfig themselves.
                        EnvironmentConfig.isOpenGeneral = openGeneralBean.isIs_open_general();
                        break;
                    case "normal_pkprocess":
                        LogUtil.debugFormat("receiveGroupSystemMsg--pk-->" + msgBody, new Object[0]);
                        // An empty body is logged and skipped before parsing.
                        if (TextUtils.isEmpty(msgBody)) return;

                        PkProcessBean pkProcessBean = JsonUtil.fromJson(msgBody, PkProcessBean.class);

                        if (listener != null && pkProcessBean != null)
                            listener.onPkProcess(pkProcessBean);
                        break;

                    case "normal_pkfinal":

                        LogUtil.e("receive -- 结束pk");
                        ServicePkEndBean pkEndBean = JsonUtil.fromJson(msgBody, ServicePkEndBean.class);

                        if (listener != null && pkEndBean != null)
                            listener.onPkEnd(pkEndBean);

                        break;

                    case "normal_pkstart":
                        PKStartBean pkStartBean = JsonUtil.fromJson(msgBody, PKStartBean.class);

                        // Only the timeout and pk_type from the nested data object are passed on.
                        if (listener != null && pkStartBean != null)
                            listener.onPkStart(pkStartBean.getData().getTimeout(), pkStartBean.getData().getPk_type());
                        break;
                    case "normal_forceOffline":
                        JSONObject jsonObject6 = new JSONObject(msgBody);

                        String uid7 = jsonObject6.optString("uid");
                        String type2 = jsonObject6.optString("type");
                        String contents8 = jsonObject6.optString("contents");

                        // Only a type "1" order aimed at this room's anchor closes the live room
                        // with the server's text. Any other combination goes on to the whisper
                        // handling below, which acts only if the body also carries an auid
                        // matching the current user.
                        if (uid7.equals(anchorId) && type2.equals("1")) {
                            if (listener != null)
                                listener.onCloseLive(contents8);
                            break;
                        }
                        // otherwise falls through to the whisper handling

                    case "normal_sendWhisper":
                        JSONObject jsonObject7 = new JSONObject(msgBody);

                        String uid8 = jsonObject7.optString("uid");
                        String auid = jsonObject7.optString("auid");
                        final String content9 = jsonObject7.optString("content");
                        final String nickname10 = jsonObject7.optString("nickname");

                        // A whisper addressed to anyone other than the current user is ignored;
                        // auid is compared with the numeric user id turned into text.
                        if (!auid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) return;

                        // Sends the whisper into the current group conversation as type 279, the
                        // same type onRoomGroupMsg shows as a chat line. On failure the SDK's
                        // error text is shown as a toast. On success the listener is told with the
                        // sender's uid and nickname and an empty head picture.
                        messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 279, UserInfoManager.INSTANCE.getUserInfo(),
                                content9, "1", uid8,nickname10,"", new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtil.show(AppCache.getContext(),s);
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        if (listener != null)listener.onGroupMessage(content9,uid8,nickname10,"");
                                    }
                                });
                        break;
                    case "normal_sendChristmas":
                        ChristmasInfoBean godOrCaiShenInfo = JsonUtil.fromJson(msgBody, ChristmasInfoBean.class);

                        // The parsed model is forwarded as-is; a null parse result is dropped.
                        if (listener != null && godOrCaiShenInfo != null)
                            listener.onChristmasInfo(godOrCaiShenInfo);

                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A malformed decoded payload or msgBody stops handling of this one message; the
                // processor stays usable for the next.
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
