/*
 * Provides the tracker-qualified logger and chooses which MyTrackerWrapper implementation the
 * singleton graph hands out. The choice is made from MyTrackerConfig each time the provider runs.
 */
package ru.pelraro.mytracker.di

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.mytracker.MyTrackerMemoryCache
import ru.pelraro.mytracker.MyTrackerNoCache
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.util.log.Logger

@InstallIn(SingletonComponent::class)
@Module
class MyTrackerFeatureModule {

    @Provides
    @MyTracker
    fun provideLogger(logger: Logger): Logger {
        // Child logger tagged "MyTrackerWrapper" and injected wherever @MyTracker Logger is
        // requested.
        return logger.createLogger("MyTrackerWrapper")
    }

    /**
     * Both implementations are Lazy, so only the one chosen by isBufferOnFlushEnabled is ever
     * constructed.
     */
    @Provides
    fun provideMyTrackerWrapper(
        myTrackerConfig: MyTrackerConfig,
        noCacheImpl: Lazy<MyTrackerNoCache>,
        memoryCacheImpl: Lazy<MyTrackerMemoryCache>,
    ): MyTrackerWrapper =
        if (myTrackerConfig.isBufferOnFlushEnabled) {
            memoryCacheImpl.get()
        } else {
            noCacheImpl.get()
        }
}
