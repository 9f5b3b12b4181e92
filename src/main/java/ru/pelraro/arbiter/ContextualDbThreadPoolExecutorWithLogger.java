/*
 * Executor for database work whose shouldLog passes only when the last command took more than 1000
 * milliseconds, ignoring the parameter name.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ContextualDbThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {


    public ContextualDbThreadPoolExecutorWithLogger(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String name) {
        super(context, corePoolSize, maximumPoolSize, Thread.NORM_PRIORITY, keepAliveTime, unit, workQueue, name);
    }

    @Override
    protected void logCommandParams(Map params) {
        super.logCommandParams(params);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // Reads the duration stored by the base afterExecute just before this call, e.g. 1200 ms
        // passes and 1000 ms does not.
        return getLastExecutionTime() > 1000;
    }
}
