/*
 * An image view that turns bitmap and vector drawables into RoundedBitmapDrawables with a corner
 * radius read from attributes, and passes other drawables through unchanged.
 */
package ru.pelraro.ui.fragments.view;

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

    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // radius is read only after super's constructor, so any drawable wrapped during that
        // constructor got radius 0; the current drawable gets the real radius below.
        readAttributes(attrs);
        Drawable current = getDrawable();
        if (current instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) current).setCornerRadius(radius);
        }
    }

    private void readAttributes(AttributeSet attr) {
        TypedArray ta = null;

        try {
            ta = getContext().getTheme().obtainStyledAttributes(attr, R.styleable.AppCompatRoundedImageView, 0, 0);
            // A dimension in pixels, 0 when the attribute is absent.
            radius = ta.getDimension(0, 0f);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    private RoundedBitmapDrawable toRoundedDrawable(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(radius);
        return roundedBitmapDrawable;
    }

    private Bitmap toBitmap(VectorDrawable drawable){
        // Rasterizes at the vector's intrinsic size and keeps alpha; createBitmap rejects a
        // non-positive width or height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A BitmapDrawable without a bitmap falls through to super unwrapped.
        if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if(bitmap != null) {
                super.setImageDrawable(toRoundedDrawable(bitmap));
                return;
            }
        } else if (drawable instanceof VectorDrawable) {
            // The vector becomes a fixed-size bitmap before rounding.
            drawable = toRoundedDrawable(toBitmap((VectorDrawable) drawable));
            super.setImageDrawable(drawable);
            return;
        }
        super.setImageDrawable(drawable);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Only stores the value; the current drawable keeps its old radius until the next
     * setImageDrawable.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
