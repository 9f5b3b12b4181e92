/*
 * A DataManager callback whose handle ignores every request it receives.
 */
package ru.pelraro.logic.content;

public class EmptyCallback<T> implements DataManager.Callback<T> {
    @Override
    public void handle(DataManager.Call<T> request) {
    }
}
