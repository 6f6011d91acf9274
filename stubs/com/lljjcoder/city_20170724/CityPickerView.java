package com.lljjcoder.city_20170724;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

/**
 * Replacement for the city picker (not served; it ships no place data here): a dialog offering the
 * place the builder names; confirming picks it, cancelling tells the listener so.
 */
public class CityPickerView {
    private final Builder builder;
    private OnCityItemClickListener listener;

    private CityPickerView(Builder builder) {
        this.builder = builder;
    }

    /** Told of the place picked, or of the cancel. */
    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.province + " " + builder.city + " " + builder.district)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(new ProvinceBean(builder.province), new CityBean(builder.city),
                                    new DistrictBean(builder.district));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /** The picker's settings; the look ones are taken and not used. */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String province = "";
        private String city = "";
        private String district = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textSize(int size) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
