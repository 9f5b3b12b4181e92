/*
 * Declares how a SingleCommandExecutor is obtained from a thread-pool factory and two selectors,
 * so callers can swap the construction strategy.
 */
package ru.pelraro.arbiter

import java.util.concurrent.ThreadPoolExecutor
import org.apache.commons.collections4.Factory
import ru.pelraro.mailbox.cmd.ExecutorSelector

interface SingleCommandExecutorFactory {
    fun createExecutor(executorServiceFactory: Factory<ThreadPoolExecutor>,
                       executorSelector: ExecutorSelector,
                       cacheControllerSelector: CacheControllerSelector): SingleCommandExecutor
}
