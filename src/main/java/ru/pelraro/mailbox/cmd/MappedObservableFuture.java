/*
 * Wraps a source future and exposes its result passed through a Mapper, caching the first
 * successfully mapped value so later reads return that same object. The observe and observeResult
 * paths register on the source with an immediate scheduler, map inside the source's callback, then
 * post the outcome to the caller's scheduler, turning a mapper exception into an error outcome.
 * obtainResult, await and getOrThrow instead read the source directly and map on the calling
 * thread, where a mapper exception propagates. These paths share mapResultOnce, so mixing them
 * still reuses one mapped value.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.coroutines.Continuation;

public class MappedObservableFuture<R, T> extends ObservableFutureWithMapping<T> {

    /**
     * Raw-typed, so values it yields are cast to R unchecked before mapping.
     */
    private final ObservableFuture source;
    private final Mapper mapper;
    /**
     * Holds the mapper output; hasMappedResult is kept separately because a mapped value may be
     * null, which could not otherwise be told apart from not-yet-mapped.
     */
    private Object mappedResult;
    private boolean hasMappedResult;

    public MappedObservableFuture(ObservableFuture source, Mapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public ObservableFuture observe(final Scheduler mainThreadScheduler, final Observer observer) {
        // The immediate scheduler lets this inner observer run directly when the source notifies,
        // so mapping happens before any hop to mainThreadScheduler.
        source.observe(Schedulers.immediate(), new Observer<R>() {
            @Override
            public void onCancelled() {
                mainThreadScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled();
                    }
                });
            }

            @Override
            public void onDone(final R result) {
                try {
                    // Mapping before scheduling lets a mapper failure be caught here and delivered
                    // as onError instead of onDone.
                    final Object mappedResult = mapResultOnce(result);
                    mainThreadScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            observer.onDone(mappedResult);
                        }
                    });
                } catch (final Exception e) {
                    mainThreadScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception exception) {
                mainThreadScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(exception);
                    }
                });
            }
        });
        // Returns this wrapper, so further chained calls keep seeing mapped results.
        return this;
    }

    @Override
    public ObservableFuture observeResult(final Scheduler mainThreadScheduler, final ResultObserver observer) {
        // Same scheme as observe for the four result outcomes; only onSuccess maps, and a mapper
        // failure is delivered as onException.
        source.observeResult(Schedulers.immediate(), new ResultObserver<R>() {
            @Override
            public void onCancelled(final Throwable cause) {
                mainThreadScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled(cause);
                    }
                });
            }

            @Override
            public void onInterrupted(final Throwable exception) {
                mainThreadScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        observer.onInterrupted(exception);
                    }
                });
            }

            @Override
            public void onException(final Throwable cause) {
                mainThreadScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        observer.onException(cause);
                    }
                });
            }

            @Override
            public void onSuccess(R result) {
                try {
                    final Object mappedResult = mapResultOnce(result);
                    mainThreadScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            observer.onSuccess(mappedResult);
                        }
                    });
                } catch (final Exception e) {
                    mainThreadScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            observer.onException(e);
                        }
                    });
                }
            }
        });
        return this;
    }

    @Override
    public ObservableFuture observeDoneResult(Scheduler mainThreadScheduler, ResultDoneObserver observer) {
        return this;
    }

    @Override
    public ExecutionResult obtainResult() {
        // Only a success is mapped; cancelled, exception and interrupted outcomes are rebuilt with
        // the same cause so their type matches T.
        return (ExecutionResult) source.obtainResult().handle(new ExecutionResult.Handler<R, ExecutionResult<T>>() {
            @Override
            public ExecutionResult success(R mappedResult) {
                return new ExecutionResult.Success<>(mapResultOnce(mappedResult));
            }

            @Override
            public ExecutionResult onCancelled(Throwable cause) {
                return new ExecutionResult.Cancelled<>(cause);
            }

            @Override
            public ExecutionResult onException(Throwable cause) {
                return new ExecutionResult.Exception<>(cause);
            }

            @Override
            public ExecutionResult onInterrupted(Throwable cause) {
                return new ExecutionResult.Interrupted<>(cause);
            }
        });
    }

    @Override
    public void cancel() {
        // Cancellation goes straight to the source, which owns the underlying work.
        source.cancel();
    }

    /**
     * Does not suspend or use the continuation; it returns the same mapped ExecutionResult that
     * obtainResult builds from the source's obtainResult.
     */
    @Override
    public Object await(Continuation continuation) {
        return source.obtainResult().handle(new ExecutionResult.Handler<R, ExecutionResult<T>>() {
            @Override
            public ExecutionResult success(R mappedResult) {
                return new ExecutionResult.Success<>(mapResultOnce(mappedResult));
            }

            @Override
            public ExecutionResult onCancelled(Throwable cause) {
                return new ExecutionResult.Cancelled<>(cause);
            }

            @Override
            public ExecutionResult onException(Throwable cause) {
                return new ExecutionResult.Exception<>(cause);
            }

            @Override
            public ExecutionResult onInterrupted(Throwable cause) {
                return new ExecutionResult.Interrupted<>(cause);
            }
        });
    }

    @Override
    public T getOrThrow() throws InterruptedException, ExecutionException {
        // The source is read first, so its InterruptedException, ExecutionException or
        // TimeoutException propagates unchanged and the mapper runs only on a real result.
        return (T) mapResultOnce((R) source.getOrThrow());
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return (T) mapResultOnce((R) source.getOrThrow(timeout, unit));
    }

    /**
     * synchronized so an observer callback and a getOrThrow on another thread share one mapping.
     * The flag is set only after map returns, so a mapper that throws leaves nothing cached and
     * will run again on the next call.
     */
    private synchronized T mapResultOnce(R result) {
        if (!hasMappedResult) {
            mappedResult = mapper.map(result);
            hasMappedResult = true;
        }
        return (T) mappedResult;
    }
}
