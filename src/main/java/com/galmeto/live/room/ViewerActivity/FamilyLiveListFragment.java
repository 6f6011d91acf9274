/*
 * Lists the live rooms of the anchor's family by host name under a title made of the family name
 * and level, and hands a picked room to an IFamilyEntenRoom listener. Data can arrive before the
 * view exists: newInstance and updateData only fill fields, and refresh copies them into the
 * adapter once onCreateView has built it. The view starts hidden, and showList and hide toggle its
 * visibility, doing nothing while there is no view.
 */
package com.galmeto.live.room.ViewerActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;

import java.util.ArrayList;

/**
 * The live rooms of the anchor's family, over the room; a pick enters that room.
 */
public class FamilyLiveListFragment extends Fragment {

    /**
     * Receives the room the viewer picked; it is set through setEnterRoomListener.
     */
    public interface IFamilyEntenRoom {
        void onEnterRoom(LiveModel model);
    }

    /**
     * List positions index into this list, so after updateData the adapter needs refresh before
     * clicks map onto the rows shown.
     */
    private final ArrayList<LiveModel> rooms = new ArrayList<>();
    private String familyName;
    private String familyLevel;
    private LiveModel current;
    private IFamilyEntenRoom listener;
    private ArrayAdapter<String> adapter;
    private TextView title;

    public static FamilyLiveListFragment newInstance(ArrayList<LiveModel> data, String familyName, LiveModel liveModel,
                                                     String familyLevel) {
        FamilyLiveListFragment fragment = new FamilyLiveListFragment();
        fragment.updateData(data, familyName, liveModel, familyLevel);
        return fragment;
    }

    /**
     * Copies the rooms instead of keeping the caller's list; a null list leaves it empty, so
     * updateData(null, ...) clears any earlier rooms.
     */
    public void updateData(ArrayList<LiveModel> data, String familyName, LiveModel liveModel, String familyLevel) {
        rooms.clear();
        if (data != null) {
            rooms.addAll(data);
        }
        this.familyName = familyName;
        this.familyLevel = familyLevel;
        this.current = liveModel;
    }

    public void setEnterRoomListener(IFamilyEntenRoom listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_live_list, container, false);
        title = view.findViewById(R.id.tvFamilyName);
        ListView list = view.findViewById(R.id.lvFamilyLives);
        // Starts empty; refresh fills it with one host username per room.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            LiveModel room = rooms.get(position);
            // A pick is ignored when no listener is set, or when its host uid equals the current
            // room's host, so the room already shown is never re-entered; with no current room
            // every pick goes through.
            if (listener != null && (current == null || !room.getHost().getUid().equals(current.getHost().getUid()))) {
                listener.onEnterRoom(room);
            }
        });
        // Stays hidden until showList is called.
        view.setVisibility(View.GONE);
        refresh();
        return view;
    }

    /** Shows the list as it is now. */
    public void refresh() {
        // Before onCreateView the adapter and title are null, so refresh does nothing;
        // onCreateView calls it once they exist.
        if (adapter == null) {
            return;
        }
        // For example, family "Star" at level "3" shows "Star Lv.3"; a null name or level prints
        // as "null".
        title.setText(familyName + " Lv." + familyLevel);
        adapter.clear();
        for (LiveModel room : rooms) {
            adapter.add(room.getHost().getUsername());
        }
    }

    public void showList() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
