package ru.pelraro.ui;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Turns the "receive newsletters" checkbox state into the "contact" value of the license
 * agreement analytics events.
 */
public class ReceiveNewslettersEvaluator implements LogEvaluator<Boolean> {

    @Override
    public String evaluate(Boolean isChecked) {
        return isChecked ? "yes" : "no";
    }
}
