/*
 * Builds an AdAnalytics from an application Context, a MailAnalyticsKt and a
 * ConfigurationRepository. get() draws one value from each provider and hands them to the static
 * method, which delegates to AdDependenciesModule.INSTANCE and refuses a null result.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdDependenciesModule_ProvideAdAnalyticsFactory implements Factory<AdAnalytics> {

    private Provider<Context> contextProvider;
    private Provider<MailAnalyticsKt> mailAnalyticsProvider;
    private Provider<ConfigurationRepository> configurationRepositoryProvider;

    @Override
    public AdAnalytics get() {
        // Arguments are evaluated left to right, so the three providers are queried in field order
        // on every call, and nothing is cached here.
        return provideAdAnalytics(contextProvider.get(), mailAnalyticsProvider.get(), configurationRepositoryProvider.get());
    }

    public static AdAnalytics provideAdAnalytics(Context context, MailAnalyticsKt kt, ConfigurationRepository repository) {
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createAdAnalytics(context, kt, repository));
    }
}
