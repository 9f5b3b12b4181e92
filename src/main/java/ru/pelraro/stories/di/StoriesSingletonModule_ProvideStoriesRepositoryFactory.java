/*
 * Produces the stories repository by passing the local source, the remote source and a logger, all
 * taken from providers, to the module's provider method. Its inputs are the same types that the
 * local and remote source factories produce. get() caches nothing and builds a new repository on
 * each call.
 */
package ru.pelraro.stories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.stories.model.source.StoriesRepository;
import ru.pelraro.stories.model.source.local.StoriesLocalSource;
import ru.pelraro.stories.model.source.remote.StoriesRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StoriesSingletonModule_ProvideStoriesRepositoryFactory implements Factory<StoriesRepository> {
    private StoriesSingletonModule module;
    private Provider localSourceProvider;
    private Provider remoteSourceProvider;
    private Provider loggerProvider;

    public static StoriesRepository provideStoriesRepository(StoriesSingletonModule instance, StoriesLocalSource storiesLocalSource, StoriesRemoteSource storiesRemoteSource, Logger logger) {
        // The result is checked for null so that a module method returning null fails here with an
        // exception.
        return (StoriesRepository) Preconditions.checkNotNullFromProvides(instance.provideStoriesRepository(storiesLocalSource, storiesRemoteSource, logger));
    }

    @Override
    public StoriesRepository get() {
        // The local source is requested before the remote source and the logger, following Java's
        // left-to-right evaluation of arguments.
        return provideStoriesRepository(this.module, (StoriesLocalSource) this.localSourceProvider.get(), (StoriesRemoteSource) this.remoteSourceProvider.get(), (Logger) this.loggerProvider.get());
    }
}
