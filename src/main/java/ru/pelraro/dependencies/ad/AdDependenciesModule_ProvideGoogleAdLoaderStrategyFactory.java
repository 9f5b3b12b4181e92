/*
 * Provides a GoogleAdLoaderStrategy built from the application Context. get() reads the Context
 * from its provider, and the static method asks AdDependenciesModule.INSTANCE for the strategy,
 * throwing a NullPointerException instead of returning null.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.GoogleAdLoaderStrategy;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory implements Factory<GoogleAdLoaderStrategy> {

    private Provider<Context> contextProvider;

    @Override
    public GoogleAdLoaderStrategy get() {
        return provideGoogleAdLoaderStrategy(contextProvider.get());
    }

    public static GoogleAdLoaderStrategy provideGoogleAdLoaderStrategy(Context context) {
      // The module method is called again on each request, and this factory keeps no instance of
      // its own.
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createGoogleAdLoaderStrategy(context));
    }
}
