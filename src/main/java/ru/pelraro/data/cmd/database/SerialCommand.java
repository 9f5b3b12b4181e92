/*
 * Wraps another command and runs it from inside its own execution on the "SERIAL" executor,
 * blocking until the result is ready. The wrapped command gets a RestrictedSelector. This selector
 * forwards to the default selector but refuses the "SERIAL" pool, since a nested command waiting
 * on the serial executor that is running this wrapper would never start. Each wrapper uses a
 * Unique reuse policy. The result is the wrapped command's result, or an ERROR status when it
 * fails or the wait is interrupted.
 */
package ru.pelraro.data.cmd.database;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.log.Log;

public class SerialCommand<R> extends Command<Void, Object> {
    private static final Log log = Log.getLog("SerialCommand");

    private final Command command;

    SerialCommand(Command command) {
        super(null);
        this.command = command;
    }

    public static <R> SerialCommand<R> from(Command<?, R> command) {
        return new SerialCommand<>(command);
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    protected ExecutorSelector createSelector() {
        return new RestrictedSelector();
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        // A fresh restricted selector is made on each execution, and the selector passed in is not
        // used for the wrapped command.
        final ExecutorSelector restrictedSelector = createSelector();
        try {
            // getOrThrow blocks this thread until the wrapped command completes.
            return command.execute(restrictedSelector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            if (e instanceof InterruptedException) {
                // The interrupt flag is restored so code further up this thread can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
            log.w("Wrapped command failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("SERIAL");
    }

    /**
     * Asking it for "SERIAL" throws IllegalStateException at once instead of queuing onto the busy
     * serial executor. Every other pool, and the group executor, comes from the default selector.
     */
    protected static class RestrictedSelector implements ExecutorSelector {

        @Override
        public CommandExecutor getCommandGroupExecutor() {
            return ExecutorSelectors.defaultSelector().getCommandGroupExecutor();
        }

        @Override
        public CommandExecutor getSingleCommandExecutor(String pool) {
            if ("SERIAL".equals(pool)) {
                throw new IllegalStateException("Don't use Pools.SERIAL inside of this command because of deadlock");
            }
            return ExecutorSelectors.defaultSelector().getSingleCommandExecutor(pool);
        }
    }
}
