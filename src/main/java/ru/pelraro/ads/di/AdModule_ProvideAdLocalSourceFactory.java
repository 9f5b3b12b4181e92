/*
 * Supplies the AdLocalSource, which the module's provideAdLocalSource builds from the ad database,
 * configuration, logger, coroutine scope and analytics. get() resolves the five providers in the
 * order the fields are declared. The static proxy passes them through unchanged and throws if the
 * module returns null.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdScope"})
@DaggerGenerated
public final class AdModule_ProvideAdLocalSourceFactory implements Factory<AdLocalSource> {
  private AdModule module;

  private Provider<AdDatabase> databaseProvider;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<AdAnalytics> analyticsProvider;

  @Override
  public AdLocalSource get() {
    return proxyProvideAdLocalSource(module, databaseProvider.get(), configurationProvider.get(), loggerProvider.get(), scopeProvider.get(), analyticsProvider.get());
  }

  // The proxy is static, so a caller that already holds the arguments can build the source without
  // the provider fields; instance must be non-null because provideAdLocalSource is called on it.
  public static AdLocalSource proxyProvideAdLocalSource(AdModule instance, AdDatabase database,
      AdConfiguration configuration, Logger logger, CoroutineScope scope, AdAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdLocalSource(database, configuration, logger, scope, analytics));
  }
}
