/*
 * Supplies images for HTML shown in a TextView: each image source gets an empty UrlDrawable back
 * at once while Glide loads the picture into it. When the load finishes, a BitmapTarget or
 * GifTarget sizes the image, gives it and the UrlDrawable the same bounds, and sets the TextView's
 * text again so it lays out anew. Sources ending in .gif, in any case, are played in place as
 * animations.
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

import java.util.HashSet;

public class NetWorkGlideImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    /**
     * Entries in this set and in gifDrawables are only added, never removed, so every target and
     * every ready GIF stays referenced for as long as this getter lives.
     */
    private HashSet<Target> targets;
    private HashSet<GifDrawable> gifDrawables;


    public NetWorkGlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        targets = new HashSet();
        gifDrawables = new HashSet();
    }


    @Override
    public Drawable getDrawable(String url) {
        // This is returned before loading ends, so the text first lays out with the UrlDrawable's
        // initial bounds, and a target resizes it later.
        UrlDrawable urlDrawable = new UrlDrawable();
        GenericRequestBuilder builder;
        SimpleTarget target;
        if (isGifUrl(url)) {
            builder = Glide.with(context).load(url).asGif();
            target = new GifTarget(urlDrawable);
        } else {
            builder = Glide.with(context).load(url).asBitmap();
            target = new BitmapTarget(urlDrawable, url);
        }

        targets.add(target);
        builder.into(target);

        return urlDrawable;
    }

    private static boolean isGifUrl(String url) {
        // Compares the text after the last dot with GIF, ignoring case: "a.GIF" is true, but
        // "a.gif?x=1" leaves "GIF?X=1" and is false.
        int lastDot = url.lastIndexOf('.');
        if (lastDot > 0) {
            String ext = "gif".toUpperCase();
            String begin = url.substring(lastDot + 1).toUpperCase();
            return ext.equals(begin);
        }

        return false;
    }


    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final UrlDrawable drawable;

        private String url;

        private BitmapTarget(UrlDrawable drawable, String url) {
            this.drawable = drawable;
            this.url = url;
        }


        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
            Double single_width = Double.parseDouble(String.valueOf(resource.getWidth()));
            Double single_height = Double.parseDouble(String.valueOf(resource.getHeight()));
            double scale = single_width / single_height;
            applyScaledDrawable(bitmapDrawable, scale);

            // Setting the same text again makes the TextView measure its image spans anew, which
            // picks up the new bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }

        private void applyScaledDrawable(Drawable drawable, double scale) {
            // Every bitmap is drawn 33 dp tall, with its width following its ratio: at density
            // 3.0, a 200 by 100 bitmap becomes 99 px tall and 198 px wide.
            int imageHeight = ScreenUtils.dp2px(context, 33);
            int imageWidth = (int) (imageHeight * scale);
            //设置绑定位置和 渲染的图片
            drawable.setBounds(0, 0, imageWidth, imageHeight);

            //图片设置渲染
            this.drawable.setBounds(0, 0, imageWidth, imageHeight);
            this.drawable.setDrawable(drawable);
        }

    }


    private class GifTarget extends SimpleTarget<GifDrawable> {

        private final UrlDrawable drawable;

        private GifTarget(UrlDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            int imageWidth = screenWidth - 50;
            // Multiplies before dividing so the ratio survives integer math: a 400 by 200 GIF on a
            // 1080 px screen gives 1030 * 200 / 400 = 515.
            int imageHeight = imageWidth * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
            // The rect is 1030 wide, the same as imageWidth, and its top is 20, so it draws
            // imageHeight tall. With 1080 and 515 that is Rect(20, 20, 1050, 535).
            Rect rect = new Rect(20, 20, screenWidth - 30, 20 + imageHeight);
            resource.setBounds(rect);

            drawable.setBounds(rect);
            drawable.setDrawable(resource);

            gifDrawables.add(resource);

            // The TextView becomes the GIF's drawable callback, so each new frame invalidates it
            // and gets drawn without further calls from here.
            resource.setCallback(textView);
            resource.start();
            resource.setLoopCount(-1);
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

}
