/*
 * Phone editor that reports its hint as its title and can add the state_error drawable state, so
 * state-list backgrounds can show an error look.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.ui.R;
import ru.pelraro.widget.PhoneEditor;
import ru.pelraro.widget.RegViewInterface;

/**
 * Phone editor with an additional error drawable state.
 */
public class RegPhoneEditor extends PhoneEditor implements RegViewInterface {
    private static final int[] errorStateSet = { R.attr.state_error };

    private boolean hasError = false;

    public RegPhoneEditor(Context context) {
        this(context, null);
    }

    public RegPhoneEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public RegPhoneEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getTitleText() {
        // Needs a hint set; with none, getHint() returns null and toString throws.
        return getHint().toString();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so merging the single error state fits in the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (hasError) {
            mergeDrawableStates(drawableState, errorStateSet);
        }
        return drawableState;
    }

    @Override
    public void setError(boolean hasError) {
        this.hasError = hasError;
        // Rebuilds the drawable state, calling onCreateDrawableState again, so the error look
        // shows at once.
        refreshDrawableState();
    }
}
