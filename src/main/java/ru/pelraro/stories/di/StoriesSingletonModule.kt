/*
 * Builds the stories data stack once per application. The database is made from the application
 * context. The local source reads it using the shared dispatcher, logger and StoriesConfiguration,
 * and the remote source pulls through StoriesProvider and parses with Moshi. The repository joins
 * both sources. Every provider here is a singleton, so all stories screens and use cases work on
 * one database and one repository.
 */
package ru.pelraro.stories.di

import android.content.Context
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.model.source.StoriesRepository
import ru.pelraro.stories.model.source.local.StoriesDatabase
import ru.pelraro.stories.model.source.local.StoriesLocalSource
import ru.pelraro.stories.model.source.remote.StoriesProvider
import ru.pelraro.stories.model.source.remote.StoriesRemoteSource
import ru.pelraro.util.log.Logger

/**
 * App-wide stories data: one database, its local and remote sources and the repository over them.
 */
@Module
@InstallIn(SingletonComponent::class)
class StoriesSingletonModule {

    /**
     * Singleton scope means StoriesDatabase.create runs once per application component, and every
     * source gets that same instance.
     */
    @Provides
    @Singleton
    fun provideStoriesDatabase(@ApplicationContext context: Context): StoriesDatabase =
        StoriesDatabase.create(context)

    /**
     * StoriesConfiguration is handed to the local side only; the remote source gets no
     * configuration.
     */
    @Provides
    @Singleton
    fun provideStoriesLocalSource(
        storiesDatabase: StoriesDatabase,
        dispatcher: CoroutineDispatcher,
        logger: Logger,
        storiesConfiguration: StoriesConfiguration
    ): StoriesLocalSource = StoriesLocalSource(storiesDatabase, dispatcher, logger, storiesConfiguration)

    @Provides
    @Singleton
    fun provideStoriesRemoteSource(
        storiesProvider: StoriesProvider,
        moshi: Moshi,
        dispatcher: CoroutineDispatcher,
        logger: Logger
    ): StoriesRemoteSource = StoriesRemoteSource(storiesProvider, moshi, dispatcher, logger)

    /**
     * The repository takes both sources and logs through the same Logger as they do.
     */
    @Provides
    @Singleton
    fun provideStoriesRepository(
        storiesLocalSource: StoriesLocalSource,
        storiesRemoteSource: StoriesRemoteSource,
        logger: Logger
    ): StoriesRepository = StoriesRepository(storiesLocalSource, storiesRemoteSource, logger)
}
