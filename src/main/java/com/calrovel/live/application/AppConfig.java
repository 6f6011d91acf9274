/*
 * Holds the client's server settings as static fields, shared by every class that reads AppConfig.
 * A test switch is copied from App.isTestServer when the class is initialized; it picks the final
 * messaging port, app id and key once, and picks the host for each endpoint URL. Each URL starts
 * as testHost plus a path in test mode, otherwise imageHost plus that path, so the host fields
 * must be declared above the URL fields that read them. Constructing an AppConfig rewrites those
 * static URLs with the argument in place of imageHost, and each path is written twice, here and in
 * the constructor.
 */
package com.calrovel.live.application;

/**
 * 应用基本属性配置
 *              1、请求服务器地址
 *              2、应用名称
 *              ...
 **/
public class AppConfig {
    /**是否使用测试服务器*/
    private static boolean useTestServer=App.isTestServer;
    /**腾讯IM serverPort*/
    public final static int serverPort= useTestServer?36862:5657;
    /**腾讯IM appId*/
    public final static int appId=  useTestServer?1400188353:1400010869;
    /**腾讯IM secretKey */
    public final static String secretKey=  useTestServer?"@TGS#b4JDFVWFM":"@TGS#bBVS5LOER";
    /**版本号*/
    public static int versionCode=  81;
    /**应用名称*/
    public static String appName="qiyu";
    /**用户默认头像图片地址*/
    public static String defaultAvatarPath="default/user-avatar.png";
    /**测试地址*/
    public static String testHost="http://test.i.example";
    /**
     * baseUrl 可以由App动态加载
     * 添加自定义访问地址
     */
    public static String customBaseUrl="";
    /**微信支付 */
    public static String wtHost="https://wt.example";
    /**短信 */
    public static String tsHost="http://ts.example";
    /**图片 */
    public static String imageHost="http://i.example";
    /**分享 */
    public static String qyHost="http://qy.example";
    /**静态资源用 */
    public static String staticHost="http://newstatic.example";
    /**主协议地址(由启动时的主机配置给出) */
    public static String mainHost="";
    /**socket 地址(由启动时的主机配置给出) */
    public static String socketHost="";
    /**qyweb 地址(由启动时的主机配置给出) */
    public static String qywebHost="";
    /**渠道 */
    public static String channel="official";
    /**新用户引导页接口*/
    public static String newUserSharePath="/newuser/share";
    /**新用户引导主页接口*/
    public static String newUserMainPath="/newuser/main";
    /**新用户引导幸运弹框接口*/
    public static String newUserLuckyToastPath="/newuser/luckyToast";
    /**礼品Id管理平台*/
    public static String giftManagePath="/mall/giftManage";
    /**
     * 全局baseUrl
     */
    public static String baseUrl = imageHost;
    /**微信支付 */
    public static String wxPayUrl = (useTestServer?testHost:imageHost)+"/wxpay";
    /**微信支付 购买vip */
    public static String wxPayBuyVipUrl = (useTestServer?testHost:imageHost)+"/wxpay/buyvip";

    /**用户钻石明细 */
    public static String userDiamondUrl = (useTestServer?testHost:imageHost)+"/webview/userdiamond";
    /**守护规则 */
    public static String guarderUrl = (useTestServer?testHost:imageHost)+"/webview/guarder";
    /**家族长规则(现改为,家族收益流水) */
    public static String anchorGuardsViewUrl = (useTestServer?testHost:imageHost)+"/webview/anchorguardsview";
    /**新财神规则 */
    public static String newsgRulesUrl = (useTestServer?testHost:imageHost)+"/webview/newsgrulers";
    /**芝麻授权认证 */
    public static String zmAuthUrl = (useTestServer?testHost:imageHost)+"/openauth/zmauth";
    /**分享邀请 */
    public static String shareUrl = (useTestServer?testHost:imageHost)+"/share/";
    /**联系我们 */
    public static String contactUsUrl = (useTestServer?testHost:imageHost)+"/q101/contactus";
    /**登录 短信 */
    public static String sendSmsUrl = (useTestServer?testHost:imageHost)+"/live/sendsms";
    /**登录 */
    public static String loginUrl =(useTestServer?testHost:imageHost)+"/live/login";
    /**自动登录 */
    public static String autoLoginUrl = (useTestServer?testHost:imageHost)+"/live/autologin";
    /**登录openClient */
    public static String openClientLoginUrl = (useTestServer?testHost:imageHost)+"/live/openclientlogin";
    /**绑定微信uidBindWeixin*/
    public static String uidBindWeixinUrl = (useTestServer?testHost:imageHost)+"/q102/uidBindWeiXin";
    /**注册 */
    public static String registerUrl = (useTestServer?testHost:imageHost)+"/live/ureg";
    /**忘记密码 */
    public static String lostPasswordUrl = (useTestServer?testHost:imageHost)+"/live/lostpasswd";
    /**
     * Unlike its neighbours this field's name has no Url suffix, so code must refer to it by
     * exactly this name; the constructor rebuilds it under the same name with the
     * /live/modifypasswd path.
     */
    public static String modifyPwdByFormerAction = (useTestServer?testHost:imageHost)+"/live/modifypasswd";
    /**主页面房间列表 */
    public static String liveListUrl = (useTestServer?testHost:imageHost)+"/live/livelist";
    /**房间列表 */
    public static String homePageUrl = (useTestServer?testHost:imageHost)+"/q100/homepage";
    /**设置中心 */
    public static String settingCenterUrl = (useTestServer?testHost:imageHost)+"/q102/settingcenter";
    /**我的足迹 */
    public static String myConcernUrl = (useTestServer?testHost:imageHost)+"/q100/myconcern";
    /**亲友 */
    public static String friendsUrl = (useTestServer?testHost:imageHost)+"/q102/friends";
    /**我的粉丝 */
    public static String myFansUrl = (useTestServer?testHost:imageHost)+"/q100/myfans";
    /**搜索(关注列表) */
    public static String searchIntlisUrl = (useTestServer?testHost:imageHost)+"/q100/searchintlis";
    /**搜索 */
    public static String searchUrl = (useTestServer?testHost:imageHost)+"/q100/search";
    /**轮播图 */
    public static String bannerUrl = (useTestServer?testHost:imageHost)+"/q100/lunbo";
    /**用户拍照上传图片 */
    public static String uploadImageUrl = (useTestServer ? testHost : imageHost) + "/q100/uploadimg";
    /**编辑用户资料 */
    public static String updateUserInfoUrl = (useTestServer?testHost:imageHost)+"/q100/updateUserInfo";
    /**上传用户图片*/
    public static String uploadImageBackupUrl = (useTestServer?testHost:imageHost)+"/q100/uploadimg";
    /**获取用户信息 */
    public static String getMultInfoUrl = (useTestServer ? testHost : imageHost) + "/q100/getMultInfo";
    /**关注 */
    public static String followUrl = (useTestServer?testHost:imageHost)+"/q100/follow";
    /**绑定手机 */
    public static String bindMobilePhoneUrl = (useTestServer?testHost:imageHost)+"/q100/bindMobilePhone";
    /**解绑手机 */
    public static String cancelBindPhoneUrl = (useTestServer?testHost:imageHost)+"/live/cancelBindPhone";
    /**系统消息 */
    public static String systemMsgUrl = (useTestServer?testHost:imageHost)+"/q100/systemmsg";
    /**守护列表 */
    public static String guardListUrl = (useTestServer?testHost:imageHost)+"/q101/guardList";
    /**新守护列表 */
    public static String newGuardListUrl = (useTestServer?testHost:imageHost)+"/q101/newguardlist";
    /**举报 */
    public static String reportUrl = (useTestServer?testHost:imageHost)+"/q100/report";
    /**直播间(房间主持)黑名单 */
    public static String blackListUrl = (useTestServer?testHost:imageHost)+"/live/blacklist";
    /**直播间(房间主持) 移除黑名单 */
    public static String delBlackListUrl = (useTestServer?testHost:imageHost)+"/live/dellblacklist";
    /**直播间 我的管理房间 房间管理员列表 */
    public static String myManagerGroupUrl = (useTestServer?testHost:imageHost)+"/live/mymanagergroup";
    /**直播间 管理员操作使用权限 */
    public static String groupManageUrl = (useTestServer?testHost:imageHost)+"/live/groupmanage";
    /**意见反馈 */
    public static String feedBackUrl = (useTestServer?testHost:imageHost)+"/q101/feedBack";
    /**V.I.P */
    public static String vipHonorUrl = (useTestServer?testHost:imageHost)+"/q101/viphonor";
    /**新版 V.I.P */
    public static String newVipHonorUrl = (useTestServer?testHost:imageHost)+"/q101/newviphonor";
    /**房间成员列表 */
    public static String roomMemberUrl = (useTestServer?testHost:imageHost)+"/live/roommember";
    /**进入房间 */
    public static String enterRoomUrl = (useTestServer?testHost:imageHost)+"/live/enterroom";
    /**主持人结束直播 */
    public static String endLiveUrl = (useTestServer?testHost:imageHost)+"/live/endlive";
    /**全服抢 */
    public static String allGrabUrl = (useTestServer?testHost:imageHost)+"/q102/allgrab";
    /**获取用户信息 */
    public static String userInfoUrl = (useTestServer?testHost:imageHost)+"/q100/uinfo";
    /**购买座驾等 */
    public static String buyGrabUrl = (useTestServer?testHost:imageHost)+"/q100/buygrab";
    /**获取用户等级信息 */
    public static String userLevelUrl = (useTestServer?testHost:imageHost)+"/q100/ulevel";
    /**购买弹幕 */
    public static String buyBarrageUrl = (useTestServer?testHost:imageHost)+"/q100/buybarrage";
    /**字体公告 */
    public static String announceUrl = (useTestServer?testHost:imageHost)+"/q100/announce";
    /**主持人退出房间 */
    public static String outRoomUrl = (useTestServer?testHost:imageHost)+"/live/outroom";
    /**新手引导日志 */
    public static String guideLogUrl = (useTestServer?testHost:imageHost)+"/live/guidelog";
    /**获取最新版本信息 */
    public static String versionUrl = (useTestServer?testHost:imageHost)+"/live/version";
    /**获取摄像头推流地址 */
    public static String smPushUrl = (useTestServer?testHost:imageHost)+"/slive/smpushurl";
    /**获取rtmp拉流地址 */
    public static String rtmpAccUrl = (useTestServer?testHost:imageHost)+"/slive/rtmpaccurl";
    /**使用道具 */
    public static String usePropUrl = (useTestServer?testHost:imageHost)+"/q100/useprop";
    /**获取礼物价格列表、vip 价格 、vip下轮竞拍 类目信息*/
    public static String allPriceUrl = (useTestServer?testHost:imageHost)+"/q100/allprice";
    /**获取开关 */
    public static String switchUrl = (useTestServer?testHost:imageHost)+"/q100/switchs";
    /**每日任务 */
    public static String dailyTaskUrl = (useTestServer?testHost:imageHost)+"/q100/dailyTask";
    /**完成每日任务 */
    public static String completeDailyTaskUrl = (useTestServer?testHost:imageHost)+"/q100/completeDailyTask";
    /**我的收益 */
    public static String myCapitalUrl = (useTestServer?testHost:imageHost)+"/q100/mycapital";
    /**现金申请 */
    public static String cashOutApplyUrl = (useTestServer?testHost:imageHost)+"/q100/cashoutapply";
    /**提现记录 */
    public static String cashOutLogUrl = (useTestServer?testHost:imageHost)+"/q100/cashoutlog";
    /**获取兑换汇率 */
    public static String shell2CoinUrl = (useTestServer?testHost:imageHost)+"/q100/shell2coin";
    /**获取列表 */
    public static String shell2CoinListUrl = (useTestServer?testHost:imageHost)+"/q100/shell2coinList";
    /**加入家族 */
    public static String joinFamilyUrl = (useTestServer?testHost:imageHost)+"/q101/joinfamily";
    /**identityAuth */
    public static String identityAuthUrl = (useTestServer?testHost:imageHost)+"/q100/identityAuth";
    /**groupAdminUrl */
    public static String groupAdminUrl = (useTestServer?testHost:imageHost)+"/live/groupadmin";
    /**avRoomUrl */
    public static String avRoomUrl = (useTestServer?testHost:imageHost)+"/live/avroom";
    /**主持人开始直播 */
    public static String startLiveUrl = (useTestServer?testHost:imageHost)+"/live/startlive";
    /**获取用户推流地址 */
    public static String myPushUrl = (useTestServer?testHost:imageHost)+"/slive/mypushurl";
    /**heartbeatUrl */
    public static String heartbeatUrl = (useTestServer?testHost:imageHost)+"/live/heartbeat";
    /**chart */
    public static String chartUrl = (useTestServer?testHost:imageHost)+"/q101/chart";
    /**禁言 */
    public static String setNoSpeakingUrl = (useTestServer?testHost:imageHost)+"/live/setnospeaking";
    /**禁止登录 */
    public static String setNoLoginUrl = (useTestServer?testHost:imageHost)+"/q101/setnologin";
    /**热门榜单 */
    public static String hotRankUrl = (useTestServer?testHost:imageHost)+"/q102/hotrank";

    /**聊天室榜单 */
    public static String newHotRankUrl = (useTestServer?testHost:imageHost)+"/q102/newhotrank";
    /**推送单个玩法消息弹框 */
    public static String onceMsgUrl = (useTestServer?testHost:imageHost)+"/q101/oncemsg";
    /**分享回调 */
    public static String shareCallbackUrl = (useTestServer?testHost:imageHost)+"/q101/sharecallback";
    /**各版本缺省栏目 */
    public static String activeColumnUrl = (useTestServer?testHost:imageHost)+"/q101/activecolumn";

    /**推荐主播 */
    public static String recommendAnchorUrl = (useTestServer?testHost:imageHost)+"/live/recommendanchor";
    /**用户受赠金币 */
    public static String seedCoinUrl = (useTestServer?testHost:imageHost)+"/q101/seedcoin";
    /**获取三方应用 */
    public static String thirdAppsUrl = (useTestServer?testHost:imageHost)+"/q101/thirdapps";
    /**获取期刊数和金币剩余*/
    public static String myCoinRemainUrl = (useTestServer?testHost:imageHost)+"/q101/mycoinremain";

    /**获取赚币价格 */
    public static String geoCachingPriceUrl = (useTestServer?testHost:imageHost)+"/q100/geocachingprice";

    /**勋章 */
    public static String medalsUrl = (useTestServer?testHost:imageHost)+"/q101/medals";
    /**系统消息 */
    public static String systemMsgBackupUrl = (useTestServer?testHost:imageHost)+"/q100/systemmsg";
    /**获取客服信息 */
    public static String serviceContactUrl = (useTestServer?testHost:imageHost)+"/q101/servicecontact";

    /**获取关键词屏蔽 */
    public static String keywordMaskUrl = (useTestServer?testHost:imageHost)+"/q101/keywordmask";
    /**zs 回调 */
    public static String zsCallbackUrl = (useTestServer?testHost:imageHost)+"/q101/zscallback";
    /**对主播穿戴勋章/更换背包 */
    public static String wearMedalsUrl = (useTestServer?testHost:imageHost)+"/q101/wearmedals";
    /**获取自己的背包 */
    public static String rucksackUrl = (useTestServer?testHost:imageHost)+"/q101/rucksack";
    /**使用背包道具 */
    public static String usePropQ101Url = (useTestServer?testHost:imageHost)+"/q101/useprop";
    /**获取房间任务 */
    public static String roomTaskUrl = (useTestServer?testHost:imageHost)+"/q102/roomtask";
    /**确认并完成房间任务 */
    public static String finishRoomTaskUrl = (useTestServer?testHost:imageHost)+"/q102/finishroomtask";
    /**登录找回密码 */
    public static String findPasswordUrl = (useTestServer?testHost:imageHost)+"/live/findpasswd";
    /**获取启动页图片 */
    public static String bootImgUrl = (useTestServer?testHost:imageHost)+"/q101/bootimg";

    /**转账 */
    public static String transferUrl = (useTestServer?testHost:imageHost)+"/q102/transfer";
    /**apkxztj */
    public static String apkXztjUrl = (useTestServer?testHost:imageHost)+"/q102/apkxztj";

    /**骰子 */
    public static String diceUrl = (useTestServer?testHost:imageHost)+"/q102/dice";
    /**增加地址 */
    public static String addAddressUrl = (useTestServer?testHost:imageHost)+"/q100/addaddress";
    /**地址列表 */
    public static String addressListUrl = (useTestServer?testHost:imageHost)+"/q100/addresslist";
    /**删除、设置为默认 */
    public static String deleteAddressUrl = (useTestServer?testHost:imageHost)+"/q100/deleteaddress";
    /**地址对象/信息 */
    public static String addressInfoUrl = (useTestServer?testHost:imageHost)+"/q100/addressInfo";
    /**编辑地址 */
    public static String editAddressUrl = (useTestServer?testHost:imageHost)+"/q100/editaddress";
    /**领取记录 */
    public static String awardListUrl = (useTestServer?testHost:imageHost)+"/q100/awardlist";
    /**是否需要填写地址 */
    public static String fillAwardInfoUrl = (useTestServer?testHost:imageHost)+"/q100/fillawardinfo";
    /**提交领取申请 */
    public static String submitAwardUrl = (useTestServer?testHost:imageHost)+"/q100/submitaward";
    /**领取时间数据 */
    public static String userAwardInfoUrl = (useTestServer?testHost:imageHost)+"/q100/userawardinfo";
    /**钻石 */
    public static String userDiamondInfoUrl = (useTestServer?testHost:imageHost)+"/q100/userdiamond";
    /**
     * Built like the rest: testHost plus /q102/googleorderlist in test mode, otherwise imageHost
     * plus that path until a constructor call replaces imageHost with its argument.
     */
    public static String googleOrderListUrl = (useTestServer?testHost:imageHost)+"/q102/googleorderlist";
    /**
     * Sits under /q100 while the entry above uses /q102; the prefix is part of the path and is
     * repeated in the constructor, so a change here must be made there as well.
     */
    public static String googlePayTransactionUrl = (useTestServer?testHost:imageHost)+"/q100/googlepaytransaction";

    /**doll 版本 */
    public static String dollVersionUrl = (useTestServer?testHost:imageHost)+"/q102/dollversion";
    /*我的-》我的成就 **/
    public static String achievementUrl = (useTestServer?testHost:imageHost)+"/q101/achievement";
    /*我的-》我的钱包 **/
    public static String walletUrl = (useTestServer?testHost:imageHost)+"/q102/wallet";
    /*芝麻授权认证 **/
    public static String zmAuthPageUrl = (useTestServer?testHost:imageHost)+"/openauth/zmauth";
    /*芝麻认证结果查询 **/
    public static String zmAuthStatusUrl = (useTestServer?testHost:imageHost)+"/openauth/zmauthstatus";
   /*直播间 enter exception 日志 **/
    public static String enterExceptionUrl = (useTestServer?testHost:imageHost)+"/live/enterexception";
    /*签到 **/
    public static String signInUrl = (useTestServer?testHost:imageHost)+"/q101/signin";
    /*签到的日志 **/
    public static String signInLogUrl = (useTestServer?testHost:imageHost)+"/q101/signinlog";


    /*我的守护 my  guarders **/
    public static String myGuardersUrl = (useTestServer?testHost:imageHost)+"/q102/mygurders";
    /*守护标签 guardtag **/
    public static String guardTagUrl = (useTestServer?testHost:imageHost)+"/q102/guardtag";
    /*守护 guarders **/
    public static String guardersUrl = (useTestServer?testHost:imageHost)+"/q102/guarders";
    /*device **/
    public static String deviceUrl = (useTestServer?testHost:imageHost)+"/q102/device";
    /*群解散 **/
    public static String destroyGroupUrl = (useTestServer?testHost:imageHost)+"/live/destroyGroup";

    /*lylive **/
    public static String lyLiveUrl = (useTestServer?testHost:imageHost)+"/q102/lylive";
    /*红包 **/
    public static String redPacketUrl = (useTestServer?testHost:imageHost)+"/q102/redpacket";
    /*抢红包 **/
    public static String openRedPacketUrl = (useTestServer?testHost:imageHost)+"/q102/openredpacket";


    /*fine quality anchor **/
    public static String fineQualityAnchorUrl = (useTestServer?testHost:imageHost)+"/live/fineQualityAnchor";


    /*新财神 开始 **/
    public static String newsgStartUrl = (useTestServer?testHost:imageHost)+"/q102/newsgstart";
    /*新财神 投注 **/
    public static String newsgChipInUrl = (useTestServer?testHost:imageHost)+"/q102/newsgchipin";
    /*新财神 开局 **/
    public static String newsgDisplayUrl = (useTestServer?testHost:imageHost)+"/q102/newsgdisplay";
    /*新财神 日志 **/
    public static String newsgLogUrl = (useTestServer?testHost:imageHost)+"/q102/newsglog";
    /*新财神 收益小计 **/
    public static String newsgShowGainUrl = (useTestServer?testHost:imageHost)+"/q102/newsgshowgain";
    /*当前时间戳 **/
    public static String millisecondsUrl = (useTestServer?testHost:imageHost)+"/milliseconds";
    /*家族成员开播推荐 **/
    public static String familyLiverUrl = (useTestServer?testHost:imageHost)+"/live/familyliver";
    /*主播退出守护家族 quitAnchorGuards **/
    public static String quitAnchorGuardsUrl = (useTestServer?testHost:imageHost)+"/q102/quitanchorguards";


    /**设备信息收集接口**/
    public static String deviceCollectUrl = (useTestServer ? testHost : imageHost) + "/q100/deviceCollect";

    /**
     * The chatting endpoints below all use the /q102 prefix, and each one has a matching
     * assignment in the constructor that rebuilds it from the new base; a field missing from the
     * constructor would keep its startup host.
     */
    public static String chattingListUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingList";
    /**
     * Example with the switch off: this starts as imageHost followed by
     * /q102/chattingOnlineUserList, and after new AppConfig(H) it becomes H followed by the same
     * path.
     */
    public static String chattingOnlineUserListUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingOnlineUserList";
    /**
     * Pairs with chattingListTypeUrl on the next line: the paths differ only by the edit prefix,
     * and one constructor call rebuilds both, so they share a host after each construction.
     */
    public static String editChattingListTypeUrl = (useTestServer ? testHost : imageHost) + "/q102/editChattingListType";
    public static String chattingListTypeUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingListType";
    /**
     * Rebuilt in the constructor right after chattingListUrl, although it is declared a few lines
     * further down here; the order of declarations and rebuilds need not match.
     */
    public static String chattingDetailsUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingDetails";
    /**
     * The cover detail and cover add entries differ only in their last word, so swapping the two
     * fields would send a read to the add path or the reverse.
     */
    public static String chattingCoverDetailUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingCoverDetail";
    public static String chattingCoverAddUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingCoverAdd";

    /**
     * Declared after a blank line but still part of the /q102 chatting group; the constructor
     * rebuilds it near the start of its chatting block.
     */
    public static String chattingTabUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingTab";
    /**
     * Like every URL here the value is a plain string concatenation, so no query part is present;
     * any parameters have to be supplied by whoever sends the request.
     */
    public static String chattingApplyInUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingApplyIn";
    public static String chattingEditStatusUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingEditStatus";
    public static String chattingSwitchUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingSwitch";
    /**
     * chattingOnlineUrl and chattingOnlineUserListUrl above are separate paths; both are rebuilt
     * by the constructor with the same host expression.
     */
    public static String chattingOnlineUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingOnline";
    public static String chattingFlowUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingFlow";
    /**
     * The string is formed once at class load and again on each constructor call; no other shown
     * code reassigns it.
     */
    public static String chattingDeductionUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingDeduction";
    /**
     * This chatting path is all lower case, unlike the camel-case chatting paths around it; the
     * string is sent exactly as written, so keep the same spelling in the constructor's copy.
     */
    public static String endChattingUrl = (useTestServer ? testHost : imageHost) + "/q102/endchatting";
    public static String chattingRecordUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingRecord";
    /**
     * Paired with chattingRecordUrl on the line above; the new prefix is part of the path itself,
     * and both are rebuilt separately in the constructor.
     */
    public static String newChattingRecordUrl = (useTestServer ? testHost : imageHost) + "/q102/newChattingRecord";
    public static String chattingEditUserInfoUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingEditUserInfo";
    /**
     * The name is used as it stands; its path carries the same spelling, and the constructor
     * repeats that spelling.
     */
    public static String chattingRanInfoUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingRanInfo";
    /**聊天获取今日用户钻石、金币**/
    public static String chattingUserReqStaticUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingUserReqStatic";
    /**
     * The generic upload path /q100/uploadFile is distinct from the /q100/uploadimg path used by
     * the two image upload fields, though all three share the /q100 prefix.
     */
    public static String uploadFileUrl = (useTestServer ? testHost : imageHost) + "/q100/uploadFile";
    /**
     * Rebuilt near the end of the constructor's chatting block; with the switch on it stays
     * testHost plus this path whatever base is passed.
     */
    public static String chattingHistoryUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingHistory";

    public static String traceLogUrl = (useTestServer ? testHost : imageHost) + "/q101/traceLog";//日志统计
    /**
     * Declared between the two task and log entries but rebuilt after isConnectUrl in the
     * constructor; each assignment reads only the switch, testHost and the argument, so their
     * order has no effect.
     */
    public static String rechargeStatisticsUrl = (useTestServer ? testHost : imageHost) + "/q102/rechargeStatistics";//充值统计
    /**
     * Its path is in lower case while the trace log path above uses camel case; both are sent
     * verbatim.
     */
    public static String finishTaskLogUrl = (useTestServer ? testHost : imageHost) + "/q102/finishtasklog";//任务统计

    /**
     * Because the constructor rewrites this field too, a connection check made after a host switch
     * goes to the new host, while a string copied out earlier still names the old one.
     */
    public static String isConnectUrl = (useTestServer ? testHost : imageHost) + "/q102/isConnect";//检查跟服务器连接

    /**
     * Another /q102 chatting entry declared apart from the main group; it is rebuilt in the
     * constructor next to the address entries.
     */
    public static String chattingUinfoUrl = (useTestServer ? testHost : imageHost) + "/q102/chattingUinfo";

    /**
     * These three address entries use /q102, while the older address entries declared earlier use
     * /q100; they are separate fields with separate paths.
     */
    public static String userAddressUrl = (useTestServer ? testHost : imageHost) + "/q102/userAddress";
    public static String updateAddressUrl = (useTestServer ? testHost : imageHost) + "/q102/updateAddress";
    public static String awardAddressUrl = (useTestServer ? testHost : imageHost) + "/q102/awardAddress";
    /**
     * userTuneInfoUrl and userTuneStatusUrl on the next line are the last fields declared and the
     * last ones the constructor rebuilds.
     */
    public static String userTuneInfoUrl = (useTestServer ? testHost : imageHost) + "/q102/userTuneInfo";
    public static String userTuneStatusUrl = (useTestServer ? testHost : imageHost) + "/q102/userTuneStatus";

    /**
     * Repoints the shared endpoint URLs at a new host. The parameter shadows the static baseUrl,
     * so every right-hand side below reads the argument; in test mode each one takes testHost
     * instead and the argument reaches only the baseUrl field. All writes go to static fields, so
     * the last construction wins for every caller. Host fields such as imageHost, testHost and
     * customBaseUrl are not assigned here. Example with the switch off: new AppConfig(H) sets
     * loginUrl to H + "/live/login".
     */
    public AppConfig(String baseUrl) {
        // The argument is stored here even in test mode, when the URL lines below ignore it.
        // Before any construction baseUrl holds imageHost, not testHost, whatever the switch says.
        this.baseUrl = baseUrl;
        // The argument is concatenated verbatim: no slash is added or removed, so a base ending in
        // a slash gives a double slash before share, and a null argument with the switch off gives
        // a string that begins with the text null. This path also keeps the trailing slash from
        // its declaration.
        shareUrl = (useTestServer?testHost:baseUrl)+"/share/";
        contactUsUrl = (useTestServer ? testHost : baseUrl) + "/q101/contactus";
        sendSmsUrl = (useTestServer ? testHost : baseUrl) + "/live/sendsms";
        // Same shape as every line here: the switch picks testHost, otherwise the argument, then
        // the fixed path is appended, matching the field's declaration except for the host.
        loginUrl = (useTestServer ? testHost : baseUrl) + "/live/login";
        autoLoginUrl = (useTestServer ? testHost : baseUrl) + "/live/autologin";
        openClientLoginUrl = (useTestServer ? testHost : baseUrl) + "/live/openclientlogin";
        registerUrl = (useTestServer ? testHost : baseUrl) + "/live/ureg";
        lostPasswordUrl = (useTestServer ? testHost : baseUrl) + "/live/lostpasswd";
        modifyPwdByFormerAction = (useTestServer ? testHost : baseUrl) + "/live/modifypasswd";
        liveListUrl = (useTestServer ? testHost : baseUrl) + "/live/livelist";
        homePageUrl = (useTestServer ? testHost : baseUrl) + "/q100/homepage";
        settingCenterUrl = (useTestServer ? testHost : baseUrl) + "/q102/settingcenter";
        myConcernUrl = (useTestServer ? testHost : baseUrl) + "/q100/myconcern";
        friendsUrl = (useTestServer ? testHost : baseUrl) + "/q102/friends";
        myFansUrl = (useTestServer ? testHost : baseUrl) + "/q100/myfans";
        searchIntlisUrl = (useTestServer ? testHost : baseUrl) + "/q100/searchintlis";
        searchUrl = (useTestServer ? testHost : baseUrl) + "/q100/search";
        bannerUrl = (useTestServer ? testHost : baseUrl) + "/q100/lunbo";
        // Shares its path with uploadImageBackupUrl, which is rebuilt much further down with the
        // same host expression, so the two strings stay equal after each construction unless one
        // path is edited alone.
        uploadImageUrl = (useTestServer ? testHost : baseUrl) + "/q100/uploadimg";
        updateUserInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/updateUserInfo";
        getMultInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/getMultInfo";
        followUrl = (useTestServer ? testHost : baseUrl) + "/q100/follow";
        bindMobilePhoneUrl = (useTestServer ? testHost : baseUrl) + "/q100/bindMobilePhone";
        cancelBindPhoneUrl = (useTestServer ? testHost : baseUrl) + "/live/cancelBindPhone";
        // systemMsgBackupUrl is rebuilt later with the same /q100/systemmsg path, so both fields
        // hold equal strings after each construction.
        systemMsgUrl = (useTestServer ? testHost : baseUrl) + "/q100/systemmsg";
        guardListUrl = (useTestServer ? testHost : baseUrl) + "/q101/guardList";
        newGuardListUrl = (useTestServer ? testHost : baseUrl) + "/q101/newguardlist";
        reportUrl = (useTestServer ? testHost : baseUrl) + "/q100/report";
        blackListUrl = (useTestServer ? testHost : baseUrl) + "/live/blacklist";
        delBlackListUrl = (useTestServer ? testHost : baseUrl) + "/live/dellblacklist";
        myManagerGroupUrl = (useTestServer ? testHost : baseUrl) + "/live/mymanagergroup";
        groupManageUrl = (useTestServer ? testHost : baseUrl) + "/live/groupmanage";
        feedBackUrl = (useTestServer ? testHost : baseUrl) + "/q101/feedBack";
        vipHonorUrl = (useTestServer ? testHost : baseUrl) + "/q101/viphonor";
        newVipHonorUrl = (useTestServer ? testHost : baseUrl) + "/q101/newviphonor";
        roomMemberUrl = (useTestServer ? testHost : baseUrl) + "/live/roommember";
        enterRoomUrl = (useTestServer ? testHost : baseUrl) + "/live/enterroom";
        endLiveUrl = (useTestServer ? testHost : baseUrl) + "/live/endlive";
        allGrabUrl = (useTestServer ? testHost : baseUrl) + "/q102/allgrab";
        userInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/uinfo";
        buyGrabUrl = (useTestServer ? testHost : baseUrl) + "/q100/buygrab";
        userLevelUrl = (useTestServer ? testHost : baseUrl) + "/q100/ulevel";
        buyBarrageUrl = (useTestServer ? testHost : baseUrl) + "/q100/buybarrage";
        announceUrl = (useTestServer ? testHost : baseUrl) + "/q100/announce";
        outRoomUrl = (useTestServer ? testHost : baseUrl) + "/live/outroom";
        guideLogUrl = (useTestServer ? testHost : baseUrl) + "/live/guidelog";
        // The version check follows the host switch like the other entries, so it queries the new
        // base from the next read of this field onward.
        versionUrl = (useTestServer ? testHost : baseUrl) + "/live/version";
        smPushUrl = (useTestServer ? testHost : baseUrl) + "/slive/smpushurl";
        rtmpAccUrl = (useTestServer ? testHost : baseUrl) + "/slive/rtmpaccurl";
        // usePropQ101Url is rebuilt later with /q101/useprop; the two differ only in the prefix
        // segment, so swapping them reaches a different server path.
        usePropUrl = (useTestServer ? testHost : baseUrl) + "/q100/useprop";
        allPriceUrl = (useTestServer ? testHost : baseUrl) + "/q100/allprice";
        switchUrl = (useTestServer ? testHost : baseUrl) + "/q100/switchs";
        dailyTaskUrl = (useTestServer ? testHost : baseUrl) + "/q100/dailyTask";
        completeDailyTaskUrl = (useTestServer ? testHost : baseUrl) + "/q100/completeDailyTask";
        myCapitalUrl = (useTestServer ? testHost : baseUrl) + "/q100/mycapital";
        cashOutApplyUrl = (useTestServer ? testHost : baseUrl) + "/q100/cashoutapply";
        cashOutLogUrl = (useTestServer ? testHost : baseUrl) + "/q100/cashoutlog";
        shell2CoinUrl = (useTestServer ? testHost : baseUrl) + "/q100/shell2coin";
        shell2CoinListUrl = (useTestServer ? testHost : baseUrl) + "/q100/shell2coinList";
        joinFamilyUrl = (useTestServer ? testHost : baseUrl) + "/q101/joinfamily";
        identityAuthUrl = (useTestServer ? testHost : baseUrl) + "/q100/identityAuth";
        groupAdminUrl = (useTestServer ? testHost : baseUrl) + "/live/groupadmin";
        avRoomUrl = (useTestServer ? testHost : baseUrl) + "/live/avroom";
        startLiveUrl = (useTestServer ? testHost : baseUrl) + "/live/startlive";
        myPushUrl = (useTestServer ? testHost : baseUrl) + "/slive/mypushurl";
        heartbeatUrl = (useTestServer ? testHost : baseUrl) + "/live/heartbeat";
        chartUrl = (useTestServer ? testHost : baseUrl) + "/q101/chart";
        setNoSpeakingUrl = (useTestServer ? testHost : baseUrl) + "/live/setnospeaking";
        setNoLoginUrl = (useTestServer ? testHost : baseUrl) + "/q101/setnologin";
        // The payment and webview entries have no q100, q101 or q102 prefix and sit right under
        // the host; the rebuild keeps the declared paths, including the nested /wxpay/buyvip on
        // the next line.
        wxPayUrl = (useTestServer ? testHost : baseUrl) + "/wxpay";
        wxPayBuyVipUrl = (useTestServer ? testHost : baseUrl) + "/wxpay/buyvip";
        userDiamondUrl = (useTestServer ? testHost : baseUrl) + "/webview/userdiamond";
        guarderUrl = (useTestServer ? testHost : baseUrl) + "/webview/guarder";
        anchorGuardsViewUrl = (useTestServer ? testHost : baseUrl) + "/webview/anchorguardsview";
        newsgRulesUrl = (useTestServer ? testHost : baseUrl) + "/webview/newsgrulers";
        // quitAnchorGuardsUrl is declared near the end of the field list but rebuilt here; since
        // each assignment is independent, moving it does not change any result.
        quitAnchorGuardsUrl = (useTestServer ? testHost : baseUrl) + "/q102/quitanchorguards";
        // zmAuthPageUrl is rebuilt later from the same /openauth/zmauth path, so after this
        // constructor both fields are equal.
        zmAuthUrl = (useTestServer ? testHost : baseUrl) + "/openauth/zmauth";
        medalsUrl = (useTestServer ? testHost : baseUrl) + "/q101/medals";
        systemMsgBackupUrl = (useTestServer ? testHost : baseUrl) + "/q100/systemmsg";
        serviceContactUrl = (useTestServer ? testHost : baseUrl) + "/q101/servicecontact";
        hotRankUrl = (useTestServer ? testHost : baseUrl) + "/q102/hotrank";
        newHotRankUrl = (useTestServer ? testHost : baseUrl) + "/q102/newhotrank";
        onceMsgUrl = (useTestServer ? testHost : baseUrl) + "/q101/oncemsg";
        shareCallbackUrl = (useTestServer ? testHost : baseUrl) + "/q101/sharecallback";
        activeColumnUrl = (useTestServer ? testHost : baseUrl) + "/q101/activecolumn";
        recommendAnchorUrl = (useTestServer ? testHost : baseUrl) + "/live/recommendanchor";
        seedCoinUrl = (useTestServer ? testHost : baseUrl) + "/q101/seedcoin";
        thirdAppsUrl = (useTestServer ? testHost : baseUrl) + "/q101/thirdapps";
        myCoinRemainUrl = (useTestServer ? testHost : baseUrl) + "/q101/mycoinremain";
        geoCachingPriceUrl = (useTestServer ? testHost : baseUrl) + "/q100/geocachingprice";
        keywordMaskUrl = (useTestServer ? testHost : baseUrl) + "/q101/keywordmask";
        zsCallbackUrl = (useTestServer ? testHost : baseUrl) + "/q101/zscallback";
        wearMedalsUrl = (useTestServer ? testHost : baseUrl) + "/q101/wearmedals";
        rucksackUrl = (useTestServer ? testHost : baseUrl) + "/q101/rucksack";
        // The /q101 twin of usePropUrl; it is rebuilt separately, so each field needs its own line
        // when a path or prefix changes.
        usePropQ101Url = (useTestServer ? testHost : baseUrl) + "/q101/useprop";
        roomTaskUrl = (useTestServer ? testHost : baseUrl) + "/q102/roomtask";
        finishRoomTaskUrl = (useTestServer ? testHost : baseUrl) + "/q102/finishroomtask";
        findPasswordUrl = (useTestServer ? testHost : baseUrl) + "/live/findpasswd";
        bootImgUrl = (useTestServer ? testHost : baseUrl) + "/q101/bootimg";
        transferUrl = (useTestServer ? testHost : baseUrl) + "/q102/transfer";
        // diceUrl and apkXztjUrl are rebuilt here in the reverse of their declaration order, which
        // has no effect on the values.
        diceUrl = (useTestServer ? testHost : baseUrl) + "/q102/dice";
        apkXztjUrl = (useTestServer ? testHost : baseUrl) + "/q102/apkxztj";
        addAddressUrl = (useTestServer ? testHost : baseUrl) + "/q100/addaddress";
        addressListUrl = (useTestServer ? testHost : baseUrl) + "/q100/addresslist";
        deleteAddressUrl = (useTestServer ? testHost : baseUrl) + "/q100/deleteaddress";
        addressInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/addressInfo";
        editAddressUrl = (useTestServer ? testHost : baseUrl) + "/q100/editaddress";
        awardListUrl = (useTestServer ? testHost : baseUrl) + "/q100/awardlist";
        fillAwardInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/fillawardinfo";
        submitAwardUrl = (useTestServer ? testHost : baseUrl) + "/q100/submitaward";
        userAwardInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/userawardinfo";
        userDiamondInfoUrl = (useTestServer ? testHost : baseUrl) + "/q100/userdiamond";
        // The two payment order entries keep their different prefixes, /q102 here and /q100 on the
        // next line, exactly as declared.
        googleOrderListUrl = (useTestServer ? testHost : baseUrl) + "/q102/googleorderlist";
        googlePayTransactionUrl = (useTestServer ? testHost : baseUrl) + "/q100/googlepaytransaction";
        dollVersionUrl = (useTestServer ? testHost : baseUrl) + "/q102/dollversion";
        achievementUrl = (useTestServer ? testHost : baseUrl) + "/q101/achievement";
        walletUrl = (useTestServer ? testHost : baseUrl) + "/q102/wallet";
        // Same path as zmAuthUrl rebuilt above; zmAuthStatusUrl on the next line adds the status
        // suffix to that base.
        zmAuthPageUrl = (useTestServer ? testHost : baseUrl) + "/openauth/zmauth";
        zmAuthStatusUrl = (useTestServer ? testHost : baseUrl) + "/openauth/zmauthstatus";
        enterExceptionUrl = (useTestServer ? testHost : baseUrl) + "/live/enterexception";
        signInUrl = (useTestServer ? testHost : baseUrl) + "/q101/signin";
        signInLogUrl = (useTestServer ? testHost : baseUrl) + "/q101/signinlog";
        // The path spelling is copied from the declaration, and the server path must match it
        // exactly.
        myGuardersUrl = (useTestServer ? testHost : baseUrl) + "/q102/mygurders";
        guardTagUrl = (useTestServer ? testHost : baseUrl) + "/q102/guardtag";
        guardersUrl = (useTestServer ? testHost : baseUrl) + "/q102/guarders";
        deviceUrl = (useTestServer ? testHost : baseUrl) + "/q102/device";
        destroyGroupUrl = (useTestServer ? testHost : baseUrl) + "/live/destroyGroup";
        lyLiveUrl = (useTestServer ? testHost : baseUrl) + "/q102/lylive";
        redPacketUrl = (useTestServer ? testHost : baseUrl) + "/q102/redpacket";
        openRedPacketUrl = (useTestServer ? testHost : baseUrl) + "/q102/openredpacket";
        fineQualityAnchorUrl = (useTestServer ? testHost : baseUrl) + "/live/fineQualityAnchor";
        newsgStartUrl = (useTestServer ? testHost : baseUrl) + "/q102/newsgstart";
        newsgChipInUrl = (useTestServer ? testHost : baseUrl) + "/q102/newsgchipin";
        newsgDisplayUrl = (useTestServer ? testHost : baseUrl) + "/q102/newsgdisplay";
        newsgLogUrl = (useTestServer ? testHost : baseUrl) + "/q102/newsglog";
        newsgShowGainUrl = (useTestServer ? testHost : baseUrl) + "/q102/newsgshowgain";
        // The timestamp endpoint has no prefix segment, so its value is the host followed directly
        // by /milliseconds.
        millisecondsUrl = (useTestServer ? testHost : baseUrl) + "/milliseconds";
        familyLiverUrl = (useTestServer ? testHost : baseUrl) + "/live/familyliver";
        // Declared just before the chatting group and rebuilt just before its rebuild block,
        // keeping the two lists easy to compare.
        deviceCollectUrl = (useTestServer ? testHost : baseUrl) + "/q100/deviceCollect";
        // The chatting rebuilds below follow a different order from the declarations; each line is
        // matched to its field by name, so when adding one, check both lists.
        chattingListUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingList";
        chattingDetailsUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingDetails";
        chattingTabUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingTab";
        chattingApplyInUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingApplyIn";
        chattingSwitchUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingSwitch";
        chattingFlowUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingFlow";
        chattingDeductionUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingDeduction";
        endChattingUrl = (useTestServer ? testHost : baseUrl) + "/q102/endchatting";
        chattingOnlineUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingOnline";
        chattingEditStatusUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingEditStatus";
        chattingEditUserInfoUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingEditUserInfo";
        // The backup image upload URL is rebuilt inside the chatting block, away from
        // uploadImageUrl, yet both get the same host and path.
        uploadImageBackupUrl = (useTestServer ? testHost : baseUrl) + "/q100/uploadimg";
        chattingRecordUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingRecord";
        newChattingRecordUrl = (useTestServer ? testHost : baseUrl) + "/q102/newChattingRecord";
        chattingRanInfoUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingRanInfo";
        // The only chatting entry with a comment at its declaration; its rebuild here follows the
        // same rule as the rest.
        chattingUserReqStaticUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingUserReqStatic";
        chattingCoverDetailUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingCoverDetail";
        chattingCoverAddUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingCoverAdd";
        chattingOnlineUserListUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingOnlineUserList";
        editChattingListTypeUrl = (useTestServer ? testHost : baseUrl) + "/q102/editChattingListType";
        chattingListTypeUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingListType";
        // Rebuilt before the statistics entries; with the switch on it remains testHost plus
        // /q100/uploadFile no matter which base is passed.
        uploadFileUrl = (useTestServer ? testHost : baseUrl) + "/q100/uploadFile";
        chattingHistoryUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingHistory";
        // The three logging and statistics entries are rebuilt here and on the next lines, so they
        // report to the new host after each construction.
        traceLogUrl = (useTestServer ? testHost : baseUrl) + "/q101/traceLog";
        finishTaskLogUrl = (useTestServer ? testHost : baseUrl) + "/q102/finishtasklog";
        isConnectUrl = (useTestServer ? testHost : baseUrl) + "/q102/isConnect";
        rechargeStatisticsUrl = (useTestServer ? testHost : baseUrl) + "/q102/rechargeStatistics";
        // Declared among the login entries but rebuilt only here; its path keeps the mixed-case
        // spelling from the declaration.
        uidBindWeixinUrl = (useTestServer ? testHost : baseUrl) + "/q102/uidBindWeiXin";
        chattingUinfoUrl = (useTestServer ? testHost : baseUrl) + "/q102/chattingUinfo";
        // The three /q102 address entries are rebuilt as a group, matching their grouping in the
        // declarations.
        userAddressUrl = (useTestServer ? testHost : baseUrl) + "/q102/userAddress";
        updateAddressUrl = (useTestServer ? testHost : baseUrl) + "/q102/updateAddress";
        awardAddressUrl = (useTestServer ? testHost : baseUrl) + "/q102/awardAddress";
        userTuneInfoUrl = (useTestServer ? testHost : baseUrl) + "/q102/userTuneInfo";
        // Last rebuild in the list; a new endpoint added to the fields needs a matching line here
        // too, or it keeps its startup host after the base is changed.
        userTuneStatusUrl = (useTestServer ? testHost : baseUrl) + "/q102/userTuneStatus";
    }
}
