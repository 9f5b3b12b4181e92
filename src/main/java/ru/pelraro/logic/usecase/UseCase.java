package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.DataManager;

/**
 * A source of state that reports to a listener until it is released.
 */
public interface UseCase<L> {

    void observe(DataManager.Callback<L> callback);

    void release();
}
