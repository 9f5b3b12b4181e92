/*
 * Contract for registering and unregistering observers of type T and for notifying them.
 */
package ru.pelraro.logic.cmd;

public interface Observable<T> {

    void notifyObservers();

    void registerObserver(T t);

    void unregisterObserver(T t);
}
