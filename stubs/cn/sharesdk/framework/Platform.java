package cn.sharesdk.framework;

/**
 * Plain stand-in for ShareSDK (share and third-party sign-in, a service this build does not have):
 * no platform client is installed, so every share or sign-in ends in its listener's onError.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false in this stub, unlike ShareSDK, which reports whether the platform's client app
     * is installed on the device.
     */
    public boolean isClientValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Shares nothing: the listener's onError is called at once on the calling thread, where
     * ShareSDK carries out the share and reports later.
     */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + " client is not installed"));
        }
    }
}
