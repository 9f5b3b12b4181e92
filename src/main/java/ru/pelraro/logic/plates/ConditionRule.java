/*
 * Allows a plate only when every condition in the collection matches, as judged by a
 * ConditionChecker built from the caller's context; events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class ConditionRule implements ShowRule {

    private final Collection conditions;

    public ConditionRule(Collection conditions) {
        this.conditions = conditions;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {

    }

    @Override
    public boolean canBeShown(Context context) {
        // A new checker is made on each call, so no state carries between checks.
        final ConditionChecker conditionChecker = new ConditionChecker(context);
        return conditionChecker.allConditionsMatch(conditions);
    }
}
