/*
 * Runs commands on a lazily created cached thread pool whose threads are of a private marker type,
 * and tracks each pending future so all of them can be cancelled at once. A command submitted from
 * one of those pool threads runs in place through ImmediateExecutor instead of being queued again.
 * execute and awaitTermination hold the read lock, while shutdown, cancelAllFutures and resume
 * hold the write lock, so the enabled flag and the cancellation sweeps never interleave with a
 * submission. After shutdown, execute returns already-cancelled futures until resume is called,
 * and the next submission after that builds a new pool.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.mailbox.cmd.AlreadyCancelledObservableFuture;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;

public class CommandGroupExecutor implements CommandExecutor {

    private static final Log log = Log.getLog("CommandGroupExecutor");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Read under the read lock in execute; while false, every submission gets an already-cancelled
     * future.
     */
    private volatile boolean enabled = true;
    /**
     * Holds each task from submission until its observer reports done, error or cancel;
     * hasActiveFutures reads only whether it is empty.
     */
    private final Set<ObservableFutureTask<?>> activeFutures = Collections.synchronizedSet(new HashSet<ObservableFutureTask<?>>());
    //Runs commands in place when called from a pool thread
    private final CommandExecutor immediateExecutor = new ImmediateExecutor();
    /**
     * Null before the first submission and after awaitTermination; after shutdown it still holds
     * the stopped pool until awaitTermination clears it.
     */
    private final AtomicReference<ExecutorService> serviceRef = new AtomicReference<ExecutorService>();

    /**
     * A missing or shut-down pool is replaced, so the first execute after a shutdown gets a fresh
     * service.
     */
    private ExecutorService getOrCreateService() {
        ExecutorService service = serviceRef.get();
        if (service != null && !service.isShutdown()) {
            return service;
        }
        ExecutorService created = Executors.newCachedThreadPool(new AsyncPoolThreadFactory());
        // If another thread installed a pool first, the new one is shut down and the call retries,
        // so concurrent callers end up on the same pool.
        if (serviceRef.compareAndSet(service, created)) {
            return created;
        }
        created.shutdown();
        return getOrCreateService();
    }

    @Override
    public void awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        final ExecutorService service;
        lock.readLock().lock();
        try {
            service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Cleared inside the lock so the next execute builds a new pool; the wait itself runs
            // outside the lock so submissions are not held up for the whole timeout.
            serviceRef.set(null);
        } finally {
            lock.readLock().unlock();
        }
        service.awaitTermination(timeout, timeUnit);
    }

    @Override
    public void cancelAllFutures() {
        lock.writeLock().lock();
        try {
            log.i("Cancel all active futures of CommandGroup executor");
            // Cancelling a task fires its observer, which removes it from activeFutures; looping
            // over a copy keeps those removals out of the iteration.
            List<ObservableFutureTask<?>> futures = new ArrayList<ObservableFutureTask<?>>(activeFutures);
            for (ObservableFutureTask<?> task : futures) {
                task.cancel();
            }
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public <R> ObservableFuture<R> execute(ReusePolicy policy, Priority priority, final Callable<R> command) {
        lock.readLock().lock();
        try {
            if (!enabled) {
                return new AlreadyCancelledObservableFuture<R>("Command group executor was disabled");
            }
            // Pool threads are recognised only by their type, so just threads made by
            // AsyncPoolThreadFactory take the inline path below.
            if (!(Thread.currentThread() instanceof AsyncPoolThread)) {
                final ObservableFutureTask<R> task = new ObservableFutureTask<R>(command);
                //Drop future from active if task was done or cancelled
                task.observe(Schedulers.immediate(), new ObservableFuture.Observer<R>() {
                    @Override
                    public void onDone(R data) {
                        activeFutures.remove(task);
                    }

                    @Override
                    public void onError(Exception e) {
                        activeFutures.remove(task);
                    }

                    @Override
                    public void onCancelled() {
                        activeFutures.remove(task);
                    }
                });
                // The task is submitted only after its observer is registered and it is tracked,
                // so it cannot finish before it can remove itself.
                activeFutures.add(task);
                getOrCreateService().execute(task);
                return task;
            }
        } finally {
            lock.readLock().unlock();
        }
        //Command already executing in executor pool
        return immediateExecutor.execute(policy, priority, command);
    }

    @Override
    public boolean hasActiveFutures() {
        return !activeFutures.isEmpty();
    }

    @Override
    public void resume() {
        lock.writeLock().lock();
        try {
            enabled = true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void shutdown() {
        lock.writeLock().lock();
        try {
            log.i("Shutdown CommandGroup executor");
            enabled = false;
            ExecutorService service = serviceRef.get();
            if (service != null) {
                // shutdownNow interrupts running workers; the reference is kept so a later
                // awaitTermination can still wait on this pool.
                service.shutdownNow();
            }
            List<ObservableFutureTask<?>> futures = new ArrayList<ObservableFutureTask<?>>(activeFutures);
            for (ObservableFutureTask<?> task : futures) {
                task.cancel();
            }
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    private static class AsyncPoolThread extends Thread {

        public AsyncPoolThread(Runnable runnable, String threadName) {
            super(runnable, threadName);
        }
    }

    private static class AsyncPoolThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread is named Command-Group-Executor-Pool-Thread-1.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            String threadName = String.format("Command-Group-Executor-Pool-Thread-%d", threadCounter.getAndIncrement());
            return new AsyncPoolThread(runnable, threadName);
        }
    }
}
