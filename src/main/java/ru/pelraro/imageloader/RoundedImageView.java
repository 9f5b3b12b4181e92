/*
 * ImageView that shows its images as rounded drawables. Bitmaps, bitmap resources and
 * BitmapDrawables are wrapped in a RoundDrawable built with the current crop radius and margin.
 * Incoming RoundDrawable and TransitionRoundDrawable instances get those values applied. Image
 * matrices and per-layer transformations go into the drawables' shaders. A frame change re-applies
 * the radius, since the default radius follows the view width.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RoundedImageView extends FramedImageView
{
    private float cropRadius = 0;
    private int cropMargin = 0;

    public RoundedImageView(Context context)
    {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray a = null;
        try
        {
            a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FramedImageView, 0, 0);
            // A missing cropRadius attribute leaves the -1 sentinel, which getCropRadius turns
            // into the view width; a missing cropMargin gives 2 px.
            cropRadius = a.getDimension(R.styleable.FramedImageView_cropRadius, -1f);
            cropMargin = a.getDimensionPixelOffset(R.styleable.FramedImageView_cropMargin, 2);
        }
        finally
        {
            if (a != null)
                a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // When isMatrixScaleType reports true, bounds are reset to the whole view before each
        // draw. The rounded rect then spans the view minus the margin, and only the image matrix
        // places the bitmap.
        if((getDrawable() instanceof RoundDrawable || getDrawable() instanceof TransitionRoundDrawable) && isMatrixScaleType())
            getDrawable().setBounds(0, 0, getWidth(), getHeight());
        super.draw(canvas);
    }

    public float getCropRadius()
    {
        // Example: with the sentinel, a view 120 px wide gives radius 120. Before layout the width
        // is 0, so the radius stays 0 until setFrame applies it again.
        return cropRadius == -1f ? getWidth() : cropRadius;
    }

    @Override
    public Matrix getImageMatrix()
    {
        // Returns the drawable's own matrix object; edits to it reach the shader only if passed
        // back through setImageMatrix.
        if (getDrawable() instanceof RoundDrawable)
            return ((RoundDrawable) getDrawable()).getMatrix();
        else
            return super.getImageMatrix();
    }

    @Override
    protected void computeTransformation(Drawable drawable, int vw, int vh)
    {
        if (drawable instanceof TransitionRoundDrawable)
        {
            TransitionRoundDrawable drawable1 = (TransitionRoundDrawable) drawable;
            // Each layer gets its own pass, and getTransformationMatrix is read right after each
            // pass, so the two layers can end up with different matrices.
            super.computeTransformation(drawable1.getFirst(), vw, vh);
            drawable1.getFirst().setMatrix(getTransformationMatrix());

            super.computeTransformation(drawable1.getSecond(), vw, vh);
            drawable1.getSecond().setMatrix(getTransformationMatrix());
        }
        else
        {
            super.computeTransformation(drawable, vw, vh);
        }
    }

    protected void onBitmapApplied(Bitmap bitmap)
    {
    }

    protected void onTransitionApplied(TransitionRoundDrawable transitionRoundDrawable)
    {
    }

    public void setCropMargin(int cropMargin)
    {
        // The new margin is used only for images set afterwards; neither this method nor setFrame
        // passes it to the current drawable.
        this.cropMargin = cropMargin;
        requestLayout();
    }

    public void setCropRadius(int radius)
    {
        // Passing -1 restores the width-based radius. The current drawable gets the value only
        // when setFrame sees a changed frame or a new image is set.
        cropRadius = radius;
        requestLayout();
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom)
    {
        boolean changed = super.setFrame(left, top, right, bottom);
        // Only a real frame change re-applies the radius, which keeps the width-based default in
        // step with the new width.
        if (changed)
        {
            Drawable d = getDrawable();
            if (d instanceof RoundDrawable)
                ((RoundDrawable) d).setCornerRadius(getCropRadius());
            else if (d instanceof TransitionRoundDrawable)
                ((TransitionRoundDrawable) d).setCornerRadiusAll(getCropRadius());
        }
        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // A null bitmap is ignored and the current image kept; a bitmap equal to the drawing cache
        // is skipped too.
        if (bitmap != null && (getDrawingCache() == null || !getDrawingCache().equals(bitmap)))
        {
            RoundDrawable drawable = new RoundDrawable(bitmap, getCropRadius(), cropMargin);
            setRoundDrawable(drawable);
            onBitmapApplied(drawable.getBitmap());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // Setting the drawable already shown does nothing, so radius and margin are not re-applied
        // then.
        if (getDrawable() == null || !getDrawable().equals(drawable))
        {
            if (drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null)
                {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // Here the hook runs before the new drawable is installed, unlike in
                    // setImageBitmap and setImageResource.
                    onBitmapApplied(bitmap);
                    setRoundDrawable(new RoundDrawable(bitmap, getCropRadius(), cropMargin));
                }
                else
                {
                    super.setImageDrawable(drawable);
                }
            }
            else if (drawable instanceof TransitionRoundDrawable)
            {
                TransitionRoundDrawable transitionRoundDrawable = (TransitionRoundDrawable) drawable;
                onTransitionApplied(transitionRoundDrawable);
                transitionRoundDrawable.setCornerRadiusAll(getCropRadius());
                transitionRoundDrawable.setMarginAll(cropMargin);
                super.setImageDrawable(drawable);
            }
            else if (drawable instanceof RoundDrawable)
            {
                RoundDrawable roundDrawable = (RoundDrawable) drawable;
                roundDrawable.setCornerRadius(getCropRadius());
                roundDrawable.setMargin(cropMargin);
                super.setImageDrawable(drawable);
            }
            else
            {
                super.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix)
    {
        Drawable d = getDrawable();
        // Round drawables take the matrix into their shaders, and ImageView's own matrix is left
        // unchanged.
        if (d instanceof RoundDrawable)
            ((RoundDrawable) d).setMatrix(matrix);
        else if (d instanceof TransitionRoundDrawable)
            ((TransitionRoundDrawable) d).setMatrixAll(matrix);
        else
            super.setImageMatrix(matrix);
    }

    @Override
    public void setImageResource(int resId)
    {
        if (getDrawable() == null || !getDrawable().equals(getResources().getDrawable(resId)))
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null)
            {
                RoundDrawable drawable = new RoundDrawable(bitmap, getCropRadius(), cropMargin);
                setRoundDrawable(drawable);
                onBitmapApplied(drawable.getBitmap());
            }
            else
            {
                // decodeResource returns null for resources it cannot decode as a bitmap, such as
                // XML drawables; those fall back to ImageView's own handling.
                super.setImageResource(resId);
            }
        }
    }

    void setRoundDrawable(RoundDrawable drawable)
    {
        // Copies the current image matrix into the new drawable before installing it, so a
        // replaced RoundDrawable hands on its transform. Calling super skips this class's
        // conversion and equality check.
        drawable.setMatrix(getImageMatrix());
        super.setImageDrawable(drawable);
    }
}
