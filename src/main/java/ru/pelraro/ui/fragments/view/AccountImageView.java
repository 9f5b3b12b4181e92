/*
 * A rounded image view that keeps weak references to whatever image was last applied, either a
 * plain bitmap or a transition drawable, and tints itself from a color state list read from its
 * attributes. Applying one kind clears the reference to the other, and setCurrent adds a
 * highlighted drawable state that changes the tint.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.imageloader.TransitionRoundDrawable;
import ru.pelraro.mailapp.R;

public class AccountImageView extends RoundedImageView {
    /**
     * After an apply, at most one of bitmapRef and drawableRef points at a live object.
     */
    private WeakReference<Bitmap> bitmapRef;
    private WeakReference<TransitionRoundDrawable> drawableRef;
    private ColorStateList textColors;

    private boolean current = false;

    public AccountImageView(Context context) {
        this(context, null);
    }

    public AccountImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AccountImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.my.mail.R.styleable.AccountImageView);
        if (a != null) {
            // Index 0 is the first attribute of the AccountImageView styleable; without it
            // textColors stays null and no tint is ever applied.
            textColors = a.getColorStateList(0);
            a.recycle();
        }
    }

    /**
     * Prefers the last applied bitmap, then the second layer of the last transition; returns null
     * once both references are cleared or collected.
     */
    @Nullable
    public Bitmap getBitmap() {
        if (bitmapRef != null) {
            Bitmap left = bitmapRef.get();
            if (left != null) {
                return left;
            }
        }
        if (drawableRef != null) {
            TransitionRoundDrawable drawable = drawableRef.get();
            if (drawable != null) {
                Bitmap second = drawable.getSecond().getBitmap();
                if (second != null) {
                    return second;
                }
            }
        }
        return null;
    }

    @Override
    protected void onBitmapApplied(Bitmap bitmap) {
        super.onBitmapApplied(bitmap);
        if (bitmapRef != null) {
            bitmapRef.clear();
        }
        bitmapRef = new WeakReference<>(bitmap);
        if (drawableRef != null) {
            drawableRef.clear();
        }
    }

    @Override
    protected void onTransitionApplied(TransitionRoundDrawable resultDrawable) {
        super.onTransitionApplied(resultDrawable);
        if (drawableRef != null) {
            drawableRef.clear();
        }
        drawableRef = new WeakReference<>(resultDrawable);
        if (bitmapRef != null) {
            bitmapRef.clear();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the highlighted state merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (current) {
            View.mergeDrawableStates(drawableState, new int[]{com.my.mail.R.attr.hightlighted});
        }
        return drawableState;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (textColors == null) {
            return;
        }
        // A state with no matching color falls back to transparent, which under SRC_ATOP leaves
        // the image untinted.
        int color = textColors.getColorForState(getDrawableState(),
                ContextCompat.getColor(getContext(), android.R.color.transparent));
        setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public void setCurrent(boolean current) {
        // Refreshes only on an actual change.
        if (this.current != current) {
            this.current = current;
            refreshDrawableState();
        }
    }
}
