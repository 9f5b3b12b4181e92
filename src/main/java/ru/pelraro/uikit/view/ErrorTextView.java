package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.pelraro.uikit.R;

/**
 * A text view with an error state: while set, the view reports the state_error drawable state, so
 * a state-list color or background can show the error.
 */
public class ErrorTextView extends AppCompatTextView {

    private static final int[] ERROR_STATE = {R.attr.state_error};

    private boolean error;

    public ErrorTextView(Context context) {
        super(context);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setError(boolean error) {
        if (this.error != error) {
            this.error = error;
            refreshDrawableState();
        }
    }

    public boolean isError() {
        return error;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (error) {
            mergeDrawableStates(state, ERROR_STATE);
        }
        return state;
    }
}
