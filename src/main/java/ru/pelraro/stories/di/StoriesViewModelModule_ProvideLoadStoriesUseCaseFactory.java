/*
 * Builds the load-stories use case from a stories repository and a logger supplied by providers,
 * using the view-model module's provider method. Unlike the singleton-module factories, its scope
 * metadata is empty, so no scope is recorded for this binding.
 */
package ru.pelraro.stories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.stories.domain.LoadStoriesUseCase;
import ru.pelraro.stories.model.source.StoriesRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StoriesViewModelModule_ProvideLoadStoriesUseCaseFactory implements Factory<LoadStoriesUseCase> {
    private StoriesViewModelModule module;
    private Provider repositoryProvider;
    private Provider loggerProvider;

    public static LoadStoriesUseCase provideLoadStoriesUseCase(StoriesViewModelModule instance, StoriesRepository storiesRepository, Logger logger) {
        // If the module method returns null, it is turned into an exception here.
        return (LoadStoriesUseCase) Preconditions.checkNotNullFromProvides(instance.provideLoadStoriesUseCase(storiesRepository, logger));
    }

    @Override
    public LoadStoriesUseCase get() {
        return provideLoadStoriesUseCase(this.module, (StoriesRepository) this.repositoryProvider.get(), (Logger) this.loggerProvider.get());
    }
}
