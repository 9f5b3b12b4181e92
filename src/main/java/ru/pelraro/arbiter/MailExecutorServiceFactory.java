/*
 * Maps the pool names used by commands to executors from ContextualPriorityExecutors, each with
 * fixed sizing. Most pools are priority executors at normal priority with one or two threads;
 * NETWORK and ADVERTISING use request executors with the arguments 4 and 1 plus analytics, IMAP
 * and DATABASE have their own builders, and COMPUTATION sizes itself from the processor count.
 * Each call creates a new executor. An unknown name throws IllegalStateException, and a null name
 * throws NullPointerException from the string switch.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.util.ContextualPriorityExecutors;

public class MailExecutorServiceFactory implements ExecutorServiceFactory {

    private final Context context;
    private final MailAppAnalytics analytics;

    public MailExecutorServiceFactory(Context context, MailAppAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    @Override
    public ThreadPoolExecutor createService(String poolName) {
        switch (poolName) {
            case "SERIAL":
                // With one core and one maximum thread, commands in this pool run one at a time.
                return ContextualPriorityExecutors.newPriorityExecutor(context, 1, 1, Thread.NORM_PRIORITY, "Serial");
            case "SYNC":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 1, 1, Thread.NORM_PRIORITY, "Sync");
            case "ADVERTISING_SYNC":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 1, 1, Thread.NORM_PRIORITY, "AdvertisingSync");
            case "NETWORK":
                return ContextualPriorityExecutors.newRequestExecutor(context, 4, analytics);
            case "IMAP":
                return ContextualPriorityExecutors.newImapExecutor(context, analytics);
            case "PREVIEW":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 2, 2, Thread.NORM_PRIORITY, "Preview");
            case "IPC":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 2, 2, Thread.NORM_PRIORITY, "IPC");
            case "ADVERTISING":
                return ContextualPriorityExecutors.newRequestExecutor(context, 1, analytics);
            case "CACHE_IO":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 1, 1, Thread.NORM_PRIORITY, "CacheIO");
            case "FILE_IO":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 2, 2, Thread.NORM_PRIORITY, "FileIO");
            case "AUTH":
                return ContextualPriorityExecutors.newPriorityExecutor(context, 1, 1, Thread.NORM_PRIORITY, "AUTH");
            case "DATABASE":
                return ContextualPriorityExecutors.newDatabaseExecutor(context, 1);
            case "COMPUTATION":
                // One more than the processor count, e.g. 8 processors give 9 core and 9 maximum
                // threads.
                int maxThreads = Runtime.getRuntime().availableProcessors() + 1;
                return ContextualPriorityExecutors.newPriorityExecutor(context, maxThreads, maxThreads, Thread.NORM_PRIORITY, "Computation");
        }
        throw new IllegalStateException("Unable to create executor service for " + poolName + " pool");
    }
}
