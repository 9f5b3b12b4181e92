package ru.pelraro.logic.plates;

/**
 * Can be shown only when every child rule can.
 */
public class CompositeShowRuleAnd extends CompositeShowRule {

    public CompositeShowRuleAnd(ShowRule... rules) {
        super(rules);
    }

    @Override
    protected boolean combine(boolean a, boolean b) {
        return a && b;
    }
}
