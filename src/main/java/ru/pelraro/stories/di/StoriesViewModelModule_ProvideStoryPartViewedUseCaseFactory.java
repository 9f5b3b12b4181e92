/*
 * Creates the story-part-viewed use case by passing a repository and a logger from providers to
 * the view-model module's provider method, then checks the result for null.
 */
package ru.pelraro.stories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.stories.domain.StoryPartViewedUseCase;
import ru.pelraro.stories.model.source.StoriesRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StoriesViewModelModule_ProvideStoryPartViewedUseCaseFactory implements Factory<StoryPartViewedUseCase> {
    private StoriesViewModelModule module;
    private Provider repositoryProvider;
    private Provider loggerProvider;

    public static StoryPartViewedUseCase provideStoryPartViewedUseCase(StoriesViewModelModule instance, StoriesRepository storiesRepository, Logger logger) {
        return (StoryPartViewedUseCase) Preconditions.checkNotNullFromProvides(instance.provideStoryPartViewedUseCase(storiesRepository, logger));
    }

    @Override
    public StoryPartViewedUseCase get() {
        // Both providers are queried on every get(), the repository first, so calls share no
        // instance unless the providers themselves reuse one.
        return provideStoryPartViewedUseCase(this.module, (StoriesRepository) this.repositoryProvider.get(), (Logger) this.loggerProvider.get());
    }
}
