/*
 * Offers six share targets in a list dialog: five social platforms through ShareSDK and a final
 * entry that copies the link. setShareInfo must run before showDialog, since both sharing and
 * copying use the stored url, title and content. The instance acts as its own
 * PlatformActionListener and posts the result toasts to the main thread.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.galmeto.base.bean.LiveModel;
import com.pince.toast.ToastUtil;
import com.pince.ut.MainThreadHelper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares the room: to a platform through ShareSDK, or its link copied to the clipboard.
 */
public class ThirdShareDialog implements PlatformActionListener {
    /**
     * NAMES and PLATFORMS line up by index for the first five entries; the sixth name is the
     * copy-link entry, reached by an index past the end of PLATFORMS.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "复制链接"};
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    private final Activity activity;
    private final LiveModel liveModel;
    private String url;
    private String title;
    private String content;

    public ThirdShareDialog(Activity activity, LiveModel liveModel) {
        this.activity = activity;
        this.liveModel = liveModel;
    }

    /** The link, title and text to share; an empty title becomes the anchor's name. */
    public void setShareInfo(String url, String title, String content) {
        this.url = url;
        // For example, null or "" becomes the host's username, and any other title is kept.
        this.title = title == null || title.isEmpty() ? liveModel.getHost().getUsername() : title;
        this.content = content;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity).setItems(NAMES, (d, which) -> {
            // Indexes 0 to 4 share to the matching platform, and 5 copies the link.
            if (which < PLATFORMS.length) {
                share(PLATFORMS[which]);
            } else {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The title becomes the clip's label and the url its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                ToastUtil.show(activity, "链接已复制");
            }
        }).show();
    }

    private void share(String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Shared as a webpage card: url is set both as the link and as the title link, with the
        // host's avatar as the image.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        params.setTitleUrl(url);
        params.setImageUrl(liveModel.getHost().getAvatar());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Posted through MainThreadHelper so the toast runs on the main thread whichever thread
        // ShareSDK reports on.
        MainThreadHelper.post(() -> ToastUtil.show(activity, "分享成功"));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        MainThreadHelper.post(() -> ToastUtil.show(activity, "分享失败：" + throwable.getMessage()));
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
