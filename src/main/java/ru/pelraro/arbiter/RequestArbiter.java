/*
 * Hands out one SingleCommandExecutor per pool name, built lazily from the ExecutorServiceFactory,
 * plus one shared CommandGroupExecutor, and applies resume, cancel and shutdown to all of them.
 * Lookups hold the read lock, while these lifecycle operations hold the write lock. All single
 * executors share one CacheControllerSelector and receive this arbiter as their ExecutorSelector.
 * shutdown marks the arbiter stopped, and only a later resume or resumeWithCommands clears that
 * mark.
 */
package ru.pelraro.arbiter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.Factory;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class RequestArbiter implements ExecutorSelector {

    private static final Log log = Log.getLog("SingleCommandExecutor");

    /**
     * Read and written only under the write lock; it starts true, so resume does nothing until
     * shutdown has run.
     */
    private boolean running = true;
    private final CommandExecutor commandGroupExecutor;
    /**
     * A concurrent map lets hasActiveExecutors and shutdown iterate it while lookups add entries;
     * creation itself is serialised in getSingleCommandExecutor.
     */
    private final Map<String, SingleCommandExecutor> executors = new ConcurrentHashMap<String, SingleCommandExecutor>();
    private final ReadWriteLock lock;
    private final ExecutorServiceFactory serviceFactory;
    private final CacheControllerSelector cacheControllerSelector;
    private final SingleCommandExecutorFactory singleExecutorFactory;

    public RequestArbiter(ExecutorServiceFactory serviceFactory, SingleCommandExecutorFactory singleExecutorFactory) {
        this.serviceFactory = serviceFactory;
        commandGroupExecutor = new CommandGroupExecutor();
        lock = new ReentrantReadWriteLock();
        cacheControllerSelector = new CacheControllerSelector();
        this.singleExecutorFactory = singleExecutorFactory;
    }

    public RequestArbiter(ExecutorServiceFactory serviceFactory) {
        this(serviceFactory, new DefaultSingleCommandExecutorFactory());
    }

    public CacheController getCacheController(Class type) {
        return cacheControllerSelector.getController(type);
    }

    public void resume() {
        resumeWithCommands(Collections.<Command>emptyList());
    }

    public void resumeWithCommands(Collection<Command> commands) {
        lock.writeLock().lock();
        try {
            // Returns early when the arbiter was not shut down, so the given commands are not run.
            if (running) {
                return;
            }
            running = true;
            for (CommandExecutor executor : executors.values()) {
                executor.resume();
            }
            commandGroupExecutor.resume();

            // Commands run with this arbiter as selector while the write lock is held; a
            // ReentrantReadWriteLock lets the write-lock holder also take the read lock inside
            // getSingleCommandExecutor.
            for (Command command : commands) {
                command.execute(this);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void cancelAllTasks() {

        lock.writeLock().lock();
        try {
            for (CommandExecutor executor : executors.values()) {
                executor.cancelAllFutures();
            }
            commandGroupExecutor.cancelAllFutures();
        } finally {
            lock.writeLock().unlock();
        }
    }

    protected SingleCommandExecutor createSingleCommandExecutor(final String poolName, final ExecutorServiceFactory serviceFactory, CacheControllerSelector selector) {
        // Wraps the service factory so the pool for poolName is created when create() is called
        // rather than here; toString gives the pool name.
        return singleExecutorFactory.createExecutor(new Factory<ThreadPoolExecutor>() {
            @Override
            public ThreadPoolExecutor create() {
                return serviceFactory.createService(poolName);
            }

            @Override
            public String toString() {
                return poolName;
            }
        }, this, selector);
    }

    @Override
    public CommandExecutor getCommandGroupExecutor() {
        lock.readLock().lock();
        try {
            return commandGroupExecutor;
        } finally {
            lock.readLock().unlock();
        }
    }

    protected SingleCommandExecutor getExecutorInternal(String poolName) {
        return executors.get(poolName);
    }

    protected Map<String, SingleCommandExecutor> getExecutors() {
        return executors;
    }

    @Override
    public CommandExecutor getSingleCommandExecutor(String poolName) {
        lock.readLock().lock();
        try {
            // The read lock lets many callers in at once; synchronizing on the map makes
            // check-then-create atomic, so each pool name gets exactly one executor.
            synchronized (executors) {
                SingleCommandExecutor singleCommandExecutor = executors.get(poolName);
                if (singleCommandExecutor == null) {
                    singleCommandExecutor = createSingleCommandExecutor(poolName, serviceFactory, cacheControllerSelector);
                    executors.put(poolName, singleCommandExecutor);
                }
                return singleCommandExecutor;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Runs without the lock, so the answer may already be stale when it is returned.
     */
    public boolean hasActiveExecutors() {
        for (CommandExecutor executor : executors.values()) {
            if (executor.hasActiveFutures()) {
                return true;
            }
        }
        return commandGroupExecutor.hasActiveFutures();
    }

    public boolean shutdown(long timeout, TimeUnit units) {
        Map<String, SingleCommandExecutor> copy;
        lock.writeLock().lock();
        try {
            log.i("Stop request arbiter");
            running = false;
            for (CommandExecutor executor : executors.values()) {
                executor.shutdown();
            }
            commandGroupExecutor.shutdown();
            // The snapshot is taken under the lock so the waits below run without holding it.
            copy = new HashMap<String, SingleCommandExecutor>(executors);
        } finally {
            lock.writeLock().unlock();
        }
        try {
            // Each executor gets the full timeout in turn, so the total wait can reach (n + 1) ×
            // timeout; e.g. 3 pools and 5 seconds allow up to 20 seconds.
            for (CommandExecutor executor : copy.values()) {
                executor.awaitTermination(timeout, units);
            }
            commandGroupExecutor.awaitTermination(timeout, units);
            return true;
        } catch (InterruptedException exc) {
            log.e("Unable to stop arbiter");
            return false;
        }
    }
}
