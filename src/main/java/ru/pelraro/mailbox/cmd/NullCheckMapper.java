/*
 * Mapper that returns null for null input and hands every non-null value to mapNonNullValue.
 */
package ru.pelraro.mailbox.cmd;

public abstract class NullCheckMapper<R, T> implements ObservableFuture.Mapper<R, T>{

    @Override
    public T map(R value) {
        return value != null ? mapNonNullValue(value) : null;
    }

    public abstract T mapNonNullValue(R value);

}
