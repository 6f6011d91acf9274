package com.lljjcoder.city_20170724;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

/**
 * Replacement for the city picker (not served): dialogs offering a
 * few provinces, then the cities of the one picked, then their districts (the builder's place
 * checked first); the last pick hands the place to the listener, a cancel tells it so.
 */
public class CityPickerView {
    /** Provinces, each with its cities, each with its districts. */
    private static final String[][][] PLACES = {
            {{"浙江省"}, {"杭州", "西湖区", "上城区", "滨江区"}, {"宁波", "海曙区", "鄞州区"}},
            {{"广东省"}, {"广州", "天河区", "越秀区"}, {"深圳", "南山区", "福田区"}},
            {{"四川省"}, {"成都", "武侯区", "锦江区"}},
            {{"北京市"}, {"北京", "朝阳区", "海淀区"}}};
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
        String[] provinces = new String[PLACES.length];
        for (int i = 0; i < PLACES.length; i++) {
            provinces[i] = PLACES[i][0][0];
        }
        pick(provinces, builder.province, p -> {
            String[][] province = PLACES[p];
            String[] cities = new String[province.length - 1];
            for (int i = 1; i < province.length; i++) {
                cities[i - 1] = province[i][0];
            }
            pick(cities, builder.city, c -> {
                String[] city = province[c + 1];
                if (builder.onlyProvinceAndCity) {
                    selected(province[0][0], city[0], "");
                    return;
                }
                String[] districts = java.util.Arrays.copyOfRange(city, 1, city.length);
                pick(districts, builder.district, d -> selected(province[0][0], city[0], districts[d]));
            });
        });
    }

    private interface Picked {
        void picked(int index);
    }

    /** A dialog offering the names, the preset one checked; a tap picks. */
    private void pick(String[] names, String preset, Picked picked) {
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(names, java.util.Arrays.asList(names).indexOf(preset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        picked.picked(which);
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

    private void selected(String province, String city, String district) {
        if (listener != null) {
            listener.onSelected(new ProvinceBean(province), new CityBean(city), new DistrictBean(district));
        }
    }

    /** The picker's settings; the look ones are taken and not used. */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean onlyProvinceAndCity;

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
            onlyProvinceAndCity = only;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
