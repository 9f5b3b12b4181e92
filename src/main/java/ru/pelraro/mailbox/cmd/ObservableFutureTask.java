/*
 * Extends FutureTask so that any ending, whether a normal return, a thrown exception or a cancel,
 * becomes one ExecutionResult that is pushed to observers. FutureTask calls done() once the task
 * ends; done() reads the outcome, publishes it in finalResult and runs every delivery queued in
 * pending. whenDone either queues a delivery or runs it at once if finalResult is already set.
 * Both sides hold the pending lock while they touch finalResult and the list, so an observer added
 * during completion is either drained by done() or sees the result, and is never lost.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A FutureTask whose end is told to observers: those added before the end when it comes, those
 * added after at once. Each observer is called once, on its own scheduler.
 */
public class ObservableFutureTask<R> extends FutureTask<R> implements ObservableFuture<R> {

    /**
     * Deliveries waiting for the end; its monitor also guards finalResult.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Null until done() runs, then set once; it is read under the pending lock.
     */
    private ExecutionResult<R> finalResult;

    public ObservableFutureTask(Callable<R> callable) {
        super(callable);
    }

    @Override
    protected void done() {
        super.done();
        // Read outside the lock because it may call get(), which returns at once here since the
        // task has already ended.
        ExecutionResult<R> result = readResult();
        List<Runnable> toRun;
        synchronized (pending) {
            finalResult = result;
            // Copied and cleared inside the lock, then run outside it, so scheduling observers
            // never holds up threads that are adding new ones.
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    private ExecutionResult<R> readResult() {
        // Checked first because get() on a cancelled task throws CancellationException; this gives
        // a cancellation a CancelledException cause.
        if (isCancelled()) {
            return new ExecutionResult.Cancelled<>(new CancelledException("Task was cancelled"));
        }
        try {
            return new ExecutionResult.Success<>(super.get());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A callable that itself threw CancellationException or InterruptedException is
            // reported as cancelled or interrupted, not as a plain exception.
            if (cause instanceof CancellationException) {
                return new ExecutionResult.Cancelled<>(cause);
            }
            if (cause instanceof InterruptedException) {
                return new ExecutionResult.Interrupted<>(cause);
            }
            return new ExecutionResult.Exception<>(cause);
        } catch (CancellationException e) {
            return new ExecutionResult.Cancelled<>(e);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here.
            Thread.currentThread().interrupt();
            return new ExecutionResult.Interrupted<>(e);
        }
    }

    /**
     * Runs the delivery now if the task has ended, otherwise when it ends.
     */
    private void whenDone(final Delivery delivery) {
        ExecutionResult<R> result;
        synchronized (pending) {
            result = finalResult;
            if (result == null) {
                pending.add(new Runnable() {
                    @Override
                    public void run() {
                        // finalResult is read when this runs, which happens only from done() after
                        // finalResult has been set.
                        delivery.deliver(finalResult);
                    }
                });
                return;
            }
        }
        delivery.deliver(result);
    }

    /**
     * Left untyped so that one queue can hold deliveries for all three observer kinds; each
     * implementation casts back to R.
     */
    private interface Delivery {
        void deliver(ExecutionResult<?> result);
    }

    @Override
    public ObservableFuture<R> observe(final Scheduler scheduler, final Observer<R> observer) {
        whenDone(new Delivery() {
            @Override
            @SuppressWarnings("unchecked")
            public void deliver(ExecutionResult<?> result) {
                FutureCallbacks.deliver((ExecutionResult<R>) result, scheduler, observer);
            }
        });
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(final Scheduler scheduler, final ResultObserver<R> observer) {
        whenDone(new Delivery() {
            @Override
            @SuppressWarnings("unchecked")
            public void deliver(ExecutionResult<?> result) {
                FutureCallbacks.deliver((ExecutionResult<R>) result, scheduler, observer);
            }
        });
        return this;
    }

    @Override
    public ObservableFuture<R> observeDoneResult(final Scheduler scheduler, final ResultDoneObserver<R> observer) {
        whenDone(new Delivery() {
            @Override
            @SuppressWarnings("unchecked")
            public void deliver(ExecutionResult<?> result) {
                FutureCallbacks.deliver((ExecutionResult<R>) result, scheduler, observer);
            }
        });
        return this;
    }

    @Override
    public ExecutionResult<R> obtainResult() {
        // get() is used only to wait; its exceptions are discarded because readResult rebuilds the
        // same outcome as an ExecutionResult.
        try {
            get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ExecutionResult.Interrupted<>(e);
        } catch (ExecutionException | CancellationException e) {
            // the outcome is read below
        }
        return readResult();
    }

    @Override
    public void cancel() {
        // Passing true interrupts the thread of a callable that is already running.
        cancel(true);
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        return get();
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return get(timeout, unit);
    }
}
