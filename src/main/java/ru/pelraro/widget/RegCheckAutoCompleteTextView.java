package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;

/**
 * Email field of a registration form with domain suggestions; its text is validated by its value
 * checker.
 */
public class RegCheckAutoCompleteTextView extends AppCompatAutoCompleteTextView implements Checkable<String>, RegViewInterface {
    private ValueChecker<String> valueChecker;

    public RegCheckAutoCompleteTextView(Context context) {
        super(context);
    }

    public RegCheckAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegCheckAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /** The email field marks its error with the platform's error icon. */
    @Override
    public void setError(boolean hasError) {
        setError(hasError ? getHint() : null);
    }

    /** The field's title is its hint. */
    @Override
    public String getTitleText() {
        return String.valueOf(getHint());
    }
}
