/*
 * Shows a full-screen popup with a bottom panel holding a wheel of twelve constellation names, and
 * reports the user's choice through OnConstellationItemClickListener. The constructor inflates the
 * layout, styles the title bar and buttons from fixed defaults, builds the PopupWindow and
 * registers this object as the wheel's change listener. show() builds a fresh wheel adapter and
 * displays the popup at the bottom. onChanged keeps selectedConstellation in step with the wheel.
 * Confirm passes that value to the listener and cancel calls onCancel; both then dismiss. Both
 * buttons call the listener directly, so setOnConstellationItemClickListener must be called before
 * the user can tap either one.
 */
package com.calrovel.live.peiliao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.calrovel.live.R;

public class ConstellationPickerView implements OnWheelChangedListener {

    /**
     * 字体大小
     */
    private int textSize;
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 每个item的间距
     */
    private int itemPadding;

    /**
     * 取消按钮的文字颜色
     */
    private String cancelTextColor;

    /**
     * 确定按钮的文字颜色
     */
    private String confirmTextColor;

    /**
     * 顶部标题的背景颜色
     */
    private String titleBackgroundColor;

    /**
     * 顶部标题的文字颜色
     */
    private String titleTextColor;

    /**
     * 顶部标题的文字
     */
    private String titleText;

    /**
     * pop的背景颜色
     */
    private int popupBackgroundColor;

    /*
     * 上下文
     */
    private Context context;

    /**
     * pop布局
     */
    private PopupWindow popupWindow;

    /**
     * 星座布局视图
     */
    private View contentView;

    /**
     * 点击监听
     */
    private OnConstellationItemClickListener itemClickListener;

    /**
     * 星座
     */
    private WheelView wheelView;

    /**
     * 顶部区域布局
     */
    private RelativeLayout titleLayout;

    /**
     * 确定按钮
     */
    private TextView confirmView;

    /**
     * 选择星座标题
     */
    private TextView titleView;

    /**
     * 取消按钮
     */
    private TextView cancelView;

    /**
     * 星座
     */
    private String[] constellations = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * 所选择的星座
     */
    private String selectedConstellation = "白羊座";

    public ConstellationPickerView(Context context) {
        this.context = context;
        // Fixed defaults. The string colours are later passed to Color.parseColor, so they must
        // stay in "#RRGGBB" or "#AARRGGBB" form, or parseColor throws.
        textColor = 0XFF585858;
        textSize = 20;
        itemPadding = 5;
        cancelTextColor = "#fe300b";
        confirmTextColor = "#fe300b";
        titleBackgroundColor = "#ffffff";
        titleTextColor = "#000000";
        titleText = "选择星座";
        // ARGB value with a partial alpha byte, so the black background drawable is translucent
        // and shows the screen behind the panel.
        popupBackgroundColor = 0XA0000000;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // PopupWindow below supplies the size.
        contentView = layoutInflater.inflate(R.layout.pop_constellation_picker, null);
        wheelView = (WheelView) contentView.findViewById(R.id.id_district);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        // MATCH_PARENT in both directions makes the popup cover the whole screen, so the
        // translucent background drawable fills everything around the panel.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(popupBackgroundColor);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key events, such as back, while it is showing; with
        // outside touch off, taps outside the panel do not dismiss it.
        popupWindow.setFocusable(true);

        // Each guard skips styling when the string is empty. With the constructor's values, all
        // five branches run.
        if (!TextUtils.isEmpty(titleBackgroundColor)) {
            titleLayout.setBackgroundColor(Color.parseColor(titleBackgroundColor));
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(titleTextColor)) {
            titleView.setTextColor(Color.parseColor(titleTextColor));
        }
        if (!TextUtils.isEmpty(confirmTextColor)) {
            confirmView.setTextColor(Color.parseColor(confirmTextColor));
        }
        if (!TextUtils.isEmpty(cancelTextColor)) {
            cancelView.setTextColor(Color.parseColor(cancelTextColor));
        }

        // Without this registration, onChanged never fires and confirm always returns the initial
        // value.
        wheelView.addChangingListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onCancel();
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedConstellation starts as the entry at index 0, so confirming without
                // scrolling returns the first name.
                itemClickListener.onConfirm(selectedConstellation);
                dismiss();
            }
        });
    }

    /**
     * 设置监听
     *
     * @param listener Listener
     */
    public void setOnConstellationItemClickListener(
            OnConstellationItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 初始化wheelView
     */
    private void setupWheelAdapter() {
        // Called on every show(), so the wheel always gets a new adapter built with the current
        // textColor, textSize and itemPadding.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, constellations);
        adapter.setTextColor(textColor);
        adapter.setTextSize(textSize);
        wheelView.setViewAdapter(adapter);
        adapter.setPadding(itemPadding);
    }

    /**
     * 显示
     */
    public void show() {
        // Returning early keeps a second show() call from rebuilding the adapter or showing the
        // same popup twice.
        if (isShowing()) {
            return;
        } else {
            setupWheelAdapter();
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 是否显示
     *
     * @return Whether or not it is showing
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel index, which maps directly into the array; for example, 3 gives
        // the fourth entry.
        selectedConstellation = constellations[newValue];
    }

    /**
     * Callback for clicking
     */
    public interface OnConstellationItemClickListener {

        /**
         * 点击确定回调
         *
         * @param constellation 所选择的星座
         */
        void onConfirm(String constellation);

        /**
         * 点击取消回调
         */
        void onCancel();
    }
}
