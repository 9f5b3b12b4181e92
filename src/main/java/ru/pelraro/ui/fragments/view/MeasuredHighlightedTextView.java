/*
 * Highlighted text view that measures once and then reuses the cached measured and laid-out size
 * on later passes, ignoring new specs. The cache holds until resetMeasurement clears it, which
 * setSingleLine does whenever the single-line flag actually changes.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.HighlightedTextView;

public class MeasuredHighlightedTextView extends HighlightedTextView {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private boolean singleLine = false;

    public MeasuredHighlightedTextView(Context context) {
        super(context);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredHighlightedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasCachedSize() {
        // All four sizes must be positive; getWidth and getHeight stay 0 until the first layout,
        // so a measure before any layout stores zeros and the next pass measures again.
        return measuredHeight > 0 && measuredWidth > 0 && layoutHeight > 0 && layoutWidth > 0;
    }

    protected void resetMeasurement() {
        layoutHeight = 0;
        layoutWidth = 0;
        measuredHeight = 0;
        measuredWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasCachedSize()) {
            setMeasuredDimension(measuredWidth, measuredHeight);
            // Requests exactly the last laid-out width and height on the TextView.
            setWidth(layoutWidth);
            setHeight(layoutHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // The flag starts false, so setSingleLine(false) before any true call changes nothing, not
        // even the TextView; a real change clears the cache before super applies it.
        if (singleLine != this.singleLine) {
            this.singleLine = singleLine;
            resetMeasurement();
            super.setSingleLine(singleLine);
        }
    }
}
