/*
 * Caches the size from a full TextView measure and replays it on later measure passes, skipping
 * the full measure while the minimum and maximum line counts are equal. The line-count setters and
 * setSingleLine zero the cache when their value changes, so the next pass measures afresh.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This TextView minimize number of measures and layouts
 */
public class SingleMeasureTextView extends TextView {

    private int width = 0;
    private int height = 0;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private boolean singleLine = false;

    public SingleMeasureTextView(Context context) {
        super(context);
    }

    public SingleMeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleMeasureTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean hasCachedSize() {
        // Needs all four values positive. getWidth() is still 0 before the first layout, so the
        // first full measure leaves the cache empty, and a measure that runs after a layout is
        // what fills it.
        return this.measuredHeight > 0
                && this.measuredWidth > 0
                && this.height > 0
                && this.width > 0;
    }

    private void clearCachedSize() {
        height = 0;
        width = 0;
        measuredHeight = 0;
        measuredWidth = 0;
    }

    private boolean isMinMaxLinesDifferent() {
        return getMinLines() != getMaxLines();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With min and max lines unequal the cache is never used; every pass runs the full measure
        // and overwrites the stored values.
        if (hasCachedSize() && !isMinMaxLinesDifferent()) {
            setMeasuredDimension(measuredWidth, measuredHeight);
            setWidth(width);
            setHeight(height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getWidth();
            height = getHeight();
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }
    }

    @Override
    public void setLines(int lines) {
        // Clears unless both limits already equal lines; for example with min 1 and max 3,
        // setLines(3) still clears because the minimum differs.
        if (lines != getMinLines() || lines != getMaxLines()) {
            clearCachedSize();
        }
        super.setLines(lines);
    }

    @Override
    public void setMaxLines(int maxLines) {
        if (maxLines != getMaxLines()) {
            clearCachedSize();
        }
        super.setMaxLines(maxLines);
    }

    @Override
    public void setMinLines(int minLines) {
        if (minLines != getMinLines()) {
            clearCachedSize();
        }
        super.setMinLines(minLines);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        if (singleLine != this.singleLine) {
            this.singleLine = singleLine;
            clearCachedSize();
            super.setSingleLine(singleLine);
        }
    }

}
