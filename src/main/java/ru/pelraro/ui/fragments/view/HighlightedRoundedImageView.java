/*
 * Rounded, checkable image view that adds a custom "hightlighted" drawable state, letting
 * state-list drawables style a highlighted avatar. setHighlighted stores the flag and refreshes
 * drawable state, which triggers onCreateDrawableState to merge the extra state in.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

public class HighlightedRoundedImageView extends CheckedRoundedImageView {

    /**
     * The attribute name is used exactly as declared in the app resources.
     */
    private static final int[] highlightedState = new int[]{R.attr.hightlighted};
    private boolean highlighted;

    public HighlightedRoundedImageView(Context context) {
        this(context, null);
    }

    public HighlightedRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightedRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking the parent for one extra slot leaves room for the merged highlighted state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            View.mergeDrawableStates(drawableState, highlightedState);
        }
        return drawableState;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Without this refresh the new flag would not reach the drawables until some other state
        // change.
        refreshDrawableState();
    }
}
