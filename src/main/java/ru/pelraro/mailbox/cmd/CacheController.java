package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * Decides how long a shared (reused) command run stays shared: told when a run starts and ends,
 * it may drop the reuse key or start another command through the executor.
 */
public interface CacheController {

    void onExecutionStart(Command<?, ?> command, Future<?> startedFuture);

    void onExecutionDone(Command<?, ?> command, Future<?> startedFuture, ExecutorApi executorApi);

    interface ExecutorApi {
        void executeAnotherCommand(Command command);

        void remove();
    }
}
