/*
 * Network executor whose shouldLog always passes, so every finished command with logger info skips
 * the configured parameter-name filter and reaches the analytics call in the parent's
 * logCommandParams.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;

public class ContextualImapThreadPoolExecutorWithLogger extends ContextualNetworkThreadPoolExecutorWithLogger {

    public ContextualImapThreadPoolExecutorWithLogger(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String name, MailAppAnalytics analytics) {
        super(context, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, name, analytics);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        return true;
    }
}
