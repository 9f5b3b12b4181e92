/*
 * Text view whose highlighted state follows its pressed or selected state.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.HighlightedTextView;

public class HighlightedOnPressTextView extends HighlightedTextView {
    public HighlightedOnPressTextView(Context context) {
        super(context);
    }

    public HighlightedOnPressTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HighlightedOnPressTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable-state change, so highlighting turns on when either flag is set and
        // off when both are cleared.
        setHighlighted(isPressed() || isSelected());
    }
}
