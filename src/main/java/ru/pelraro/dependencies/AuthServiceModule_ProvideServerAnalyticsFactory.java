/*
 * Produces the server analytics binding: get() fetches the application-qualified Context and
 * routes it through the static provideServerAnalytics to the held AuthServiceModule instance.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.Analytics;

/**
 * Supplies ru.pelraro.serverapi.Analytics from a Context. This is a different type from the
 * ru.pelraro.auth.Analytics supplied by AuthenticatorModule.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthServiceModule_ProvideServerAnalyticsFactory implements Factory<Analytics> {
    private AuthServiceModule module;
    private Provider contextProvider;

    public static Analytics provideServerAnalytics(AuthServiceModule module,
            Context context) {
        // The cast narrows the Object that checkNotNullFromProvides returns; a null from the
        // module method becomes a NullPointerException here instead of reaching NoAuthHandler or
        // other consumers.
        return (Analytics) Preconditions.checkNotNullFromProvides(module.provideServerAnalytics(context));
    }

    @Override
    public Analytics get() {
        return provideServerAnalytics(module, (Context) contextProvider.get());
    }
}
