/*
 * Wires the project feature as a chain: GptProjectCache on the application context is the data
 * source, GptProjectRepositoryImpl wraps it with the auth manager and a logger, and
 * GptProjectInteractor sits on top. All bindings are unscoped, so each interactor injection builds
 * a new repository and cache.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.gpt.project.GptProjectCache
import ru.pelraro.gpt.project.GptProjectDataSource
import ru.pelraro.gpt.project.GptProjectRepositoryImpl
import ru.pelraro.logic.gpt.project.GptProjectInteractor
import ru.pelraro.logic.gpt.project.GptProjectRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
object GptProjectModule {

    @Provides
    fun provideGptProjectInteractor(repository: GptProjectRepository) =
        GptProjectInteractor(repository)

    /**
     * The auth manager comes from Portal's static accessor when the repository is built, not
     * through injection.
     */
    @Provides
    fun provideGptProjectRepository(source: GptProjectDataSource, logger: Logger): GptProjectRepository =
        GptProjectRepositoryImpl(
            source,
            Portal.getAuthManager(),
            logger
        )

    @Provides
    fun provideGptProjectDataSource(@ApplicationContext context: Context): GptProjectDataSource =
        GptProjectCache(context)

}
