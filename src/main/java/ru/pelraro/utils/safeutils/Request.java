package ru.pelraro.utils.safeutils;

public interface Request<T> {

    /**
     * Set error handler.
     * The handler receives the exception thrown by the request and its result is returned to the caller.
     * @param handler
     * @return
     */
    Request<T> setErrorHandler(Handler<Throwable, T> handler);

    /**
     * Shortcut for {@link #setErrorHandler(ru.pelraro.utils.safeutils.Handler)}
     */
    Request<T> onErrorReturn(T t);

    /**
     * Returns the request's result, or the error handler's result if the request failed.
     */
    T perform();
}
