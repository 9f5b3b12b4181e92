/*
 * Builds StoriesStackViewModel for dependency injection by taking one value from each of five
 * providers and passing them to the constructor. newInstance is the static route when the values
 * are already at hand. Each get call creates a new view model.
 */
package ru.pelraro.stories.ui.stack;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.stories.StoriesAnalytics;
import ru.pelraro.stories.domain.LoadStoriesUseCase;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.stories.StoriesLogger")
@DaggerGenerated
public final class StoriesStackViewModel_Factory implements Factory<StoriesStackViewModel> {
    /**
     * The two dispatcher providers differ only by position. The first feeds dispatcher and the
     * second feeds eventDispatchers, so their order in get must follow the constructor.
     */
    private Provider<CoroutineDispatcher> dispatcherProvider;

    private Provider<CoroutineDispatcher> eventDispatchersProvider;

    private Provider<LoadStoriesUseCase> loadStoriesUseCaseProvider;

    private Provider<Logger> loggerProvider;

    private Provider<StoriesAnalytics> storiesAnalyticsProvider;

    @Override
    public StoriesStackViewModel get() {
        return newInstance(dispatcherProvider.get(), eventDispatchersProvider.get(), loadStoriesUseCaseProvider.get(), loggerProvider.get(), storiesAnalyticsProvider.get());
    }

    /**
     * Parameter order puts logger before storiesAnalytics, unlike the pager factory, because each
     * factory follows its own view model's constructor.
     */
    public static StoriesStackViewModel newInstance(CoroutineDispatcher dispatcher,
            CoroutineDispatcher eventDispatchers, LoadStoriesUseCase loadStoriesUseCase,
            Logger logger, StoriesAnalytics storiesAnalytics) {
        return new StoriesStackViewModel(dispatcher, eventDispatchers, loadStoriesUseCase, logger, storiesAnalytics);
    }
}
