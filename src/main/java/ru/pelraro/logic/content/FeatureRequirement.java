package ru.pelraro.logic.content;

public abstract class FeatureRequirement<T> {

    public abstract boolean isSatisfied(MailboxContext mailboxContext, T... params);

    /**
     * Throws unless exactly one parameter is given. Null, zero or two parameters all fail.
     */
    @SafeVarargs
    protected final T requireSingleParam(T... params) {
        if (params == null || params.length != 1) {
            throw new IllegalArgumentException("put one param");
        }
        return params[0];
    }
}
