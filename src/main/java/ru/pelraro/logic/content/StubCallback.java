/*
 * A DataManager callback that ignores the call and never invokes it.
 */
package ru.pelraro.logic.content;

public class StubCallback<T> implements DataManager.Callback<T> {
    @Override
    public void handle(DataManager.Call<T> call) {
    }
}
