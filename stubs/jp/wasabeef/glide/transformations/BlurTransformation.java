package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Replacement for glide-transformations for Glide 3 (not served): blurs an image by scaling it
 * down by the radius and back up.
 */
public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool pool;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        pool = Glide.get(context).getBitmapPool();
        this.radius = Math.max(1, radius);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // No blur filter runs here, unlike the library: radius is only a shrink factor, so 4 turns
        // 400x300 into 100x75 and back.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / radius),
                Math.max(1, source.getHeight() / radius), true);
        return BitmapResource.obtain(Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true), pool);
    }

    @Override
    public String getId() {
        return "BlurTransformation(" + radius + ")";
    }
}
