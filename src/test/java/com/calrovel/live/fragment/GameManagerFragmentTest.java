/*
 * Tests the game panel (GameManagerFragment) and SanguoRecordDialog in a bare AppCompatActivity
 * against a BackendServer started per test. panel shows the fragment, routes its listener into
 * chosen, and waits until the sanguo button's visibility reflects the server's switch. The record
 * test serves past rounds only once the dialog is showing, then checks each grid cell's drawable.
 */
package com.calrovel.live.fragment;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.sanguo.SanguoRecordDialog;
import com.calrovel.live.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BCoreApi;
import server.BackendServer;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Games: the room's game panel and the three-kingdoms game's past rounds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GameManagerFragmentTest {
    private BackendServer server;
    private AppCompatActivity room;
    /**
     * Collects every value the panel hands its listener. JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<Integer> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppB.start();
        AppB.saveUser(server, "13800000001");
        App.setUser(CacheDataManager.getInstance().loadUser());
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the panel as the room does; returns its dialog once the game switch has answered. */
    private Dialog panel(int sgVisibility) {
        GameManagerFragment panel = new GameManagerFragment();
        panel.show(room.getSupportFragmentManager(), "GameManagerFragment");
        panel.setListener(chosen::add);
        // Runs the pending show transaction now, so getDialog() below is non-null.
        room.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = panel.getDialog();
        // The switch answer arrives asynchronously; the wait ends once btn_game_sg has the
        // expected visibility.
        Robo.waitFor(() -> dialog.findViewById(R.id.btn_game_sg).getVisibility() == sgVisibility, 5000);
        return dialog;
    }

    @Test
    public void panelOffersTheGamesTheServerSwitchesOn() {
        server.bWeb.switches.put("sanguo2", true);
        Dialog dialog = panel(View.VISIBLE);
        dialog.findViewById(R.id.btn_game_prize).performClick();
        // The prize button must report game 2 and close the panel.
        assertEquals(Arrays.asList(2), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recordShowsEachPastRoundsWinningCamp() {
        // Two past rounds, answered as [2, 1].
        server.bWeb.sanguoRounds.addAll(Arrays.asList(2, 1));
        SanguoRecordDialog record = new SanguoRecordDialog(room, R.layout.sanguo_record_dialog, true, true);
        // The dialog asks while show() runs and drops an answer that comes before it is showing:
        // the stand-in answers once it shows.
        BCoreApi.route(server, "/q102/newsglog", r -> {
            // Polls every 10 ms, up to 500 times (about 5 seconds), for the dialog to be showing,
            // then answers either way.
            for (int i = 0; i < 500 && !record.isShowing(); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return new ArrayList<>(server.bWeb.sanguoRounds);
        });
        record.show();
        MyGridView grid = record.findViewById(R.id.record_gridview);
        // Two rounds make 6 cells, three per round. In the expected pattern, round 2 gives 0,1,0
        // (the middle cell won) and round 1 gives 1,0,0 (the first cell won).
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6, 10000);
        int[] won = {0, 1, 0, 1, 0, 0};
        for (int i = 0; i < won.length; i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_result);
            assertEquals(won[i] == 1 ? R.drawable.sanguo_record_successed : R.drawable.sanguo_record_failed,
                    shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        record.findViewById(R.id.iv_close).performClick();
        assertFalse(record.isShowing());
    }
}
