/*
 * A view pager that splits the emotion list into pages of a seven-column grid, up to 21 per page.
 * bindInput fetches the list once. Each page's grid inserts the tapped emotion into the given
 * input at its selection start. Pages are built when the pager asks for them and removed when it
 * drops them.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

/**
 * The emotion panel under a message input: pages of emotions, one pick put into the input at its
 * cursor.
 */
public class EmotionKindViewPager extends ViewPager {
    private static final int PER_PAGE = 21;

    public EmotionKindViewPager(Context context) {
        super(context);
    }

    public void bindInput(FragmentManager fragmentManager, final EditText input) {
        final List<String> emotions = EmotionHelper.getInstance().getEmotionList();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 12 emotions give (12 + 20) / 21 = 1 page, 21 give 1 and 22
                // give 2. An empty list gives 0 pages.
                return (emotions.size() + PER_PAGE - 1) / PER_PAGE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // For 30 emotions, page 1 covers indexes 21 to 29. The min keeps the last page
                // from running past the end of the list.
                final List<String> page = emotions.subList(position * PER_PAGE, Math.min(emotions.size(), (position + 1) * PER_PAGE));
                GridView grid = new GridView(getContext());
                grid.setNumColumns(7);
                grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, page));
                // With no cursor getSelectionStart returns -1, so max makes the emotion go in at
                // the start instead.
                grid.setOnItemClickListener((parent, view, i, id) ->
                        input.getText().insert(Math.max(0, input.getSelectionStart()), page.get(i)));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
