/*
 * Builds a sheet of tappable text rows with a red cancel row, shown at the bottom of the screen in
 * an Android Dialog. Callers chain the constructor, build(), optional setters and addItem() calls,
 * then show(). build() must run before setCancelable, setCanceledOnTouchOutside and show, because
 * it creates the dialog they use. addItem() only stores entries, and each show() turns them into
 * views. Tapping a row calls its listener with its SheetItem and then dismisses the dialog.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrovel.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : ActionSheet风格的对话框
 * </pre>
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog  dialog;
    private TextView lastItemView;
    private TextView titleView;
    private TextView cancelView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Read once in the constructor. build() uses its width as the sheet's minimum width, and
     * addItemViews() uses its height to cap a long list.
     */
    private Display display;

    /**
     * Created by the first addItem() and null until then; addItemViews() treats null the same as
     * an empty list.
     */
    private List<SheetItem> items;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * Inflates the sheet layout, wires the cancel row and wraps it all in a new Dialog kept in the
     * dialog field. Calling it again replaces that dialog and every view reference.
     */
    public ActionSheetDialog build(){
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setTextColor(Color.parseColor(SheetItemColor.Red.getHexValue()));

        // Cancel only dismisses; no item listener is called.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            // Bottom-left gravity with zero offsets, plus the screen-width minimum set above,
            // makes the sheet span the bottom edge of the screen.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    /**
     * Both setters forward to the dialog made by build(), so they must be called after it.
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * A null color falls back to blue when rows are drawn, and a null listener only dismisses on
     * tap. Items keep call order, and duplicates are allowed.
     */
    public ActionSheetDialog addItem(String title, SheetItemColor color, OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }

        items.add(new SheetItem(title, color, listener));
        return this;
    }

    // 添加子view
    private void addItemViews() {
        // This runs on every show(). Each call clears contentLayout and then appends all items
        // again. With no items, nothing is added.
        contentLayout.removeAllViews();
        if (items != null && items.size() > 0) {
            int size = items.size();

            // 添加条目过多的时候控制高度
            if (size >= 7) {
                // With seven or more items the scroll area is fixed to half the display height,
                // e.g. 960 px on a 1920 px tall screen, so the list scrolls instead of growing off
                // screen.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

            // 循环添加条目
            LayoutInflater li = LayoutInflater.from(context);

            for (int i = 1; i <= size; i++) {
                final SheetItem Item = items.get(i - 1);
                String name = Item.label;
                SheetItemColor color = Item.color;

                // Item and listener are captured as finals so each row's click handler refers to
                // its own entry.
                final OnSheetItemClickListener listener = Item.listener;

                // 获取布局
                View view = li.inflate(R.layout.actionsheet_item, null);

                // 设置条目内容
                TextView textView = (TextView) view.findViewById(R.id.tv_actionsheet_item);
                // Overwritten on every pass, so after the loop it holds the last row's TextView.
                lastItemView = textView;
                textView.setText(name);

                if (color == null) {
                    textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getHexValue()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getHexValue()));
                }

                // 设置条目高度（45dp）
                int itemHeight = (int) ((45 * context.getResources().getDisplayMetrics().density) + 0.5f);
                // 45 dp converted to pixels and rounded. At density 2.0 this is 90 + 0.5 = 90.5,
                // truncated to 90; at 1.5 it is 67.5 + 0.5 = 68.
                textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

                // 设置点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is called first and the dialog is dismissed afterwards,
                        // even when the listener is null.
                        if (listener != null) {
                            listener.onClick(Item);
                        }

                        dialog.dismiss();
                    }
                });

                // 添加条目到容器
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Rows are rebuilt from the current items list before each display, so items added between
     * shows appear the next time.
     */
    public void show() {
        addItemViews();
        dialog.show();
    }


    public class SheetItem {
         String label;
         SheetItemColor color;
         OnSheetItemClickListener listener;

        /**
         * Private, so SheetItem instances come only from addItem(). As an inner class, each one
         * belongs to a dialog instance.
         */
        private SheetItem(String label, SheetItemColor color, OnSheetItemClickListener listener) {
            this.label = label;
            this.color = color;
            this.listener = listener;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Each constant holds a #RRGGBB string that is passed to Color.parseColor when a row or the
     * cancel text is colored.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), BLACK_222222("#222222");

        private String hexValue;

        private SheetItemColor(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return hexValue;
        }
    }

    public interface OnSheetItemClickListener {
        public void onClick(SheetItem item);
    }

}
