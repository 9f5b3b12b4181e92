/*
 * Draws a bitmap clipped to a rounded rectangle by filling that rectangle with a Paint whose
 * shader is the bitmap. The rectangle is the drawable's bounds inset by the margin and is
 * recomputed in onBoundsChange. The matrix given to setMatrix decides how the bitmap maps into
 * that rectangle. The constant state rebuilds a drawable from the same bitmap, corner radius and
 * margin, but not from the matrix.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable
{
    private static final boolean USE_VIGNETTE = false;
    private final RectF mRect = new RectF();
    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final Matrix mMatrix = new Matrix();
    private final BitmapShader mBitmapShader;
    private final int mWidth;
    private final int mHeight;
    private float mCornerRadius;
    private final RoundDrawableConstantState mConstantState;
    private int mMargin;

    public RoundDrawable(Bitmap bitmap, float cornerRadius, int margin)
    {
        mCornerRadius = cornerRadius;
        // CLAMP on both axes stretches the edge pixels wherever the rect reaches past the mapped
        // bitmap, instead of tiling it.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmap = bitmap;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setShader(mBitmapShader);

        mMargin = margin;
        // Intrinsic size is the raw bitmap size; the margin does not enter it.
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mConstantState = new RoundDrawableConstantState();
    }

    public RoundDrawable(BitmapDrawable bitmapDrawable, float cornerRadius, int margin)
    {
        this(bitmapDrawable.getBitmap(), cornerRadius, margin);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Both radii get the same value, so the corners are circular arcs. Nothing shows until
        // onBoundsChange has set mRect, which starts empty.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    @Override
    public ConstantState getConstantState()
    {
        return mConstantState;
    }

    public float getCornerRadius()
    {
        return mCornerRadius;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return mWidth;
    }

    public int getMargin()
    {
        return mMargin;
    }

    public Matrix getMatrix()
    {
        // Returns the internal copy; changing it does not reach the shader unless it is passed
        // back through setMatrix.
        return mMatrix;
    }

    @Override
    public int getOpacity()
    {
        // Translucent because the rounded corners, and any alpha from setAlpha, leave see-through
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public RectF getRect()
    {
        return mRect;
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,100,100 with margin 2 give a rect of 2,2,98,98.
        mRect.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom - mMargin);
    }

    @Override
    public void setAlpha(int alpha)
    {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        mPaint.setColorFilter(cf);
    }

    public void setCornerRadius(float radius)
    {
        this.mCornerRadius = radius;
        invalidateSelf();
    }

    public void setMargin(int margin)
    {
        // The new margin only reaches mRect at the next bounds change; this method neither
        // recomputes the rect nor invalidates.
        this.mMargin = margin;
    }

    public void setMatrix(Matrix matrix)
    {
        // Keeps a copy for getMatrix and sets the same matrix as the shader's local matrix, which
        // positions the bitmap inside the rounded rect.
        mMatrix.set(matrix);
        mBitmapShader.setLocalMatrix(matrix);
    }

    static Bitmap peekBitmap(RoundDrawable drawable)
    {
        return drawable.mBitmap;
    }

    static int peekMargin(RoundDrawable drawable)
    {
        return drawable.mMargin;
    }

    private class RoundDrawableConstantState extends Drawable.ConstantState
    {
        @Override
        public int getChangingConfigurations()
        {
            return 0;
        }

        @Override
        public Drawable newDrawable()
        {
            return new RoundDrawable(peekBitmap(RoundDrawable.this), getCornerRadius(), peekMargin(RoundDrawable.this));
        }
    }
}
