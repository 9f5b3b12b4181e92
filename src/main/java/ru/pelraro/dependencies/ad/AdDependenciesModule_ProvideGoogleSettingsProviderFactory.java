/*
 * Produces a GoogleSettingsProvider from the application Context. get() pulls the Context, and the
 * static method delegates to AdDependenciesModule.INSTANCE and rejects a null result with a
 * NullPointerException.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdDependenciesModule_ProvideGoogleSettingsProviderFactory implements Factory<GoogleSettingsProvider> {

    private Provider<Context> contextProvider;

    @Override
    public GoogleSettingsProvider get() {
        return provideGoogleSettingsProvider(contextProvider.get());
    }

    public static GoogleSettingsProvider provideGoogleSettingsProvider(Context context) {
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createGoogleSettingsProvider(context));
    }
}
