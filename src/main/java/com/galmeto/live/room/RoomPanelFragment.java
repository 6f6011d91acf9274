package com.galmeto.live.room;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galmeto.base.bean.ServicePkEndBean;

/**
 * A panel over the room (noble entrance, emotions, PK controls) that the room hides when it
 * resets; the PK panel also hears a PK's end.
 */
public class RoomPanelFragment extends Fragment {

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public void onPkEnd(ServicePkEndBean bean) {
        hide();
    }
}
