package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * A command that runs its own code on the group executor and calls other commands from it with
 * executeCommand, waiting for each result.
 */
public abstract class CompositeCommand<R> extends Command<Object, R> {

    private volatile ExecutorSelector selector;
    private volatile Command<?, ?> currentCommand;

    public CompositeCommand() {
        super(null);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    @Override
    protected R onExecute(ExecutorSelector selector) throws Exception {
        this.selector = selector;
        return onExecuteCommands();
    }

    protected abstract R onExecuteCommands() throws Exception;

    protected ExecutorSelector getSelector() {
        return selector;
    }

    /**
     * Runs the command on its own executor and waits for it. Returns null when this composite or
     * the command gets cancelled; the command's exception is thrown on.
     */
    protected <T> T executeCommand(Command<?, T> command) {
        if (isCancelled()) {
            return null;
        }
        currentCommand = command;
        try {
            return command.execute(selector).getOrThrow();
        } catch (CancellationException e) {
            return null;
        } catch (InterruptedException e) {
            command.cancel();
            Thread.currentThread().interrupt();
            throw new CancellationException("Interrupted while waiting for " + command);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CancellationException) {
                return null;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } finally {
            currentCommand = null;
        }
    }

    @Override
    protected void onCancelled() {
        Command<?, ?> command = currentCommand;
        if (command != null) {
            command.cancel();
        }
    }
}
