package com.bridelio.android.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A mail header whose size can change while it is shown (fields being edited); it tells its
 * {@link OnSizeChangedListener} each new size, so the message container can re-place it.
 */
public class EditableHeaderLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public EditableHeaderLayout(Context context) {
        super(context);
    }

    public EditableHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(oldw, oldh, w, h);
        }
    }
}
