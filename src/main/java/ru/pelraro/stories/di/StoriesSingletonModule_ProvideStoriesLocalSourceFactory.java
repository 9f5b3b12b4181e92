/*
 * Supplies the stories local source by fetching four values from providers (database, coroutine
 * dispatcher, logger and stories configuration) and handing them to the module's provider method.
 * get() delegates to the static helper, which also rejects a null result. Every get() call fetches
 * all four values again and calls the module again.
 */
package ru.pelraro.stories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.stories.StoriesConfiguration;
import ru.pelraro.stories.model.source.local.StoriesDatabase;
import ru.pelraro.stories.model.source.local.StoriesLocalSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StoriesSingletonModule_ProvideStoriesLocalSourceFactory implements Factory<StoriesLocalSource> {
    private StoriesSingletonModule module;
    private Provider databaseProvider;
    private Provider dispatcherProvider;
    private Provider loggerProvider;
    private Provider configurationProvider;

    public static StoriesLocalSource provideStoriesLocalSource(StoriesSingletonModule instance, StoriesDatabase storiesDatabase, CoroutineDispatcher dispatcher, Logger logger, StoriesConfiguration storiesConfiguration) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return (StoriesLocalSource) Preconditions.checkNotNullFromProvides(instance.provideStoriesLocalSource(storiesDatabase, dispatcher, logger, storiesConfiguration));
    }

    @Override
    public StoriesLocalSource get() {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // database, dispatcher, logger, configuration, and a provider that throws stops the calls
        // after it.
        return provideStoriesLocalSource(this.module, (StoriesDatabase) this.databaseProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get(), (Logger) this.loggerProvider.get(), (StoriesConfiguration) this.configurationProvider.get());
    }
}
