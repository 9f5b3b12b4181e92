/*
 * Runs callables on a thread pool that is created lazily, in one of two ways. Without a ByCommand
 * reuse policy, each call gets its own prioritized task, tracked in activeFutures until it
 * finishes. With one, tasks are deduplicated by the policy's reuse key in tasksByKey, so a
 * repeated request joins the task already registered. Submissions hold the read lock and so run
 * concurrently, while shutdown, cancelAllFutures and resume take the write lock, so nothing is
 * added while both collections are cancelled and cleared. After shutdown, execute hands back
 * already cancelled futures until resume is called, and getExecutor builds a fresh pool on the
 * next submission.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.Factory;

import ru.pelraro.mailbox.cmd.AlreadyCancelledObservableFuture;
import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;

public class SingleCommandExecutor implements CommandExecutor {

	private final static Log LOG = Log.getLog("SingleCommandExecutor");

	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private final CacheControllerSelector cacheControllerSelector;
	/**
	 * Futures from calls without a ByCommand policy; each one removes itself through its observer
	 * on cancel, completion or error, so the set holds only unfinished tasks.
	 */
	private final Set<ObservableFuture<?>> activeFutures;
	/**
	 * One task per reuse key; putIfAbsent in execute decides which caller's task actually runs,
	 * and SingleCommandExecutorApi.remove frees the key.
	 */
	private final ConcurrentMap<Object, ControllableFutureTask<?>> tasksByKey;
	private final Factory<ThreadPoolExecutor> executorFactory;
	private final ExecutorSelector executorSelector;
	/**
	 * Volatile, but the check in execute is also made under the read lock, so it cannot interleave
	 * with shutdown or resume.
	 */
	private volatile boolean enabled;
	/**
	 * Null before the first getExecutor call and after awaitTermination detaches the pool; a
	 * shut-down pool stays here until getExecutor replaces it.
	 */
	private final AtomicReference<ThreadPoolExecutor> executorRef;

	public SingleCommandExecutor(Factory<ThreadPoolExecutor> _executorFactory,
			ExecutorSelector _executorSelector, CacheControllerSelector _cacheControllerSelector) {
		cacheControllerSelector = _cacheControllerSelector;
		activeFutures = Collections.synchronizedSet(new HashSet<ObservableFuture<?>>());
		tasksByKey = new ConcurrentHashMap<>();
		executorFactory = _executorFactory;
		executorSelector = _executorSelector;
		enabled = true;
		executorRef = new AtomicReference<>();
	}

	@SuppressWarnings("unchecked")
	private void copyObservers(Command cmd, ControllableFutureTask<?> existFuture) {
		if (!(cmd instanceof ProgressObservable) ||
				!(existFuture.getCommand() instanceof ProgressObservable)) {
			return;
		}

		ProgressObservable src = (ProgressObservable) cmd;
		ProgressObservable dst = (ProgressObservable) existFuture.getCommand();
		for (ProgressListener listener : (List<ProgressListener>) src.getObservers()) {
			dst.addObserver(listener);
		}
	}

	@Override
	public void awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		ThreadPoolExecutor executor;
		lock.readLock().lock();
		try {
			executor = executorRef.get();
			if (executor == null) {
				return;
			}
			executorRef.set(null);
		} finally {
			lock.readLock().unlock();
		}

		executor.awaitTermination(timeout, unit);
	}

	@Override
	public void cancelAllFutures() {
		lock.writeLock().lock();
		try {
			LOG.i("Cancel all futures from cache of " + executorFactory.toString() + " executor");
			// Iterates over snapshots; for activeFutures this matters because each cancel fires
			// onCancelled, which removes the task from the set being walked.
			for (ControllableFutureTask<?> task : new ArrayList<ControllableFutureTask<?>>(tasksByKey.values())) {
				task.cancel();
			}
			tasksByKey.clear();
			LOG.i("Cancel all active futures from " + executorFactory.toString() + " executor");
			for (ObservableFuture<?> future : new ArrayList<ObservableFuture<?>>(activeFutures)) {
				((ObservableFutureTask<?>)future).cancel();
			}
			activeFutures.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Hook invoked on every task that will really be submitted, just before it reaches the pool; a
	 * reused existing future does not trigger it.
	 */
	protected void onFutureAdded(ObservableFuture<?> future) {
		// Do nothing it's a call back for possible overriding in inherits classes
	}

	@Override
	@SuppressWarnings("unchecked")
	public <R> ObservableFuture<R> execute(ReusePolicy policy, Priority priority, Callable<R> callback) {
		lock.readLock().lock();
		final ControllableFutureTask<R> task;
		try {
			// A disabled executor answers with a cancelled future instead of throwing, so callers
			// handle both cases the same way.
			if (!enabled) {
				return new AlreadyCancelledObservableFuture<R>("Executor " + executorFactory.toString() + " was disabled");
			}
			if (!(policy instanceof ReusePolicy.ByCommand)) {
				final PrioritizedFutureTask<R> futureTask = new PrioritizedFutureTask<R>(callback);
				futureTask.setPriority(priority);
				futureTask.observe(Schedulers.immediate(), new ObservableFuture.Observer<R>() {
					@Override
					public void onCancelled() {
						activeFutures.remove(futureTask);
					}

					@Override
					public void onDone(R r) {
						activeFutures.remove(futureTask);
					}

					@Override
					public void onError(Exception error) {
						activeFutures.remove(futureTask);
					}
				});
				onFutureAdded(futureTask);
				// Added before the pool sees the task: if it were added after, a task finishing at
				// once could remove itself first and leave a stale entry behind.
				activeFutures.add(futureTask);
				getExecutor().execute(futureTask);
				return futureTask;
			}
			// A ByCommand policy's reuse key must be a Command; the same object is the map key and
			// the command bound into the executor API.
			Command cmd = (Command) policy.getReuseKey();
			final CacheController cacheController =
					cacheControllerSelector.getOrCreateController(policy.getCacheControllerClass());
			CacheController.ExecutorApi executorApi = new SingleCommandExecutorApi(cmd);
			task = new ControllableFutureTask<R>(callback, cmd, cacheController, executorApi);
			task.setPriority(priority);
			// If two identical commands arrive back to back, the second putIfAbsent returns the
			// first task; the second, freshly built task is then dropped without ever being
			// started or submitted.
			final ControllableFutureTask<?> existFuture = tasksByKey.putIfAbsent(policy.getReuseKey(), task);
			if (existFuture != null) {
				copyObservers(cmd, existFuture);
				return (ObservableFuture<R>) existFuture;
			}

			onFutureAdded(task);
			task.notifyStarted();
			getExecutor().execute(task);

		} finally {
			lock.readLock().unlock();
		}

		// The winning task is returned only after the lock is released; the reuse branch returns
		// earlier, from inside the try.
		return task;
	}

	/**
	 * Creates a new pool when there is none or the previous one has been shut down.
	 */
	protected synchronized ThreadPoolExecutor getExecutor() {
		ThreadPoolExecutor executor = executorRef.get();
		if (executor != null && !executor.isShutdown()) {
			return executor;
		}

		executor = executorFactory.create();
		executorRef.set(executor);

		return executor;
	}

	@Override
	public boolean hasActiveFutures() {
		for (ObservableFutureTask<?> task : tasksByKey.values()) {
			if (!task.isDone()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void resume() {
		lock.writeLock().lock();
		try {
			LOG.i("Run " + executorFactory.toString() + " executor");
			enabled = true;
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public void shutdown() {
		lock.writeLock().lock();
		try {
			LOG.i("Shutdown " + executorFactory.toString() + " executor");
			enabled = false;
			ThreadPoolExecutor executor = executorRef.get();
			if (executor != null) {
				executor.shutdownNow();
			}
			for (ControllableFutureTask<?> task : new ArrayList<ControllableFutureTask<?>>(tasksByKey.values())) {
				task.cancel();
			}
			tasksByKey.clear();
			for (ObservableFuture<?> future : new ArrayList<ObservableFuture<?>>(activeFutures)) {
				((ObservableFutureTask<?>)future).cancel();
			}
			activeFutures.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Gives a cache controller access limited to one command's key plus the ability to launch
	 * further commands.
	 */
	private class SingleCommandExecutorApi implements CacheController.ExecutorApi {
		private final Command command;

		public SingleCommandExecutorApi(Command command) {
			this.command = command;
		}

		@Override
		public void executeAnotherCommand(Command command) {
			// The parameter shadows the field, so this runs the command passed in through the
			// outer selector, not the bound one.
			command.execute(executorSelector);
		}

		@Override
		public void remove() {
			// Works because the bound command is the same object that execute used as the map key.
			tasksByKey.remove(command);
		}
	}
}
