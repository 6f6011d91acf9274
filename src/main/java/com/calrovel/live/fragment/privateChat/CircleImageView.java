/*
 * ImageView that draws its image cropped to a circle centered in the view, with a diameter equal
 * to the shorter view side. Each image setter lets the base class take the image, keeps a Bitmap
 * form of it and rebuilds the BitmapShader and Paint. onDraw then fits the shader to the current
 * view size and paints one circle, and draws nothing when no bitmap could be made.
 */
package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private BitmapShader shader;
    private Paint paint;
    private Bitmap bitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base onDraw is not called, so only the circle is painted and an image with no bitmap
        // leaves the view blank.
        if (bitmap == null || shader == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            return;
        }

        updateShaderMatrix();

        paint.setShader(this.shader);
        // Radius is half the shorter side, e.g. a 120x80 view gets a circle of radius 40 centered
        // at (60, 40).
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth() / 2.0F, getHeight() / 2.0F), this.paint);

    }


    private void initShader() {
        // With a null bitmap the previous shader and paint stay, but onDraw returns early on the
        // null bitmap, so they are not used.
        if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        initShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = toBitmap(drawable);
        initShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.bitmap = toBitmap(getDrawable());
        initShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, so nothing is drawn.
        this.bitmap = uri != null ? toBitmap(getDrawable()) : null;
        initShader();
    }

    /**
     * Returns null for a null drawable or when rasterising fails.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap target = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                target = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap created;
                    // 如果是ColorDrawable，制作一个非常小的图像，然后放大，避免因为新建大图，内容全是一个颜色，而造成的内存消耗过大。
                    if (drawable instanceof ColorDrawable) {
                        created = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    } else {
                        // A drawable with no intrinsic size reports -1, which makes createBitmap
                        // throw; the catch below then leaves target null.
                        created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas c = new Canvas(created);
                    drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
                    drawable.draw(c);
                    target = created;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return target;
    }

    private void updateShaderMatrix() {
        if (this.bitmap != null) {
            int smallSide = Math.min(getWidth(), getHeight());
            if (smallSide != 0) {
                Matrix matrix = new Matrix();
                // Scale comes from the bitmap's shorter side. For example, a 100 px side and a
                // 200x300 bitmap give 0.5, so the image becomes 100x150, centered in the view,
                // and the circle covers its middle 100x100.
                float scale = smallSide / (float) Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2.0F, (getHeight() - this.bitmap.getHeight() * scale) / 2.0F);
                // The matrix is rebuilt on every draw, so the fit follows size changes with no
                // layout hook.
                this.shader.setLocalMatrix(matrix);
            }
        }
    }
}
