/*
 * Robolectric tests of BeautyItemView panels built inside a plain AppCompatActivity, where the
 * kind argument picks the panel: 0 skin, 2 filter and 3 sticker in these tests. Each panel is a
 * fresh view set as the activity's content, and taps go to the items of its rv_beauty_item list.
 * The checks read FUManager after a seek bar change or a tap, and rebuild a panel to see that it
 * shows the earlier choice.
 */
package com.calrovel.live.view;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.faceunity.FUManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beauty: the beauty panels (skin, shape, filter, sticker) as the beauty page builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BeautyItemViewTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The panel of that kind, shown. */
    private View panel(int kind) {
        // Each call builds a new view and replaces the previous content with it; idling the main
        // looper runs the layout work that was posted.
        View root = new BeautyItemView(activity, kind).getRootView();
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static void tap(View panel, int position) {
        RecyclerView items = panel.findViewById(R.id.rv_beauty_item);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the looper runs 100 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the items anew
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void skinLevelIsAppliedAndShownAgain() {
        View skin = panel(0);
        SeekBar level = skin.findViewById(R.id.sb_seekbar);
        level.setProgress(40);
        // The listener is called by hand with fromUser true; a progress of 40 must reach
        // blur_level as 0.4.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 40, true);
        assertEquals(0.4f, (Float) FUManager.getInstance(activity).getBeautyLevel("blur_level"), 0.001f);
        tap(skin, 1); // whitening: its own level
        // The bar now shows whitening's own level, which is 0 here.
        assertEquals(0, level.getProgress());

        // A rebuilt skin panel must show 40 and select item 0, so it restores its state rather
        // than starting fresh.
        View again = panel(0);
        assertEquals("40", ((TextView) again.findViewById(R.id.tv_value)).getText().toString());
        assertTrue(((RecyclerView) again.findViewById(R.id.rv_beauty_item)).findViewHolderForAdapterPosition(0).itemView.isSelected());
    }

    @Test
    public void filterAndStickerAreUsedWhenTapped() {
        // Tapping filter item 1 sets the filter name, and a newly built filter panel must mark
        // that same item selected.
        tap(panel(2), 1);
        assertEquals("ziran", FUManager.getInstance(activity).getFilterName());
        assertTrue(((RecyclerView) panel(2).findViewById(R.id.rv_beauty_item)).findViewHolderForAdapterPosition(1).itemView.isSelected());

        View stickers = panel(3);
        // The sticker panel hides the level bar and shows the mask tip instead.
        assertEquals(View.GONE, stickers.findViewById(R.id.sb_seekbar).getVisibility());
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.tv_mask_tip).getVisibility());
        tap(stickers, 1);
        // FUManager.c must hold the bundle name after item 1 is tapped and an empty string after
        // item 0.
        assertEquals("baimao_lm_fu.bundle", FUManager.c);
        tap(stickers, 0);
        assertEquals("", FUManager.c);
    }
}
