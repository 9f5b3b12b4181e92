/*
 * Provides an ImagePreLoader built from the application Context. get() takes the Context from its
 * provider, and the static method passes it to AdDependenciesModule.INSTANCE.createImagePreLoader,
 * throwing a NullPointerException if the module returns null.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ImagePreLoader;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdDependenciesModule_ProvideImagePreLoaderFactory implements Factory<ImagePreLoader> {

    private Provider<Context> contextProvider;

    @Override
    public ImagePreLoader get() {
        // Each call asks the module for a new result, and no instance is kept here.
        return provideImagePreLoader(contextProvider.get());
    }

    public static ImagePreLoader provideImagePreLoader(Context context) {
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createImagePreLoader(context));
    }
}
