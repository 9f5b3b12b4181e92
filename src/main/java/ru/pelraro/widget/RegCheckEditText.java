package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.uikit.view.FontEditText;

/**
 * Password field of a registration form; its text is validated by its value checker.
 */
public class RegCheckEditText extends FontEditText implements Checkable<String> {
    private ValueChecker<String> valueChecker;

    public RegCheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValueChecker(ValueChecker<String> checker) {
        valueChecker = checker;
    }

    /** Checks the typed text; without a checker, any non-empty text passes. */
    @Override
    public boolean checkValue() {
        String value = String.valueOf(getText());
        if (valueChecker == null) {
            return !value.isEmpty();
        }
        return valueChecker.check(value);
    }
}
