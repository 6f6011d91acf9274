/*
 * Supplies drawables for Html.fromHtml by loading each image URL with Glide and filling the
 * returned UrlDrawable once the load finishes. GIF URLs go through GifTarget, which scales the
 * animation to screen width and keeps it running. Other URLs go through BitmapTarget, which scales
 * the image to a 15 dp line height. Each request target and each started GIF is recorded so
 * release can cancel loads and stop animations. After every load the TextView is given its own
 * text again so it lays out around the new bounds.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.calrovel.live.R;

import java.util.HashSet;

/**
 * Glide Html ImageGetter
 */
public class GlideImageGeter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;
    /**
     * Filled by getDrawable and GifTarget, emptied by release.
     */
    private HashSet<Target> targets;
    private HashSet<GifDrawable> gifDrawables;

    /**
     * Cancels each tracked Glide request, then detaches and recycles each started GIF. Both sets
     * are emptied, so a second call finds nothing to do.
     */
    public void release() {
        for (Target target : targets) {
            Glide.clear(target);
        }
        targets.clear();
        for (GifDrawable drawable : gifDrawables) {
            drawable.setCallback(null);
            drawable.recycle();
        }
        gifDrawables.clear();
    }

    public GlideImageGeter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        targets = new HashSet<>();
        gifDrawables = new HashSet<>();
        // Stores this getter on the TextView under the tv_content_msg_img tag, so it stays
        // reachable from the view.
        this.textView.setTag(R.id.tv_content_msg_img, this);
    }

    /**
     * 网络获取drawable
     */
    @Override
    public Drawable getDrawable(String imageUrl) {
        // Returned at once while still empty; the text is laid out with its current bounds until a
        // target fills it.
        UrlDrawable drawable = new UrlDrawable();
        GenericRequestBuilder requestBuilder;
        SimpleTarget target;
        if (isGifUrl(imageUrl)) {
            requestBuilder = Glide.with(context).load(imageUrl).asGif();
            target = new GifTarget(drawable);
        } else {
            requestBuilder = Glide.with(context).load(imageUrl).asBitmap();
            target = new BitmapTarget(drawable);
        }
        // The target is recorded before the load starts, so release can also cancel requests that
        // are still pending.
        targets.add(target);
        requestBuilder.into(target);
        return drawable;
    }

    /**
     * 是否是Gif文件
     */
    private static boolean isGifUrl(String url) {
        // Compares the text after the last dot with "GIF", ignoring case, so "a.GIF" matches while
        // "a.gif?x=1" does not; no dot, or a dot at index 0, means not a GIF.
        int last = url.lastIndexOf('.');
        if (last > 0) {
            String png = "gif".toUpperCase();
            String ext = url.substring(last + 1).toUpperCase();
            if (png.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private final UrlDrawable drawable;

        private GifTarget(UrlDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
            // Rect takes edge coordinates, not sizes. Example: screen 1080, GIF 200x100 gives
            // w=1050 and h=100*1030/200=515, so Rect(20,20,1050,535) draws 1030x515.
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            int w = screenWidth - 30;
            int h = resource.getIntrinsicHeight() * (screenWidth - 50) / resource.getIntrinsicWidth();
            Rect rect = new Rect(20, 20, w, 20 + h);
            resource.setBounds(rect);
            drawable.setBounds(rect);
            drawable.setDrawable(resource);
            gifDrawables.add(resource);
            // With the TextView as callback, each new GIF frame invalidates the view so the
            // animation is redrawn.
            resource.setCallback(textView);
            resource.start();
            // -1 is Glide's value for looping forever.
            resource.setLoopCount(-1);
            // Setting the same text again forces a new layout so the line grows to the drawable's
            // new bounds; invalidate alone would only redraw.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final UrlDrawable drawable;

        private BitmapTarget(UrlDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
            // The sizes are widened to Double so the ratio is not cut by integer division; a
            // 300x150 bitmap gives 2.0.
            Double bitmapWidth = Double.parseDouble( String.valueOf(resource.getWidth()));
            Double bitmapHeight = Double.parseDouble( String.valueOf(resource.getHeight()));
            double aspectRatio = bitmapWidth / bitmapHeight;
            setScaledBounds(bitmapDrawable, aspectRatio);

            textView.setText(textView.getText());
            textView.invalidate();
        }

        private void setScaledBounds(Drawable resource, double aspectRatio) {

            // Height is fixed at 15 dp and width follows the ratio: at 3x density, 15 dp is 45 px,
            // so a ratio of 2.0 gives 90x45.
            int height = ScreenUtils.dp2px(context,15);
            int width = (int) (height * aspectRatio);
            resource.setBounds(0, 0, width, height);
            drawable.setBounds(0, 0, width, height);
            drawable.setDrawable(resource);
        }
    }
}
