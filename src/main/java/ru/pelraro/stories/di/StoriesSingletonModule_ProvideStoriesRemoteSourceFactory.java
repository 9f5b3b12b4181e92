/*
 * Creates the stories remote source from a stories provider, a Moshi instance, a dispatcher and a
 * logger. Each value comes from its own provider and is passed to the module's provider method.
 * The static helper makes that call and rejects null, and get() only gathers the arguments for it.
 */
package ru.pelraro.stories.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.stories.model.source.remote.StoriesProvider;
import ru.pelraro.stories.model.source.remote.StoriesRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StoriesSingletonModule_ProvideStoriesRemoteSourceFactory implements Factory<StoriesRemoteSource> {
    private StoriesSingletonModule module;
    /**
     * Supplies the StoriesProvider argument; the doubled name is the type name followed by the
     * Provider suffix.
     */
    private Provider storiesProviderProvider;
    private Provider moshiProvider;
    private Provider dispatcherProvider;
    private Provider loggerProvider;

    public static StoriesRemoteSource provideStoriesRemoteSource(StoriesSingletonModule instance, StoriesProvider storiesProvider, Moshi moshi, CoroutineDispatcher dispatcher, Logger logger) {
        return (StoriesRemoteSource) Preconditions.checkNotNullFromProvides(instance.provideStoriesRemoteSource(storiesProvider, moshi, dispatcher, logger));
    }

    @Override
    public StoriesRemoteSource get() {
        // The raw Provider fields return Object, hence each cast, so a binding of the wrong type
        // fails here with ClassCastException.
        return provideStoriesRemoteSource(this.module, (StoriesProvider) this.storiesProviderProvider.get(), (Moshi) this.moshiProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get(), (Logger) this.loggerProvider.get());
    }
}
