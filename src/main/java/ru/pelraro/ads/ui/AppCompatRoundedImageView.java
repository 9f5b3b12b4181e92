/*
 * An image view that shows any bitmap or vector drawable it is given with rounded corners. The
 * corner radius comes from a styled attribute read in the three-argument constructor.
 * setImageDrawable wraps bitmap-backed and vector drawables in a RoundedBitmapDrawable using that
 * radius, and passes any other drawable through unchanged. The radius is read each time a drawable
 * is wrapped, so changing it affects only drawables set afterwards.
 */
package ru.pelraro.ads.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.imageloader.R;

public class AppCompatRoundedImageView extends FramedImageView {

    private float radius;

    /**
     * This constructor never calls readAttributes, so radius stays 0 until setRadius is called.
     */
    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatRoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        // The superclass constructor may already have set a drawable from layout attributes, which
        // goes through setImageDrawable while radius is still 0. The radius just read is therefore
        // applied to that drawable here.
        Drawable current = getDrawable();
        if (current instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) current).setCornerRadius(radius);
        }
    }

    /**
     * A missing attribute gives a radius of 0. The finally block recycles the TypedArray even when
     * reading throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray theme = null;
        try {
            theme = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AppCompatRoundedImageView, 0, 0);
            this.radius = theme.getDimension(R.styleable.AppCompatRoundedImageView_radius, 0f);
        } finally {
            if (theme != null) {
                theme.recycle();
            }
        }
    }

    private RoundedBitmapDrawable createRoundedDrawable(Bitmap bitmap) {
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        bitmapDrawable.setCornerRadius(radius);
        return bitmapDrawable;
    }

    /**
     * Draws the vector at its intrinsic pixel size onto an ARGB_8888 bitmap, because
     * RoundedBitmapDrawable can only wrap a bitmap.
     */
    private Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A BitmapDrawable whose bitmap is null is not wrapped; it falls through to the plain
        // superclass call at the end.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                super.setImageDrawable(createRoundedDrawable(bitmap));
                return;
            }
        } else if (drawable instanceof VectorDrawable) {
            Bitmap bitmap = vectorToBitmap((VectorDrawable) drawable);
            super.setImageDrawable(createRoundedDrawable(bitmap));
            return;
        }

        super.setImageDrawable(drawable);
    }

    /**
     * Only stores the value and does not re-round the drawable already shown; call
     * setImageDrawable again to apply it.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
