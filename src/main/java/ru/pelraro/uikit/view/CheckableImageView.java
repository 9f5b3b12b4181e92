/*
 * Keeps a checked flag and adds state_checked to the drawable state while it is set, so a
 * state-list image follows setChecked, toggle and, with auto toggle on, clicks. A change of the
 * flag calls refreshDrawableState, which runs onCreateDrawableState again to rebuild the state.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can be checked; the checked state is a drawable state, so a selector image
 * follows it.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private boolean autoToggleOnClick;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state fits when it is merged in.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again skips the drawable refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * When set, a click toggles the checked state before the click listener runs.
     */
    public void setAutoToggleOnClick(boolean autoToggleOnClick) {
        this.autoToggleOnClick = autoToggleOnClick;
    }

    public boolean isAutoToggleOnClick() {
        return autoToggleOnClick;
    }

    @Override
    public boolean performClick() {
        // Toggling first means the click listener that super.performClick calls already sees the
        // new state.
        if (autoToggleOnClick) {
            toggle();
        }
        return super.performClick();
    }
}
