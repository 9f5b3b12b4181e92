/*
 * Cache controller that does nothing when execution starts and, once a command is done, calls
 * remove on the executor API it is given.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

public class DefaultCacheController implements CacheController {
    @Override
    public void onExecutionStart(Command<?, ?> command, Future<?> startedFuture) {
    }

    @Override
    public void onExecutionDone(Command<?, ?> command, Future<?> startedFuture, ExecutorApi executorApi) {
        executorApi.remove();
    }
}
