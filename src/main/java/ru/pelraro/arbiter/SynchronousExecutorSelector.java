/*
 * Hands out one static executor shared by every instance, for single commands of any name. Its
 * pool has exactly one thread and a SynchronousQueue, so a command is accepted only when that
 * thread can take it at once. Otherwise the rejection handler cancels the command, without
 * interrupting, instead of throwing. Command groups are refused outright.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor;

public class SynchronousExecutorSelector implements ExecutorSelector {

	private static final CommandExecutor commandExecutor =
			new SimpleCommandExecutor(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
					new SynchronousQueue<Runnable>(),
					new NamedThreadFactory("Logout"), new CancelFutureHandler()));

	@Override
	public CommandExecutor getCommandGroupExecutor() {
		throw new IllegalStateException("Don't use this selector to run command groups");
	}

	@Override
	public CommandExecutor getSingleCommandExecutor(String _name) {
		// The name is ignored; every request gets the same single-thread executor.
		return commandExecutor;
	}

	private static class CancelFutureHandler implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// Rejected runnables that are not Futures are dropped silently; rejected Futures are
			// cancelled, so anyone waiting on them is released.
			if (r instanceof Future) {
				((Future)r).cancel(false);
			}
		}
	}
}
