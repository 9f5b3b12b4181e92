package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;

/**
 * Radio group of a registration form whose checked button id is validated by its value checker.
 */
public class RegCheckRadioGroup extends RadioGroup implements Checkable<Integer> {
    private ValueChecker<Integer> valueChecker;

    public RegCheckRadioGroup(Context context) {
        super(context);
    }

    public RegCheckRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValueChecker(ValueChecker<Integer> checker) {
        valueChecker = checker;
    }

    /** Checks the checked button id; without a checker, any checked button passes. */
    @Override
    public boolean checkValue() {
        int checked = getCheckedRadioButtonId();
        if (valueChecker == null) {
            return checked != -1;
        }
        return valueChecker.check(checked);
    }
}
