/*
 * Produces an AdConfiguration from the application Context, the ConfigurationRepository and the
 * Logger qualified with AdLogger. get() resolves the three providers and passes their values to
 * the static method, which delegates to AdDependenciesModule.INSTANCE and rejects null.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.ads.di.AdLogger"})
@DaggerGenerated
public final class AdDependenciesModule_ProvideAdConfigurationFactory implements Factory<AdConfiguration> {

    private Provider<Context> contextProvider;
    private Provider<ConfigurationRepository> configurationRepositoryProvider;
    private Provider<Logger> loggerProvider;

    @Override
    public AdConfiguration get() {
        return provideAdConfiguration(contextProvider.get(), configurationRepositoryProvider.get(), loggerProvider.get());
    }

    public static AdConfiguration provideAdConfiguration(Context context, ConfigurationRepository repository, Logger logger) {
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createAdConfiguration(context, repository, logger));
    }
}
