package ru.pelraro.data.dao;

/**
 * Stored content that {@link ContentObserver}s can watch: an observer registered with
 * {@link #observe} hears of every change of its content types until {@link #release}.
 */
public interface ObservableContent {

    void observe(ContentObserver observer);

    void release(ContentObserver observer);
}
