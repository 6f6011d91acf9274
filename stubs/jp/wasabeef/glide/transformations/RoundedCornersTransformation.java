package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Replacement for glide-transformations for Glide 3 (not served): rounds an image's corners (all,
 * or the top two), inset by a margin.
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {
    /**
     * The library's CornerType has many more values, such as single corners, BOTTOM, LEFT, RIGHT
     * and diagonals, but only ALL and TOP exist here.
     */
    public enum CornerType {
        ALL, TOP
    }

    private final BitmapPool pool;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        pool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The result is always newly created, whereas the library takes it from the bitmap pool
        // when it can.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = source.getWidth() - margin;
        float bottom = source.getHeight() - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        }
        return BitmapResource.obtain(result, pool);
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(" + radius + "," + margin + "," + cornerType + ")";
    }
}
