/*
 * Produces a UrlProvider from the application Context by delegating to
 * AuthViewModelModule.INSTANCE and null-checking the result; get() fetches the Context from its
 * provider first.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideUrlProviderFactory implements Factory<UrlProvider> {
    private Provider contextProvider;

    public static UrlProvider provideUrlProvider(Context context) {
        return (UrlProvider) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideUrlProvider(context));
    }

    @Override
    public UrlProvider get() {
        // Each call resolves the Context anew and asks the module for a UrlProvider again; no
        // result is kept here.
        return provideUrlProvider((Context) contextProvider.get());
    }
}
