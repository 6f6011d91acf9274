/*
 * Builds a paged emoji picker that writes into an attached EditText. setupFaces splits
 * App.faceList into pages of rows*columns-1 faces, shows each page in a MyGridView with its own
 * GridViewFaceAdapter, and puts the grids in a ViewPager with a row of page dots beneath. Tapping
 * a face inserts its name into the EditText as an ImageSpan at the cursor, and tapping a page's
 * last cell sends a delete key. Selecting a page posts message 10, and doHandler then moves the
 * highlighted dot. setEditText must be called before any cell is tapped, and the context field
 * used by the click handler is set in onAttach.
 */
package com.calrovel.live.fragment.FaceView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.model.FaceModel;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FaceFragment extends BaseFragment {
    private EditText editText;
    private ViewPager viewPager;// 表情
    private LinearLayout dotsLayout;
    private List<GridView> gridViews = new ArrayList<GridView>();
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();// 表情页切换时，底部小圆点
    /**
     * Together with columns this gives 21 cells per page, one of which is kept for the delete
     * button.
     */
    private int rows = 3;
    private int columns = 7;
    /**
     * Set by setupFaces and used to create one dot per page.
     */
    private int pageCount = 0;
    /**
     * Stays -1 until the first onPageSelected call; doHandler uses it as the index of the dot to
     * highlight.
     */
    private int currentPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emotion_face_classic, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewPage);
        dotsLayout = (LinearLayout) v.findViewById(R.id.layout_face_image);
        setupFaces();
        return v;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void setupFaces() {
        // One of the rows*columns cells on each page is the delete button, so 3*7-1 = 20 faces fit
        // on a page.
        int itemNum = rows * columns-1;
        gridViews.clear();
        dots.clear();
        // Ceiling division: 40 faces give 40/20 = 2 pages, while 45 faces give 45/20+1 = 3 pages,
        // the last holding 5 faces. An empty list gives 0 pages and no dots.
        if(App.faceList.size() % itemNum == 0){
            pageCount = App.faceList.size() / itemNum;
        } else {
            pageCount = App.faceList.size() / itemNum + 1;
        }
        for(int i=0; i<pageCount; i++){
            MyGridView gridView = new MyGridView(getActivity());
            // Each adapter gets the full list and picks out its own slice from the page index i
            // and the page size.
            GridViewFaceAdapter adapter = new GridViewFaceAdapter(getActivity(), App.faceList, i, itemNum);
            gridView.setAdapter(adapter);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(columns);
            gridView.setVerticalSpacing(35);
            gridViews.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    Adapter adapter = parent.getAdapter();
                    if (!(adapter instanceof GridViewFaceAdapter)){
                        return;
                    }
                    GridViewFaceAdapter faceAdapter = (GridViewFaceAdapter) adapter;
                    // The adapter reports one cell more than its faces, so the last position is
                    // always the delete button. On a short last page it sits right after the final
                    // face rather than at the end of the grid.
                    if (position == faceAdapter.getCount() - 1) {
                        // Sending a KEYCODE_DEL down event makes the EditText delete text before
                        // the cursor, as a hardware delete key would.
                        editText.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        FaceModel face = faceAdapter.getFace(position);
                        // 光标所在位置
                        int cursor = editText.getSelectionStart();
                        // The raw resource name is the face file name without its last four
                        // characters. getIdentifier returns 0 when no raw resource of that name
                        // exists.
                        int res = context.getResources().getIdentifier(face.getFile().substring(0, face.getFile().length()-4), "raw",
                                context.getPackageName());
                        // 生成一个SpannableString对象
                        try {
                            // When res is 0, getDrawable throws, and the catch below skips the
                            // insert, so nothing is added to the text.
                            Drawable drawable = context.getResources().getDrawable(res);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 30.0F), ScreenUtils.dp2px(context, 30.0F));
                            // The span covers the whole face name, so the EditText's text holds
                            // the name while the 30dp image is what is drawn.
                            SpannableString spannableString = new SpannableString(face.getName());
                            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, face.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editText.getText().insert(cursor, spannableString);
                            // 在光标所在位置插入上面生成的对象
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        CustomerPageAdapter customerPageAdapter = new CustomerPageAdapter(getActivity(), gridViews);
        viewPager.setAdapter(customerPageAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The dots are not changed here; message 10 is handled in doHandler below.
                handler.obtainMessage(10).sendToTarget();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots are appended to dotsLayout in page order, so child i of dotsLayout is the dot for
        // page i.
        addDots(pageCount);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 10:
                // Every dot is reset to normal first, then the child of dotsLayout at currentPage
                // is highlighted, so exactly one dot stays selected.
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setImageResource(R.drawable.dot_normal);
                }
                ((ImageView) dotsLayout.getChildAt(currentPage))
                        .setImageResource(R.drawable.dot_selected2);
                break;
        }
    }

    private void addDots(int count){
        int normalDot = R.drawable.dot_normal;
        try {
            for (int i = 0; i < count; i++) {

                ImageView imageView = new ImageView(getActivity());
                // The first dot starts selected, which matches setCurrentItem(0) above.
                if(i == 0){
                    imageView.setImageResource(R.drawable.dot_selected2);
                } else {
                    imageView.setImageResource(normalDot);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 10;
                params.rightMargin = 10;
                // The fixed 10-pixel width and height replace the WRAP_CONTENT size given above.
                params.width = 10;
                params.height = 10;
                dotsLayout.addView(imageView, params);
                dots.add(imageView);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the item click handler, which resolves resources and dp sizes through it.
        this.context = context;
    }
}
