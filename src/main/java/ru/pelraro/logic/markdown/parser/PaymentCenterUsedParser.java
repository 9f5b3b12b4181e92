/*
 * Answers "/profile/payment_center_used" with the hasBeenUsed flag of the PaymentCenterManager
 * obtained from the Context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;

public class PaymentCenterUsedParser extends RegexParserWithContext {

    public PaymentCenterUsedParser(Context context) {
        super("/profile/payment_center_used", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The manager is looked up through its companion factory on each parse, not cached in a
        // field.
        PaymentCenterManager manager = PaymentCenterManager.Companion.from(getContext());
        return new BooleanVariable(manager.hasBeenUsed());
    }
}
