/*
 * Base for rules built from child rules: events go to every child, and visibility folds the
 * children's answers from left to right through the subclass's combine.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

abstract class CompositeShowRule implements ShowRule {

    protected ShowRule[] rules;

    CompositeShowRule(ShowRule... rules) {
        this.rules = rules;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
        for (ShowRule rule : rules) {
            rule.accept(event);
        }
    }

    @Override
    public boolean canBeShown(Context context) {
        // The first rule seeds the result, so at least one rule is expected; every child is asked
        // even when the answer is already settled.
        boolean result = rules[0].canBeShown(context);

        for (int i = 1; i < rules.length; i++) {
            result = combine(result, rules[i].canBeShown(context));
        }

        return result;
    }

    protected abstract boolean combine(boolean a, boolean b);
}
