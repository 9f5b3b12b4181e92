/*
 * Binds the filters data and interactor implementations to their interfaces in the ViewModel
 * component. Loggers are built in two steps: the unqualified app Logger is re-exposed under
 * @BaseLogger, and each qualified logger is then derived from that base with its own name.
 * FiltersCache is not constructed here but taken from DataManager's cache.
 */
package ru.pelraro.filter.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import ru.pelraro.data.cache.FiltersCache
import ru.pelraro.filter.data.FiltersDatabaseRepository
import ru.pelraro.filter.data.FiltersDatabaseRepositoryImpl
import ru.pelraro.filter.data.FiltersMemoryCacheRepository
import ru.pelraro.filter.data.FiltersMemoryCacheRepositoryImpl
import ru.pelraro.filter.data.FiltersRepository
import ru.pelraro.filter.data.FiltersRepositoryImpl
import ru.pelraro.filter.interactor.DeleteFilterInteractor
import ru.pelraro.filter.interactor.DeleteFilterInteractorImpl
import ru.pelraro.filter.interactor.FiltersSettingsInteractor
import ru.pelraro.filter.interactor.FiltersSettingsInteractorImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

@Module
@InstallIn(ViewModelComponent::class)
abstract class FiltersViewModelModule {

    @Binds
    internal abstract fun bindFiltersRepository(impl: FiltersRepositoryImpl): FiltersRepository

    @Binds
    abstract fun bindFiltersDatabaseRepository(impl: FiltersDatabaseRepositoryImpl): FiltersDatabaseRepository

    @Binds
    abstract fun bindFiltersMemoryCacheRepository(impl: FiltersMemoryCacheRepositoryImpl): FiltersMemoryCacheRepository

    @Binds
    abstract fun bindFiltersSettingsInteractor(impl: FiltersSettingsInteractorImpl): FiltersSettingsInteractor

    @Binds
    abstract fun bindDeleteFilterInteractor(impl: DeleteFilterInteractorImpl): DeleteFilterInteractor

    @Module
    companion object {
        /**
         * The app logger is the base the filters loggers are named under.
         */
        @Provides
        @BaseLogger
        fun provideBaseLogger(logger: Logger): Logger = logger

        @Provides
        @RepositoryLogger
        fun provideRepositoryLogger(@BaseLogger logger: Logger): Logger {
            // These providers have no scope annotation, so Dagger calls them again for every
            // injection that asks for the qualified Logger.
            return logger.createLogger("Repository")
        }

        @Provides
        @DatabaseLogger
        fun provideDatabaseLogger(@BaseLogger logger: Logger): Logger {
            return logger.createLogger("DatabaseRepository")
        }

        @Provides
        @FilterLogger
        fun provideFiltersLogger(@BaseLogger logger: Logger): Logger {
            return logger.createLogger("Filters")
        }

        @Provides
        fun provideFiltersCache(dataManager: DataManager): FiltersCache {
            // Read through DataManager each time it is injected, so consumers get whatever
            // instance dataManager.cache.filtersCache holds at that moment.
            return dataManager.cache.filtersCache
        }
    }
}
