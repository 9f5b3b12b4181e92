/*
 * Keeps a highlighted flag and shows it only through the drawable state. setHighlighted stores the
 * flag and calls refreshDrawableState, and the framework then calls onCreateDrawableState again,
 * which merges the hightlighted state while the flag is set.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.pelraro.uikit.R;

/**
 * A layout with a highlighted state, reported as the "hightlighted" drawable state so its
 * background can follow it.
 */
public class HightLightedLayout extends LinearLayout {

    private boolean highlighted;

    public HightLightedLayout(Context context) {
        super(context);
    }

    public HightLightedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightLightedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the single state merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            mergeDrawableStates(drawableState, new int[]{R.attr.hightlighted});
        }
        return drawableState;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlight) {
        // The drawable state is refreshed only when the flag really changes.
        if (highlighted != highlight) {
            highlighted = highlight;
            refreshDrawableState();
        }
    }
}
