/*
 * ViewGroup that places children left to right and wraps to a new row when the next child would
 * exceed the width inside the padding. onMeasure sums the row widths and heights to report a
 * wrap_content size. onLayout breaks the rows again, records each row's views, height and width in
 * three parallel protected lists, then positions each row left, centred or right according to
 * gravity. Children must carry MarginLayoutParams, which the generateLayoutParams overrides
 * supply.
 */
package com.calrovel.live.peiliao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * The three lists are parallel: index i of each describes row i. onLayout rebuilds them on
     * every pass.
     */
    protected List<List<View>> lineViews = new ArrayList<>(); // 存放所有的行
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * First used to collect the row being built, then reused as a cursor over the recorded rows
     * during placement.
     */
    private List<View> currentLine = new ArrayList<>(); // 存放每一行的view

    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Reads the attribute at index 1 of the TagFlowLayout styleable. When it is absent, -1
        // means left alignment; the switch in onLayout also handles 0 and 1.
        gravity = a.getInt(1, -1); // 设置默认gravity为-1
        a.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 求出MeasureSpec的size和mode
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 如果layout的宽或高定义为wrap_content则需要测量出内容所需的大小
        int width = 0; // 自适应的宽度
        int height = 0; // 自适应的高度

        int lineWidth = 0; // 每一行的宽度
        int lineHeight = 0; // 每一行的高度

        int cCount = getChildCount();

        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // 子控件不可见则跳过
            if (child.getVisibility() == View.GONE) {
                // A GONE child at the last index still has to close the final row; otherwise that
                // row's width and height would be left out of the measured size.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // 测量子View的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到Layout的LayoutParams
            MarginLayoutParams childParam = (MarginLayoutParams) child
                    .getLayoutParams();
            // 此时子view的实际宽 = 测量宽 + margin
            int childWidth = child.getMeasuredWidth() + childParam.leftMargin
                    + childParam.rightMargin;
            // 此时子view的实际高 = 测量高 + margin
            int childHeight = child.getMeasuredHeight() + childParam.topMargin
                    + childParam.bottomMargin;

            // 如果需要换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft()
                    - getPaddingRight()) {
                // 取最大宽度
                width = Math.max(width, lineWidth);
                // 重新开启新行，开始新行的累加
                lineWidth = childWidth;
                // Wrap case: the finished row's height is added before the child opens a new row.
                // Example: sizeWidth 300 with 10 padding on each side leaves 280; a lineWidth of
                // 200 plus a 100-wide child makes 300 > 280, so the child starts row two.
                height += lineHeight;
                lineHeight = childHeight;

            } else { // 不换行
                lineWidth += childWidth; // 叠加行宽
                lineHeight = Math.max(lineHeight, childHeight); // 得到最大行高
            }

            // Only the last index closes the final row. In EXACTLY mode the measured size is the
            // spec size; otherwise the summed content size plus padding is used.
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // 最终的宽度考虑父View给的模式
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                        : width + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height
                        + getPaddingTop() + getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // onLayout can run many times, so all row bookkeeping starts from empty on each pass.
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        // Uses the final width assigned after measuring, not the measure spec.
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        // 遍历所有的View根据宽度和高度来确定显示的位置
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            MarginLayoutParams param = (MarginLayoutParams) child
                    .getLayoutParams();

            // Margins are added in the wrap test and the width sum, so rows break at the same
            // points as in onMeasure.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lineWidth + param.leftMargin + param.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                // If the very first child is wider than the space, this records an empty row of
                // height 0 before it.
                lineHeights.add(lineHeight); // 记录lineHeight
                lineViews.add(currentLine);
                lineWidths.add(lineWidth);

                lineWidth = 0; // 重置lineWidth,换行
                lineHeight = childHeight + param.topMargin + param.bottomMargin;
                // A new list is created instead of clearing, because the previous list now belongs
                // to lineViews.
                currentLine = new ArrayList<>();
            }
            lineWidth += childWidth + param.leftMargin + param.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + param.topMargin
                    + param.bottomMargin);
            currentLine.add(child);
        }
        // 记录最后一行
        lineHeights.add(lineHeight);
        // The last row is always appended, so lineViews has at least one entry even when there are
        // no children.
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lineViews.size();

        for (int i = 0; i < lineNum; i++) {
            currentLine = lineViews.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            // width is getWidth(), which includes padding, while lineWidth is the content only.
            // Centre example: width 400, both paddings 10, lineWidth 200 gives left = 90 + 10 =
            // 100. Any other gravity value leaves left as it was.
            switch (gravity) {
                // Left alignment resets left for each row, since the placement loop advances it.
                case -1: // gravity default
                    left = getPaddingLeft();
                    break;
                case 0: // gravity center
                    left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2
                            + getPaddingLeft();
                    break;
                case 1: // gravity right
                    // Right alignment example: width 400, right padding 10, lineWidth 200 gives
                    // left = 190.
                    left = width - getPaddingRight() - lineWidth;
                    break;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                // layout每一个View
                MarginLayoutParams param = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each child sits inside its slot, offset by its left and top margins; the slot
                // then advances by the full width plus margins.
                int lc = left + param.leftMargin;
                int tc = top + param.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + param.leftMargin
                        + param.rightMargin;
            }
            // Rows stack by their recorded height, which includes the tallest child's vertical
            // margins.
            top += lineHeight;

        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The three overrides make sure every child has MarginLayoutParams, so the casts in
        // onMeasure and onLayout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

}
