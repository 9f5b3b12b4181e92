/*
 * Supplies StoriesViewModel instances for dependency injection. get takes one value from each of
 * eight providers and passes them, in constructor order, to newInstance, which calls the view
 * model's constructor. Each get call therefore builds a new view model, and the dependencies are
 * only as shared as their providers make them.
 */
package ru.pelraro.stories.ui.pager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.stories.StoriesAnalytics;
import ru.pelraro.stories.StoriesConfiguration;
import ru.pelraro.stories.domain.LoadStoriesUseCase;
import ru.pelraro.stories.domain.PartActionHandleUseCase;
import ru.pelraro.stories.domain.StoryPartViewedUseCase;
import ru.pelraro.util.log.Logger;

/**
 * The qualifier metadata records the StoriesLogger qualifier carried by one of the injected
 * dependencies.
 */
@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.stories.StoriesLogger")
@DaggerGenerated
public final class StoriesViewModel_Factory implements Factory<StoriesViewModel> {
    /**
     * The two dispatcher providers have the same type and differ only by position. The first feeds
     * the dispatcher parameter and the second feeds eventDispatcher, so swapping them in get would
     * still compile but would swap their roles.
     */
    private Provider<CoroutineDispatcher> dispatcherProvider;

    private Provider<CoroutineDispatcher> eventDispatcherProvider;

    private Provider<LoadStoriesUseCase> loadStoriesUseCaseProvider;

    private Provider<StoryPartViewedUseCase> storyPartViewedUseCaseProvider;

    private Provider<StoriesAnalytics> storiesAnalyticsProvider;

    private Provider<PartActionHandleUseCase> partActionHandleUseCaseProvider;

    private Provider<StoriesConfiguration> storiesConfigurationProvider;

    private Provider<Logger> loggerProvider;

    @Override
    public StoriesViewModel get() {
        return newInstance(dispatcherProvider.get(), eventDispatcherProvider.get(), loadStoriesUseCaseProvider.get(), storyPartViewedUseCaseProvider.get(), storiesAnalyticsProvider.get(), partActionHandleUseCaseProvider.get(), storiesConfigurationProvider.get(), loggerProvider.get());
    }

    /**
     * Argument order mirrors the StoriesViewModel constructor. It must be kept in step with it by
     * hand, because the two dispatcher parameters share a type.
     */
    public static StoriesViewModel newInstance(CoroutineDispatcher dispatcher,
            CoroutineDispatcher eventDispatcher, LoadStoriesUseCase loadStoriesUseCase,
            StoryPartViewedUseCase storyPartViewedUseCase, StoriesAnalytics storiesAnalytics,
            PartActionHandleUseCase partActionHandleUseCase, StoriesConfiguration storiesConfiguration,
            Logger logger) {
        return new StoriesViewModel(dispatcher, eventDispatcher, loadStoriesUseCase, storyPartViewedUseCase, storiesAnalytics, partActionHandleUseCase, storiesConfiguration, logger);
    }
}
