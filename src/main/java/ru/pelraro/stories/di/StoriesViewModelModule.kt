/*
 * Supplies the stories screen's use cases in the ViewModel component. Each one wraps the singleton
 * StoriesRepository and a logger. The providers are unscoped, so every injection builds a new use
 * case object, while the repository beneath stays shared.
 */
package ru.pelraro.stories.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import ru.pelraro.kit.routing.Router
import ru.pelraro.stories.domain.LoadStoriesUseCase
import ru.pelraro.stories.domain.PartActionHandleUseCase
import ru.pelraro.stories.domain.StoryPartViewedUseCase
import ru.pelraro.stories.model.source.StoriesRepository
import ru.pelraro.util.log.Logger

/**
 * The use cases of the stories screen, built over the app-wide StoriesRepository.
 */
@Module
@InstallIn(ViewModelComponent::class)
class StoriesViewModelModule {

    @Provides
    fun provideLoadStoriesUseCase(storiesRepository: StoriesRepository, logger: Logger): LoadStoriesUseCase =
        LoadStoriesUseCase(storiesRepository, logger)

    /**
     * Of the three use cases, only this one also receives the Router.
     */
    @Provides
    fun providePartActionHandleUseCase(
        storiesRepository: StoriesRepository,
        router: Router,
        logger: Logger
    ): PartActionHandleUseCase = PartActionHandleUseCase(storiesRepository, router, logger)

    @Provides
    fun provideStoryPartViewedUseCase(storiesRepository: StoriesRepository, logger: Logger): StoryPartViewedUseCase =
        StoryPartViewedUseCase(storiesRepository, logger)
}
