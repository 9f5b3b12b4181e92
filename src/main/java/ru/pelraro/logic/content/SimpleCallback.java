/*
 * Passes the subclass's getValue result to the call, cast unchecked to T, so a value of the wrong
 * type fails only where it is used as T.
 */
package ru.pelraro.logic.content;

public abstract class SimpleCallback<T> implements DataManager.Callback<T> {


    abstract protected Object getValue();

    @Override
    public void handle(DataManager.Call<T> call) {
        call.call((T) getValue());
    }
}
