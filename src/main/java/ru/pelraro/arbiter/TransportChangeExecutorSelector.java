/*
 * Returns one static executor, backed by a cached thread pool, for both command groups and single
 * commands of any name. All instances therefore share one pool that starts new threads on demand
 * and reuses idle ones.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor;

public class TransportChangeExecutorSelector implements ExecutorSelector {

	private final static CommandExecutor commandExecutor =
			new SimpleCommandExecutor(Executors.newCachedThreadPool(
					new NamedThreadFactory("TransportChange")));

	@Override
	public CommandExecutor getCommandGroupExecutor() {
		return commandExecutor;
	}

	@Override
	public CommandExecutor getSingleCommandExecutor(String name) {
		return commandExecutor;
	}
}
