/*
 * Adapts a finished ExecutionResult to the three observer kinds of ObservableFuture, and to
 * Future-style reading of the value. Each deliver overload posts one Runnable to the observer's
 * Scheduler, so the observer runs on whatever thread that scheduler picks, and the result's
 * subclass is checked inside that runnable. valueOf is for callers that want exceptions thrown: it
 * maps each ending to the exception Future.get would raise.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Turns a finished run's ExecutionResult into the calls each kind of observer expects.
 */
final class FutureCallbacks {

    private FutureCallbacks() {
    }

    static <R> void deliver(final ExecutionResult<R> result, Scheduler scheduler, final ObservableFuture.Observer<R> observer) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (result instanceof ExecutionResult.Success) {
                    observer.onDone(((ExecutionResult.Success<R>) result).getValue());
                } else if (result instanceof ExecutionResult.Exception) {
                    Throwable cause = ((ExecutionResult.Exception<R>) result).getException();
                    // Observer.onError takes only Exception, so an Error, another Throwable or a
                    // null cause is wrapped in ExecutionException; an OutOfMemoryError, for
                    // example, arrives as an ExecutionException whose cause is that error.
                    observer.onError(cause instanceof Exception ? (Exception) cause : new ExecutionException(cause));
                } else {
                    // The plain Observer has no interrupted callback, so both Cancelled and
                    // Interrupted endings reach onCancelled, and their causes are dropped.
                    observer.onCancelled();
                }
            }
        });
    }

    static <R> void deliver(final ExecutionResult<R> result, Scheduler scheduler, final ObservableFuture.ResultObserver<R> observer) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (result instanceof ExecutionResult.Success) {
                    observer.onSuccess(((ExecutionResult.Success<R>) result).getValue());
                } else if (result instanceof ExecutionResult.Exception) {
                    observer.onException(((ExecutionResult.Exception<R>) result).getException());
                } else if (result instanceof ExecutionResult.Cancelled) {
                    observer.onCancelled(((ExecutionResult.Cancelled<R>) result).getException());
                } else {
                    // Interrupted is the only subclass left after the three checks, because
                    // ExecutionResult is sealed.
                    observer.onInterrupted(((ExecutionResult.Interrupted<R>) result).getException());
                }
            }
        });
    }

    static <R> void deliver(final ExecutionResult<R> result, Scheduler scheduler, final ObservableFuture.ResultDoneObserver<R> observer) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Hands over the result object unchanged; the observer does its own dispatch on
                // the ending.
                observer.onDone(result);
            }
        });
    }

    /**
     * Reads the value the way Future.get does: the value itself, or the matching exception.
     */
    static <R> R valueOf(ExecutionResult<R> result) throws InterruptedException, ExecutionException {
        if (result instanceof ExecutionResult.Success) {
            return ((ExecutionResult.Success<R>) result).getValue();
        }
        if (result instanceof ExecutionResult.Exception) {
            // A failure is always wrapped, so callers read the original throwable through
            // getCause.
            throw new ExecutionException(((ExecutionResult.Exception<R>) result).getException());
        }
        if (result instanceof ExecutionResult.Interrupted) {
            InterruptedException e = new InterruptedException("Execution was interrupted");
            // InterruptedException has no constructor that takes a cause, so initCause attaches
            // it.
            e.initCause(((ExecutionResult.Interrupted<R>) result).getException());
            throw e;
        }
        // Only Cancelled can reach this point.
        CancellationException e = new CancellationException("Execution was cancelled");
        e.initCause(((ExecutionResult.Cancelled<R>) result).getException());
        throw e;
    }
}
