/*
 * Builds two centered dialogs on demand: a two-button sex picker and a tappable list of strings.
 * Both methods share the single dialog field and build only while it is still null. Nothing here
 * clears that field, so each instance builds one dialog in its lifetime, and later calls to either
 * method do nothing. The sex picker keeps its four image views in fields so that resetSexImages
 * can gray them out before one side is lit. It reports the choice through DialogCallback: onCancel
 * for the btnCamera side and onConfirm for the btnAlbum side. The list dialog hands the tapped
 * string to an AdapterItemCallBack and then closes.
 */
package com.calrovel.live.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DialogchangHeadImage<T> {

    /**
     * Shared by both show methods. Once set it is never reset, so it acts as a build-once guard
     * for the whole instance.
     */
    private AlertDialog dialog = null;

    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView maleImage,femaleImage,maleChooseImage,femaleChooseImage;
    private Context context;
    /**
     * Stores context in a field because the click handlers and resetSexImages run later and need
     * it to load drawables.
     */
    public void showSexDialog(Context context, final DialogCallback callback) {
        if (dialog == null) {
            this.context = context;
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // show() runs before the window is set up, so the content view, gravity and background
            // applied below act on the live window and replace the builder's default layout.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_sex);
            // A transparent window background leaves only what dialog_show_sex draws itself
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);
            maleImage = (ImageView) window.findViewById(R.id.image_male) ;
            maleChooseImage = (ImageView) window.findViewById(R.id.image_male_cloose) ;
            femaleImage = (ImageView) window.findViewById(R.id.image_famale) ;
            femaleChooseImage = (ImageView) window.findViewById(R.id.image_famale_choose) ;

            // TextUtils.isEmpty treats null and "" alike. Either one skips preselection and leaves
            // the layout's own images until a button is tapped.
            if (!TextUtils.isEmpty(CacheDataManager.getInstance().loadUser().sex)) {
                //已经选择过性别

                //判断当前是什么性别，获得对应的缓存，显示对应的ui
                resetSexImages();
                // Only the exact string "男" selects the btnCamera side and reports onCancel. Any
                // other non-empty value selects the btnAlbum side and reports onConfirm, the same
                // pairing the buttons use. The callback fires as soon as the dialog opens, before
                // any tap.
                if(CacheDataManager.getInstance().loadUser().sex.equals("男")){

                    maleImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sex_male));
                    maleChooseImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_man));
                    callback.onCancel();
                }else{

                    femaleImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sex_female));
                    femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_famale));
                    callback.onConfirm();
                }
            }

            // Each tap first grays both sides, then reports and lights one side, so exactly one
            // pair of images stays highlighted. The dialog stays open, so the user can switch
            // sides and each switch fires the callback again.
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        resetSexImages();
                        callback.onCancel();
                        maleImage.setImageDrawable(ContextCompat.getDrawable(DialogchangHeadImage.this.context,R.drawable.sex_male));
                        maleChooseImage.setImageDrawable(ContextCompat.getDrawable(DialogchangHeadImage.this.context,R.drawable.icon_man));
                    }
                }
            });
            // Mirror of the handler above for the other side. It reports onConfirm and lights the
            // female pair.
            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        resetSexImages();
                        callback.onConfirm();
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(DialogchangHeadImage.this.context,R.drawable.sex_female));
                        femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(DialogchangHeadImage.this.context,R.drawable.icon_famale));

                    }
                }
            });

        }
    }

    /**
     * Reads the four image fields and context, which only showSexDialog assigns. It must not run
     * before that method has found the views.
     */
    private void resetSexImages(){

        maleImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sex_male_gray));
        femaleImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sex_female_gray));
        maleChooseImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_defult));
        femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_defult));
    }

    /**
     * Does not store context, unlike showSexDialog. Each row shows one string from data, and a tap
     * passes the string at that position to onItemSelected.
     */
    public void showReportDialog(Context context, final AdapterItemCallBack callback, final List<String> data) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_report);
            ListView listView = (ListView) window.findViewById(R.id.dialogList);
            CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.item_dialog, data) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, final int position) {
                    viewHolder.setText(R.id.strItem,item);
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a null callback a tap neither reports nor dismisses. The dialog can
                    // still be closed by touching outside it.
                    if (callback != null) {
                        callback.onItemSelected(data.get(position));
                        dialog.dismiss();
                    }

                }

            });
        }
    }


}
