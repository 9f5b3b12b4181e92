package ru.pelraro.filter.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import ru.pelraro.data.cache.FiltersCache
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

@Module
@InstallIn(ViewModelComponent::class)
abstract class FiltersViewModelModule {

    /**
     * Providers live in the companion object because the module class is abstract.
     */
    @Module
    companion object {
        @Provides
        fun provideRepositoryLogger(@BaseLogger logger: Logger): Logger {
            // Each logger is a named child of the @BaseLogger instance.
            return logger.createLogger("Repository")
        }

        @Provides
        fun provideDatabaseLogger(@BaseLogger logger: Logger): Logger {
            return logger.createLogger("DatabaseRepository")
        }

        @Provides
        @FilterLogger
        fun provideFiltersLogger(@BaseLogger logger: Logger): Logger {
            return logger.createLogger("Filters")
        }

        /**
         * Exposes the filters cache held by DataManager instead of constructing one.
         */
        @Provides
        fun provideFiltersCache(dataManager: DataManager): FiltersCache {
            return dataManager.cache.filtersCache
        }
    }
}
