/*
 * Folds the four ResultObserver callbacks back into one ExecutionResult, so a subclass handles
 * every ending in a single onComplete.
 */
package ru.pelraro.mailbox.cmd;

/**
 * Result observer that receives every outcome as one ExecutionResult.
 */
public abstract class OnCompleted<R> implements ObservableFuture.ResultObserver<R> {

    /**
     * Called once for each callback, with a rebuilt result; a null cause given to onCancelled or
     * onInterrupted becomes a default exception here.
     */
    public abstract void onComplete(ExecutionResult<R> executionResult);

    @Override
    public void onSuccess(R result) {
        onComplete(new ExecutionResult.Success<>(result));
    }

    @Override
    public void onException(Throwable cause) {
        onComplete(new ExecutionResult.Exception<>(cause));
    }

    @Override
    public void onCancelled(Throwable cause) {
        onComplete(new ExecutionResult.Cancelled<>(cause));
    }

    @Override
    public void onInterrupted(Throwable cause) {
        onComplete(new ExecutionResult.Interrupted<>(cause));
    }
}
