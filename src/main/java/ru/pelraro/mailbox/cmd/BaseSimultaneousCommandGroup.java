/*
 * Runs a list of commands in parallel as one command. onExecute first starts every command, each
 * on the executor it selects, and only then waits on the futures in the order the commands were
 * added. It collects each value, or null for a failed or cancelled command, into an ordered map. A
 * subclass turns that map into the group result. Cancelling the group cancels every listed
 * command, and an interrupt while waiting does the same.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Starts all its commands at once, each on its own executor, waits for all of them and turns the
 * per-command results into the group's result.
 */
public abstract class BaseSimultaneousCommandGroup<R> extends Command<Object, R> {

    /**
     * Guarded by this object's lock. Reads take a copy, so addCommand can run while the group
     * executes.
     */
    private final List<Command<?, ?>> commands = new ArrayList<>();

    public BaseSimultaneousCommandGroup() {
        super(null);
    }

    public BaseSimultaneousCommandGroup(Command<?, ?>... commands) {
        super(null);
        this.commands.addAll(Arrays.asList(commands));
    }

    public synchronized void addCommand(Command<?, ?> command) {
        commands.add(command);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    @Override
    protected R onExecute(ExecutorSelector selector) {
        List<Command<?, ?>> toRun;
        synchronized (this) {
            // The snapshot fixes which commands this run starts; commands added later are not run
            // by it.
            toRun = new ArrayList<>(commands);
        }
        // LinkedHashMap keeps the order the commands were added in, for both waiting and the map
        // given to convertToResult.
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        for (Command<?, ?> command : toRun) {
            futures.put(command, command.execute(selector));
        }
        Map<Command<?, ?>, ResultHolder> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            Object value = null;
            try {
                value = entry.getValue().getOrThrow();
            } catch (InterruptedException e) {
                for (Command<?, ?> command : toRun) {
                    command.cancel();
                }
                Thread.currentThread().interrupt();
                throw new CancellationException("Interrupted while waiting for " + entry.getKey());
            } catch (ExecutionException | CancellationException e) {
                // A failed or cancelled command leaves a null value in the result.
            }
            results.put(entry.getKey(), new ResultHolder(value));
        }
        R result = convertToResult(results);
        setResult(result);
        return getResult();
    }

    /**
     * The map keys are the commands and the values are ResultHolders, whose value is null when a
     * command failed or was cancelled.
     */
    protected abstract R convertToResult(Map internalResult);

    @Override
    protected void onCancelled() {
        List<Command<?, ?>> toCancel;
        synchronized (this) {
            toCancel = new ArrayList<>(commands);
        }
        for (Command<?, ?> command : toCancel) {
            command.cancel();
        }
    }

    protected static class ResultHolder {
        private final Object value;

        ResultHolder(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
