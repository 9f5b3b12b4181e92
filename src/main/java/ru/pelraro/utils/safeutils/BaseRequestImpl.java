/*
 * Runs one operation on a fixed input and turns runtime failures into a result chosen by an error
 * handler. A caller sets the handler, then calls perform, which runs the subclass's execute and
 * falls back to the handler if it throws.
 */
package ru.pelraro.utils.safeutils;

import ru.pelraro.util.log.Log;

public abstract class BaseRequestImpl<T, V> implements Request<T> {

    private static final Log log = Log.getLog("BaseRequestImpl");

    private final V input;

    /**
     * Null until set; perform refuses to run while it is null.
     */
    private Handler handler;

    public BaseRequestImpl(V input) {
        this.input = input;
    }

    @Override
    public Request setErrorHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    protected Object handleError(Throwable throwable) {
        return handler.call(throwable);
    }

    @Override
    public Request<T> onErrorReturn(T t) {
        return setErrorHandler(new Handler<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                return t;
            }
        });
    }

    @Override
    public T perform() {
        if (handler == null) {
            throw new IllegalStateException("Use one of onError(...), onErrorReturn(...) " +
                    "and onErrorThrow(...) methods to set error handler");
        }
        // Only RuntimeException is caught, so Errors propagate; subclasses that hit checked
        // exceptions must pass them to handleError themselves.
        try {
            return execute(input);
        } catch (RuntimeException e) {
            log.d("executeRequest , exc = " + e);
            return (T) handleError(e);
        }
    }

    protected abstract T execute(V input);
}
