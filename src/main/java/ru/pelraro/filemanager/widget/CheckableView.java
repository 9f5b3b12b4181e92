/*
 * An image view that keeps a checked flag and shows it as the platform checked drawable state, so
 * a state-list drawable can change its look. setChecked and toggle both go through one change
 * check, and only a real change makes the view rebuild its drawable state.
 */
package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import ru.pelraro.util.log.Log;

public class CheckableView extends ImageView implements Checkable {

    private static final Log log = Log.getLog("CheckableView");

    private boolean checked;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that the checked state can be merged into this array
        // without overflowing it.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            View.mergeDrawableStates(drawableState, new int[]{android.R.attr.state_checked});
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean value) {
        // Equal values return early, which skips a needless drawable state refresh.
        if (this.checked != value) {
            this.checked = value;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
