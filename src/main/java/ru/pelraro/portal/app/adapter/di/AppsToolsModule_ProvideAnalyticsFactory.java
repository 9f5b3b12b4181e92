/*
 * Hands out the Analytics object for injection: both get() and the static provideAnalytics() ask
 * the AppsToolsModule singleton for it and reject a null result.
 */
package ru.pelraro.portal.app.adapter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.kit.analytics.Analytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppsToolsModule_ProvideAnalyticsFactory implements Factory<Analytics> {
    @Override
    public Analytics get() {
        return provideAnalytics();
    }

    public static Analytics provideAnalytics() {
        // A null from the module throws NullPointerException here instead of being injected.
        return Preconditions.checkNotNullFromProvides(AppsToolsModule.INSTANCE.provideAnalytics());
    }

    private static final class InstanceHolder {
        private static final AppsToolsModule_ProvideAnalyticsFactory INSTANCE = new AppsToolsModule_ProvideAnalyticsFactory();
    }
}
