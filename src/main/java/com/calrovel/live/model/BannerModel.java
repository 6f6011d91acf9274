/*
 * Banner holder that is both Parcelable and Serializable; its parcel form is simply its Java
 * serialization. writeToParcel writes the whole object with writeSerializable. CREATOR reads it
 * back with readSerializable and a cast, so both sides must use this same pair.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A banner: picture, link and title. Banners travel as parcelables, each parcelled as its
 * serialized form.
 */
public class BannerModel implements Parcelable, Serializable {
    private String img;
    private String href;
    private String title;

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            // The cast holds only for data written by writeToParcel below.
            return (BannerModel) in.readSerializable();
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
