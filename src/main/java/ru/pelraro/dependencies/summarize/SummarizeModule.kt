/*
 * Hilt module in the singleton component that builds the summarize use cases and the repository
 * they depend on. Dagger feeds the SummarizeRepository made by createSummarizeRepository into both
 * use-case providers. The load use case and the repository each get their own tagged child logger
 * and the summarize section of Configuration. No provider carries a scope annotation, so every
 * injection point receives a freshly built instance.
 */
package ru.pelraro.dependencies.summarize

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import ru.pelraro.config.Configuration
import ru.pelraro.dependencies.IO
import ru.pelraro.data.cmd.server.summarize.SummarizeChunkInterceptor
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.LoadSummarizeUseCase
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.RateSummarizeUseCase
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
class SummarizeModule {

    /**
     * The "Summarize:LoadUseCase" tag keeps this use case's log lines apart from the repository's
     * "Summarize:Repository" lines.
     */
    @Provides
    fun createLoadSummarizeUseCase(
        appLogger: Logger,
        configuration: Configuration,
        repository: SummarizeRepository
    ): LoadSummarizeUseCase = LoadSummarizeUseCase(
        appLogger.createLogger("Summarize:LoadUseCase"),
        configuration.summarize,
        repository
    )

    @Provides
    fun createRateSummarizeUseCase(
        repository: SummarizeRepository
    ): RateSummarizeUseCase = RateSummarizeUseCase(repository)

    /**
     * Takes the dispatcher bound under the IO qualifier, not an unqualified CoroutineDispatcher.
     */
    @Provides
    fun createSummarizeRepository(
        interceptor: SummarizeChunkInterceptor,
        dataManager: DataManager,
        @IO ioDispatcher: CoroutineDispatcher,
        moshi: Moshi,
        appLogger: Logger,
        configuration: Configuration
    ): SummarizeRepository = SummarizeRepository(
        interceptor,
        dataManager,
        ioDispatcher,
        moshi,
        appLogger.createLogger("Summarize:Repository"),
        configuration.summarize
    )
}
