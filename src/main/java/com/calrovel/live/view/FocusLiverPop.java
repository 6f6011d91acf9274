/*
 * Popup that shows a name and avatar, supplied through bindLiver, with a focus button. Tapping the
 * button notifies the optional callback and closes the popup; tapping the root layout just closes
 * it. The view fields are filled by field initializers, which Java runs right after super(context)
 * returns. So contentView must already be set by then, and createContentView is what assigns it.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;

public class FocusLiverPop extends BasePopup {

    FocusLiverPopCallback callback;

    ImageView avatarImage = (ImageView) contentView.findViewById(R.id.iv_avatar);
    Button focusButton = (Button)contentView.findViewById(R.id.btn_focus);
    TextView liverNameText = (TextView)contentView.findViewById(R.id.tv_liver_name);
    RelativeLayout rootLayout = (RelativeLayout)contentView.findViewById(R.id.rl_root);

    public FocusLiverPop(Context context) {
        super(context);
        // The popup is dismissed after a button tap even when no callback is set.
        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FocusLiverPop.this.callback != null){
                    callback.onFocusClick();
                }

                dismiss();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Can be called any time after construction; avatarPhoto is handed to GlideHelper as the image
     * source.
     */
    public void bindLiver(String liverName, String avatarPhoto){

        liverNameText.setText(liverName);
        GlideHelper.loadImage(avatarImage,avatarPhoto);

    }

    /**
     * Can be set or replaced after construction, because the button handler reads the field at tap
     * time.
     */
    public void setCallback(FocusLiverPopCallback callback){

        this.callback = callback;

    }

    @Override
    public View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.focus_liver_puo, null);
        return contentView;
    }

    public interface FocusLiverPopCallback{

        void onFocusClick();
    }
}
