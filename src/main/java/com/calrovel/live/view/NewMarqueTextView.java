/*
 * TextView that scrolls its text horizontally in a loop by moving its own scroll position one
 * pixel per step, every 16 ms. run is both the step and the loop: it reposts itself unless paused
 * and wraps the position when the text leaves the view. Each setText schedules startScroll 1.5
 * seconds later. startScroll removes any pending run first, so only one loop is active at a time.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NewMarqueTextView extends AppCompatTextView implements Runnable {
    /**
     * Current scroll x in pixels. Positive values move the text left.
     */
    private int scrollOffset;

    private boolean paused;

    private boolean reverse;

    private int textWidth;

    private boolean widthMeasured;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text width is measured on the first draw only, so later text changes keep that width
        // for wrapping.
        if (!widthMeasured) {
            getTextWidth();
            widthMeasured = true;
        }
    }
    private void getTextWidth() {
        Paint paint = getPaint();
        String mString = getText().toString();
        textWidth = (int) paint.measureText(mString);
    }

    @Override
    public void run() {
        if (reverse)
            scrollOffset--;
        else
            scrollOffset++;

        scrollTo(scrollOffset, 0);
        // Forward example with width 300 and textWidth 500: scroll x climbs from 0 to 500, when
        // the text has left on the left, then jumps to -300, just off the right edge. One full
        // cycle takes 800 steps, about 12.8 s. Reverse runs the other way, jumping from -300 to
        // 500. Until the first draw, textWidth is 0, so a forward scroll wraps at once.
        if (!paused) {
            // 文字移出视图后回到起点重新滚动
            if(getScrollX() <= -getWidth()){
                scrollTo(textWidth,0);
                scrollOffset = textWidth ;
            } else if (getScrollX() >= textWidth) {
                scrollTo(-getWidth(), 0);
                scrollOffset = -getWidth();
            }

            postDelayed(this,16);
        }
    }

    public void startScroll(){
        paused = false;
        // Dropping any queued step first keeps repeated starts from running two loops at double
        // speed.
        removeCallbacks(this);
        post(this);
    }

    public void setReverse(boolean reverse){
        this.reverse = reverse;
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 启动滚动
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScroll() ;
            }
        },1500) ;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    protected NewMarqueTextView() {
        super(null);
    }

    public NewMarqueTextView(Context context) {
        super(context);
    }

    public NewMarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
