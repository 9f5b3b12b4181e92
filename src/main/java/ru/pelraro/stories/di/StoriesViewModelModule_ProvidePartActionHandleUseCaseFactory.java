/*
 * Supplies the part-action use case, which the view-model module builds from a stories repository,
 * a router and a logger pulled from providers. The static helper can be called directly with ready
 * arguments, and get() only fetches those arguments and forwards them.
 */
package ru.pelraro.stories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.kit.routing.Router;
import ru.pelraro.stories.domain.PartActionHandleUseCase;
import ru.pelraro.stories.model.source.StoriesRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StoriesViewModelModule_ProvidePartActionHandleUseCaseFactory implements Factory<PartActionHandleUseCase> {
    private StoriesViewModelModule module;
    private Provider repositoryProvider;
    /**
     * Yields the Router passed to the use case, the only dependency here besides the repository
     * and the logger.
     */
    private Provider routerProvider;
    private Provider loggerProvider;

    public static PartActionHandleUseCase providePartActionHandleUseCase(StoriesViewModelModule instance, StoriesRepository storiesRepository, Router router, Logger logger) {
        return (PartActionHandleUseCase) Preconditions.checkNotNullFromProvides(instance.providePartActionHandleUseCase(storiesRepository, router, logger));
    }

    @Override
    public PartActionHandleUseCase get() {
        return providePartActionHandleUseCase(this.module, (StoriesRepository) this.repositoryProvider.get(), (Router) this.routerProvider.get(), (Logger) this.loggerProvider.get());
    }
}
