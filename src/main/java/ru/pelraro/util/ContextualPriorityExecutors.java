/*
 * Builds the app's thread pools; each gets its own new UpdatablePriorityBlockingQueue inside a
 * PriorityQueueWrapper, so no queue is shared between pools. The database and request pools use
 * workerCount for both core and maximum size. The IMAP pool is fixed at one for both. Only
 * newPriorityExecutor lets the caller choose different core and maximum sizes and a default
 * priority. Keep-alive is zero milliseconds throughout, and each pool is given a name string for
 * its logging executor.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.ContextualDbThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualImapThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualNetworkThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualThreadPoolExecutorWithLogger;
import ru.pelraro.utils.datastructures.UpdatablePriorityBlockingQueue;

@SuppressWarnings({ "rawtypes" })
public class ContextualPriorityExecutors {
    public static ThreadPoolExecutor newDatabaseExecutor(Context context,
            int workerCount) {
        UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue();
        PriorityQueueWrapper wrapper = new PriorityQueueWrapper(queue);
        return new ContextualDbThreadPoolExecutorWithLogger(context,
                workerCount, workerCount, 0, TimeUnit.MILLISECONDS, wrapper,
                "Database");
    }

    public static ThreadPoolExecutor newImapExecutor(Context context,
            MailAppAnalytics analyticsDispatcher) {
        UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue();
        PriorityQueueWrapper wrapper = new PriorityQueueWrapper(queue);
        // Core and maximum are both 1, so a single IMAP worker handles all tasks from this queue.
        return new ContextualImapThreadPoolExecutorWithLogger(context, 1, 1, 0, TimeUnit.MILLISECONDS,
                wrapper, "Imap", analyticsDispatcher);
    }

    public static ThreadPoolExecutor newRequestExecutor(Context context, int workerCount,
            MailAppAnalytics analyticsDispatcher) {
        UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue();
        PriorityQueueWrapper wrapper = new PriorityQueueWrapper(queue);
        return new ContextualNetworkThreadPoolExecutorWithLogger(context, workerCount, workerCount, 0,
                TimeUnit.MILLISECONDS, wrapper, "Request", analyticsDispatcher);
    }

    public static ThreadPoolExecutor newPriorityExecutor(Context context,
                                                         int corePoolSize, int maximumPoolSize, int defaultPriority,
                                                         String name
    ) {
        UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue();
        PriorityQueueWrapper wrapper = new PriorityQueueWrapper(queue);

        // Unlike the other factories, this one passes a default priority to the executor, placed
        // before the keep-alive arguments.
        return new ContextualThreadPoolExecutorWithLogger(
                context,
                corePoolSize, maximumPoolSize, defaultPriority, 0, TimeUnit.MILLISECONDS,
                wrapper, name
        );
    }
}
