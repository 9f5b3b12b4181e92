/*
 * Drawable that paints a bitmap with rounded corners through a BitmapShader. setBitmap swaps the
 * shader. Each draw asks the subclass's applyGravity to place the bitmap in the bounds with FILL,
 * maps the bitmap onto that rectangle with the shader matrix, then draws a rounded rectangle. With
 * no bitmap set, nothing is drawn.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.Nullable;

/**
 * Draws a bitmap, given once it has loaded, with rounded corners, placed in the bounds by the subclass's gravity
 * rules (FILL: stretched over the whole bounds).
 */
public abstract class RoundedBitmapDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF dstRectF = new RectF();
    /**
     * Package-visible: the placed rectangle that updateDstRect fills and subclasses can read;
     * dstRectF is its float copy for drawing.
     */
    final Rect dstRect = new Rect();
    @Nullable
    private Bitmap bitmap;
    private float cornerRadius;

    /**
     * The subclass writes where a width x height image goes inside container into outRect.
     */
    abstract void applyGravity(int gravity, int width, int height, Rect container, Rect outRect);

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap removes the shader. CLAMP only matters at the edges, since the matrix maps
        // the bitmap exactly onto dstRect.
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    /**
     * Places the bitmap (or, with none yet, the whole bounds) into dstRect.
     */
    void updateDstRect() {
        if (bitmap == null) {
            dstRect.set(getBounds());
        } else {
            applyGravity(Gravity.FILL, bitmap.getWidth(), bitmap.getHeight(), getBounds(), dstRect);
        }
        dstRectF.set(dstRect);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw returns early without a bitmap, so updateDstRect's no-bitmap branch serves only its
        // other callers.
        if (bitmap == null) return;
        updateDstRect();
        // FILL scales each axis on its own. For example, a 100x50 bitmap into a 200x200 rectangle
        // is stretched 2x horizontally and 4x vertically.
        shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRectF, Matrix.ScaleToFit.FILL);
        // The shader is non-null here, because setBitmap set one for the non-null bitmap.
        paint.getShader().setLocalMatrix(shaderMatrix);
        // The same radius is used for x and y, in pixels.
        canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
