/*
 * Builds the stories database for Dagger by taking a context from its provider and passing it to
 * the module's provider method. The static helper makes that call and checks the result, so get()
 * only adapts the provider to that helper.
 */
package ru.pelraro.stories.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.stories.model.source.local.StoriesDatabase;

/**
 * These scope and qualifier annotations are only metadata, and get() does no caching of its own.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class StoriesSingletonModule_ProvideStoriesDatabaseFactory implements Factory<StoriesDatabase> {
    private StoriesSingletonModule module;
    private Provider contextProvider;

    public static StoriesDatabase provideStoriesDatabase(StoriesSingletonModule instance, Context context) {
        // Dagger's check throws when the module method returns null, so a null database never
        // reaches callers.
        return (StoriesDatabase) Preconditions.checkNotNullFromProvides(instance.provideStoriesDatabase(context));
    }

    @Override
    public StoriesDatabase get() {
        return provideStoriesDatabase(this.module, (Context) this.contextProvider.get());
    }
}
