package ru.pelraro.mailbox.cmd;

public abstract class NullCheckMapper<R, T> implements ObservableFuture.Mapper<R, T>{

    @SuppressWarnings("unchecked")
    @Override
    public T map(R value) {
        // A null input maps to null without calling mapNonNullValue.
        return value != null ? (T) mapNonNullValue(value) : null;
    }

    public abstract Object mapNonNullValue(Object value);

}
