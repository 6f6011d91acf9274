package com.calrovel.live.peiliao.model;

import java.io.Serializable;
import java.util.List;

/**
 * A paid-chat host's page: her profile and her videos.
 */
public class GirlInfoModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<VideoBean> videos;

        public List<VideoBean> getVideos() {
            return videos;
        }

        public static class VideoBean implements Serializable {
            private String url;
            private String cover;

            public String getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
