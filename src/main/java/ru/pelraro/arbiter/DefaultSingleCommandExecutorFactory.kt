/*
 * Implements the executor factory by building a new SingleCommandExecutor on every call, passing
 * the thread-pool factory and both selectors through unchanged.
 */
package ru.pelraro.arbiter

import java.util.concurrent.ThreadPoolExecutor
import org.apache.commons.collections4.Factory
import ru.pelraro.mailbox.cmd.ExecutorSelector

class DefaultSingleCommandExecutorFactory : SingleCommandExecutorFactory {
    override fun createExecutor(executorServiceFactory: Factory<ThreadPoolExecutor>,
                                executorSelector: ExecutorSelector,
                                cacheControllerSelector: CacheControllerSelector): SingleCommandExecutor {
        // Nothing is cached, so two calls yield two separate executors.
        return SingleCommandExecutor(executorServiceFactory, executorSelector, cacheControllerSelector)
    }
}
