/*
 * Command that shuts down the RequestArbiter given as its parameter, waiting up to the stored
 * timeout, and returns shutdown's Boolean result. It is routed to the selector's "SYNC"
 * single-command executor. It refuses to run when the selector passed in is that very arbiter.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class StopRequestArbiterCommand extends Command<RequestArbiter, Boolean> {

	private final long timeout;
	private final TimeUnit timeUnit;

	public StopRequestArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit timeUnit) {
		super(arbiter);
		this.timeout = timeout;
		this.timeUnit = timeUnit;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		// Identity comparison: only the same arbiter instance acting as selector is rejected.
		if (getParams() == executorSelector) {
			throw new IllegalStateException("Unable to execute stop command of arbiter on the same arbiter");
		}
		return executorSelector.getSingleCommandExecutor("SYNC");
	}

	@Override
	protected Boolean onExecute(ExecutorSelector executorSelector) {
		return getParams().shutdown(timeout, timeUnit);
	}
}
