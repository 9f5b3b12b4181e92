package ru.pelraro.logic.content;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class FeatureRequirement<T> {

    public abstract boolean isSatisfied(MailboxContext mailboxContext, T... params);

    /**
     * The params in an array of the class that a subclass gives T. Such a subclass's isSatisfied(T...)
     * is reached through a bridge that casts the array to T[], which the Object[] of an Object...
     * call would fail.
     */
    public final Object[] paramsOf(Object[] params) {
        for (Class<?> type = getClass(); type != FeatureRequirement.class; type = type.getSuperclass()) {
            Type parent = type.getGenericSuperclass();
            if (parent instanceof ParameterizedType && ((ParameterizedType) parent).getRawType() == FeatureRequirement.class) {
                Type param = ((ParameterizedType) parent).getActualTypeArguments()[0];
                if (param instanceof Class) {
                    Object[] typed = (Object[]) Array.newInstance((Class<?>) param, params.length);
                    System.arraycopy(params, 0, typed, 0, params.length);
                    return typed;
                }
            }
        }
        return params;
    }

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
