/*
 * Shows a full-width sheet at the bottom of an Activity. It displays one user's avatar, ID, level
 * icon, nickname and sex icon, with accept, refuse and prohibit buttons. Each button dismisses the
 * sheet and then passes the same userId to the matching setListener method. Outside taps, cancel
 * and the back key are all blocked, so these buttons are the only controls that close it. The
 * dialog is built only while the dialog field is null and nothing clears it, so an instance shows
 * the sheet at most once.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.UinfoModel;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LinkMacDialog {

    private AlertDialog dialog = null;

    public void showLinkDialog(final Activity context, UinfoModel uinfoModel, final String userId, final setListener listener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
            // The dialog cannot be cancelled by an outside touch or by cancel, and keyListener
            // also consumes the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(keyListener);
            // When the Activity is finishing the dialog is not shown, but the window below is
            // still configured.
            if (!context.isFinishing())
                dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Zero decor padding plus a MATCH_PARENT width lets the sheet span the screen from
            // edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Set after show(), so this layout replaces the builder's default content.
            window.setContentView(R.layout.dialog_link_mac);

            ImageView imageView = (ImageView) window.findViewById(R.id.headImg);
            ImageView iconSex = (ImageView) window.findViewById(R.id.iconSex);
            ImageView img_lv = (ImageView) window.findViewById(R.id.iconLV);
            TextView userIDTv = (TextView) window.findViewById(R.id.userId);
            TextView tv_userName = (TextView) window.findViewById(R.id.strName);
            Button acceptMac = (Button) window.findViewById(R.id.acceptMac);
            Button refuseMac = (Button) window.findViewById(R.id.refuseMac);
            Button prohibitMac = (Button) window.findViewById(R.id.prohibitMac);

            // Loads the avatar at 60 by 60, cropped to a circle, with defult_crop shown while
            // loading or on failure. thumbnail(0.1f) first shows a version at a tenth of the size.
            Glide.with(imageView.getContext())
                    .load(uinfoModel.getAvatar())
                    .placeholder(R.drawable.defult_crop)
                    .error(R.drawable.defult_crop)
                    .override(60, 60)
                    .bitmapTransform(new CropCircleTransformation(imageView.getContext()))
                    .thumbnail(0.1f)
                    .into(imageView);

            // For example, userId "123" is shown as "ID 123".
            userIDTv.setText(String.format("ID %s", userId));
            // The level icon comes from assets at level/<level>.png.
            Glide.with(img_lv.getContext()).load("file:///android_asset/level/" + uinfoModel.getLevel()+ ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(img_lv);
            tv_userName.setText(uinfoModel.getNickname());


            // Only "2" selects the female icon; every other value, including empty, shows the male
            // icon. getSex() must not be null, or equals cannot be called.
            if (uinfoModel.getSex().equals("2")) {
                iconSex.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_female));
            } else {
                iconSex.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_male));

            }

            acceptMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler dismisses before notifying. The listener receives the userId
                    // argument, not any ID taken from uinfoModel.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onAccept(userId);
                    }
                }
            });

            refuseMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onRefuse(userId);
                    }
                }
            });

            prohibitMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onProhibit(userId);
                    }
                }
            });
        }

    }

    /**
     * Returns true for back key events whose repeat count is 0, which covers a normal press and
     * its release, so back does not close the dialog. Repeats from a held key fall through with
     * false.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            } else
                return false;
        }
    };

    /**
     * Each method receives the userId that was passed to showLinkDialog.
     */
    public interface setListener {
         void onAccept(String userId);
        void onRefuse(String userId);
        void onProhibit(String userId);
    }
}
