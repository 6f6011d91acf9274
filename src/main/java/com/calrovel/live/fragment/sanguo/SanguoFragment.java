package com.calrovel.live.fragment.sanguo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;

/**
 * The "three kingdoms" game panel over the room (plain stand-in: the game's server is not had):
 * it shows each camp's gold as the room hears it, opens the past rounds, and tells the room when
 * it shows or hides.
 */
public class SanguoFragment extends Fragment {
    private VisibleCallback visibleCallback;
    private TextView campText;
    private String camps = "";

    /** Told when the panel shows, hides or wants the keyboard. */
    public interface VisibleCallback {
        void onShow();

        void onHide();

        void onInput();
    }

    public void setVisibleCallback(VisibleCallback visibleCallback) {
        this.visibleCallback = visibleCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        campText = new TextView(getContext());
        campText.setText(camps.isEmpty() ? getString(R.string.game_sanguo) : camps);
        campText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        TextView recordText = new TextView(getContext());
        recordText.setText(R.string.sanguo_record);
        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SanguoRecordDialog(getContext(), R.layout.sanguo_record_dialog, true, true).show();
            }
        });
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(campText);
        panel.addView(recordText);
        return panel;
    }

    public void show() {
        if (visibleCallback != null) {
            visibleCallback.onShow();
        }
    }

    public void hide() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
        if (visibleCallback != null) {
            visibleCallback.onHide();
        }
    }

    public void updateCamp(String camp, String gold) {
        camps = camp + " " + gold;
        if (campText != null) {
            campText.setText(camps);
        }
    }
}
