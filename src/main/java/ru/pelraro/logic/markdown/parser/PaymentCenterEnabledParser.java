/*
 * Answers "/profile/payment_center_enabled" with whether CommonDataManager reports the
 * PAYMENT_CENTER feature as supported.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class PaymentCenterEnabledParser extends RegexParserWithContext {

    public PaymentCenterEnabledParser(Context context) {
        super("/profile/payment_center_enabled", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The same Context is used both to get the manager and as the argument of the feature
        // check.
        boolean featureSupport = CommonDataManager.from(getContext()).isFeatureSupported(MailFeature.PAYMENT_CENTER, getContext());
        return new BooleanVariable(featureSupport);
    }
}
