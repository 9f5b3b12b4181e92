/*
 * FrameLayout that can cover its content with a plain view filled with fadeColor. The overlay is
 * created on first show and reused, and it is added last, so it draws above the other children.
 * Its size is fixed when it is added. The value -11 means it takes the layout's measured width or
 * height at that moment. After state restore, the size is set again on a posted runnable.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ru.pelraro.ui.R;

public class FadableLayout extends FrameLayout {
    public FadableLayout(Context context) {
        // Skips readAttributes, so fadeColor stays 0, which is a fully transparent color.
        super(context);
    }

    public FadableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public void showOverlay() {
        // Guards against adding the same view twice, which addView rejects while the view already
        // has a parent.
        if (isOverlayShown()) {
            return;
        }
        if (overlayView == null) {
            overlayView = createOverlayView();
        }
        // Measured size is read now; before the first measure pass, a -11 dimension comes out as
        // 0.
        addView(overlayView, getNeedLayoutParams());
    }

    public boolean isOverlayShown() {
        return overlayView != null && indexOfChild(overlayView) != -1;
    }

    public void hideOverlay() {
        if (overlayView == null) {
            return;
        }
        removeView(overlayView);

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // force re-layout view and set right overlay size
        post(new Runnable() {
            @Override
            public void run() {
                if (isOverlayShown()) {
                    overlayView.setLayoutParams(getNeedLayoutParams());
                }
            }
        });
    }

    public void setOverlayHeight(int overlayHeight) {
        // Takes effect on the next showOverlay or restore; -11 goes back to following the measured
        // height. Width has no setter, so it always follows the measured width.
        this.overlayHeight = overlayHeight;
    }

    private View createOverlayView() {
        View overlayView = new View(getContext());
        overlayView.setBackgroundColor(fadeColor);
        return overlayView;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FadableLayout, 0, 0);
            // Read as an int color; 0, meaning transparent, when the attribute is absent.
            fadeColor = typedArray.getInt(R.styleable.FadableLayout_fadeColor, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private LayoutParams getNeedLayoutParams() {
        int width = (overlayWidth == -11) ? getMeasuredWidth() : overlayWidth;
        int height = (overlayHeight == -11) ? getMeasuredHeight() : overlayHeight;
        return new LayoutParams(width, height);
    }

    private int fadeColor;
    private View overlayView;
    private int overlayWidth = -11;
    private int overlayHeight = -11;
}
