/*
 * Dagger module installed in the singleton component. It provides the swipe-sort part of
 * Configuration and a Logger under the SwipeSortLogger qualifier.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.config.Configuration
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
object SwipeSortModule {

    @Provides
    fun provideSwipeSortConfig(configuration: Configuration): Configuration.SwipeSort {
        return configuration.swipeSort
    }

    @SwipeSortLogger
    @Provides
    fun provideLogger(): Logger {
        // The provider has no scope annotation, so each injection gets a new LoggerImpl that wraps
        // the log for the same tag.
        val logger = Log.getLog("SwipeSort")
        return LoggerImpl(
            tag = "SwipeSort",
            log = logger
        )
    }
}
