/*
 * Wraps a host page answer: code, message and a DataBean with profile, price, state, media and
 * tabs. Media entries use VideoBean, which is both Serializable and Parcelable, so a whole
 * DataBean can travel as a Serializable while single VideoBeans can also be parcelled. tab reuses
 * TabModel.DataBean, so a host's chosen tabs have the same shape as the entries TabModel lists.
 */
package com.calrovel.live.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A paid-chat host's page: her profile, price, state, pictures, videos, voice and tabs.
 */
public class GirlInfoModel implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;
        private String level;
        /**
         * Named howPay here but how_pay in ChattingCoverDetailModel, so the two models fill from
         * differently named keys.
         */
        private String howPay;
        /** "0" offline, "1" free, "2" busy. */
        private String status;
        private String signature;
        private String city;
        private String constellation;
        private String auid_shell_remain;
        /**
         * A long, unlike most fields here, so it can be compared directly without parsing.
         */
        private long maxupload;
        private List<String> pic;
        private List<VideoBean> video;
        /**
         * A single VideoBean, not a list, so the voice reuses the video fields and may be null
         * when absent.
         */
        private VideoBean audio;
        private List<TabModel.DataBean> tab;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getHowPay() {
            return howPay;
        }

        public String getStatus() {
            return status;
        }

        public String getSignature() {
            return signature;
        }

        public String getCity() {
            return city;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getAuid_shell_remain() {
            return auid_shell_remain;
        }

        public long getMaxupload() {
            return maxupload;
        }

        public List<String> getPic() {
            return pic;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public VideoBean getAudio() {
            return audio;
        }

        public List<TabModel.DataBean> getTab() {
            return tab;
        }

        /** A video (or the voice) of the host: its cover, file, length and slot. */
        public static class VideoBean implements Serializable, Parcelable {
            private String url;
            private String cover;
            private String path;
            private String time;
            private int type;

            public String getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Public no-argument constructor, kept beside the private Parcel constructor, so an
             * instance can be built empty and filled through the setters.
             */
            public VideoBean() {
            }

            /**
             * Reads in exactly the order writeToParcel writes: url, cover, path, time, then type.
             * Changing either order without the other shifts each value into the wrong field.
             */
            private VideoBean(Parcel in) {
                url = in.readString();
                cover = in.readString();
                path = in.readString();
                time = in.readString();
                type = in.readInt();
            }

            @Override
            public int describeContents() {
                // 0 says the contents hold no file descriptors; the fields are only strings and an
                // int.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                out.writeString(url);
                out.writeString(cover);
                out.writeString(path);
                out.writeString(time);
                out.writeInt(type);
            }

            /**
             * Parcelable requires a public static field named CREATOR. Android looks it up by that
             * name to rebuild a VideoBean, so it must not be renamed or made non-static.
             */
            public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
                @Override
                public VideoBean createFromParcel(Parcel in) {
                    return new VideoBean(in);
                }

                @Override
                public VideoBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, for the framework to fill.
                    return new VideoBean[size];
                }
            };
        }
    }
}
