package ru.pelraro.mailbox.cmd;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Runs its commands one after another on the group executor, each on the executor the command
 * picks itself. Every finished command passes through onExecuteCommand, which may add or remove
 * commands; when the queue is empty onExecutionComplete runs and the group's result is returned.
 * Cancelling the group cancels the running command and drops the rest.
 */
public abstract class TypedCommandGroup<R> extends Command<Object, R> {

    private final LinkedList<Command<?, ?>> commands = new LinkedList<>();
    private volatile Command<?, ?> currentCommand;

    public TypedCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.add(command);
        }
    }

    public void addCommandAtFront(Command<?, ?> command) {
        synchronized (commands) {
            commands.addFirst(command);
        }
    }

    public void removeAllCommands() {
        synchronized (commands) {
            commands.clear();
        }
    }

    public boolean hasMoreCommands() {
        synchronized (commands) {
            return !commands.isEmpty();
        }
    }

    /**
     * The command running now, or null between commands.
     */
    public Command<?, ?> getCurrentCommand() {
        return currentCommand;
    }

    private Command<?, ?> pollCommand() {
        synchronized (commands) {
            return commands.poll();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    @Override
    protected R onExecute(ExecutorSelector selector) {
        Command<?, ?> command;
        while (!isCancelled() && (command = pollCommand()) != null) {
            currentCommand = command;
            try {
                onExecuteCommand(command, selector);
            } finally {
                currentCommand = null;
            }
        }
        if (!isCancelled()) {
            onExecutionComplete();
        }
        return getResult();
    }

    /**
     * Runs one command and waits for its result. A command that gets cancelled yields null; an
     * exception thrown by the command ends the group with that exception.
     */
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        return getResultFromFuture(command.execute(selector));
    }

    /**
     * Waits for the future of the running command and gives its result, as onExecuteCommand
     * describes.
     */
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        try {
            return future.getOrThrow();
        } catch (CancellationException e) {
            return null;
        } catch (InterruptedException e) {
            Command<?, ?> command = currentCommand;
            if (command != null) {
                command.cancel();
            }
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
        }
    }

    protected void onExecutionComplete() {
    }

    @Override
    protected void onCancelled() {
        Command<?, ?> command = currentCommand;
        if (command != null) {
            command.cancel();
        }
        removeAllCommands();
    }
}
