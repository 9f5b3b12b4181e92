/*
 * Draws an externally supplied drawable over its own content and redraws whenever that drawable
 * invalidates itself. Size changes go to one optional listener, and the view never sets the
 * drawable's bounds itself.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AnimatingView extends View {

    private Drawable drawable;
    private OnSizeChangeListener sizeListener;

    public AnimatingView(Context context) {
        this(context, null);
    }

    public AnimatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps drawing enabled so draw always reaches the drawable.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Any drawable's invalidation redraws the whole view.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Registering as callback routes the drawable's invalidateSelf to invalidateDrawable; a
        // null drawable fails here.
        drawable.setCallback(this);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }
}
