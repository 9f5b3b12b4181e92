/*
 * Coordinates sync and delay work. When a DelayTask starts, it cancels, with interruption, the
 * previous delay's future and every SyncMailItemsCommand future started so far, so the newest
 * delay supersedes pending sync work. Each finish drops its future from the set. It clears the
 * delay fields only if the finished command is the latest delay, then defers to
 * DefaultCacheController. Starts of other command types are ignored. One lock guards all the
 * fields, and both callbacks hold it throughout.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.data.cmd.DelayTask;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.util.log.Log;

public class SyncCacheController extends DefaultCacheController {

	private final static Log LOG = Log.getLog("SyncCacheController");

	private Command lastDelayCommand;
	private Future lastDelayFuture;
	private final Lock lock = new ReentrantLock();
	private final Set<Future> futures = new HashSet<Future>();

	/**
	 * Callers must hold the lock; iterates over a copy, then empties the set, so cancelled futures
	 * are forgotten even before their done callbacks arrive.
	 */
	private void cancelFutures() {
		if (!futures.isEmpty()) {
			for (final Future future : new ArrayList<Future>(futures)) {
				future.cancel(true);
			}
			futures.clear();
		}
	}

	@Override
	public void onExecutionStart(Command command, Future task) {
		lock.lock();
		try {
			if (command instanceof SyncMailItemsCommand) {
				futures.add(task);
			} else if (command instanceof DelayTask) {
				if (lastDelayFuture != null) {
					lastDelayFuture.cancel(true);
				}
				lastDelayCommand = command;
				this.lastDelayFuture = task;
				cancelFutures();
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void onExecutionDone(Command cmd, Future future, CacheController.ExecutorApi api) {
		lock.lock();
		try {
			futures.remove(future);
			// Identity check: a superseded older delay finishing late leaves the newer delay
			// recorded.
			if (lastDelayCommand == cmd) {
				lastDelayCommand = null;
				lastDelayFuture = null;
			}
			super.onExecutionDone(cmd, future, api);
		} finally {
			lock.unlock();
		}
	}
}
