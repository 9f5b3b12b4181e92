/*
 * Answers "/subscriptions/has_purchased" with the hasSubscription flag of the SubscriptionManager
 * found through Locator.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.utils.Locator;

public class SubscriptionsParser extends RegexParserWithContext {

    public SubscriptionsParser(Context context) {
        super("/subscriptions/has_purchased", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The manager is located from the Context on each parse, so no instance is held by the
        // parser.
        SubscriptionManager manager = Locator.from(getContext()).locate(SubscriptionManager.class);
        return new BooleanVariable(manager.hasSubscription());
    }
}
