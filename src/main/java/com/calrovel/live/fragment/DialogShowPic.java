/*
 * Shows an image from a URL in a full-screen dialog with no title over the given activity, and
 * closes it when either of the layout's two image views is tapped. showPic builds the dialog and
 * shows it. It then sizes the window to the display plus the status bar, fills it from the picview
 * layout, and loads the picture with Glide. The dialog field is shared by showPic and
 * dismissDialog; it is assigned only while still null and is not cleared when the dialog is
 * dismissed.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;


public class DialogShowPic {
    private AlertDialog dialog = null;

    public void showPic(Activity activity, String imgUrl) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity,
                    R.style.TranslucentNoTitle).create();
            dialog.requestWindowFeature(1);
            // Showing is skipped for a finishing activity, but the window setup below still runs
            // in either case.
            if (!activity.isFinishing()) {
                dialog.show();
            }

            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = display.getWidth();
            // Adding the status bar height to the display height stretches the window over the
            // whole screen, status bar included.
            params.height = display.getHeight() + ScreenUtils.getStatusBarHeight(activity);

            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            // The content is set after show() because showing an AlertDialog installs its own
            // layout, which would replace a view set before it.
            window.setContentView(R.layout.activity_picview);

            ImageView picture = (ImageView) window
                    .findViewById(R.id.picture_view);
            ViewGroup.LayoutParams para = picture.getLayoutParams();
            // The picture is made a square as wide as the window width ScreenUtils reports, e.g.
            // 1080 by 1080 for a width of 1080.
            para.height = ScreenUtils.getWindowWidth(activity);
            para.width = ScreenUtils.getWindowWidth(activity);
            picture.setLayoutParams(para);
            // thumbnail(0.1f) shows a version at a tenth of the size while the full image loads.
            Glide.with(picture.getContext()).load(imgUrl)
                    .thumbnail(0.1f).into(picture);

            picture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            ImageView img = (ImageView) window.findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Any exception from dismiss is caught and only printed, and the field keeps its dialog
     * afterwards.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
