/*
 * Supplies the AdTrackingRepository from the ad database, the tracking remote source and a logger,
 * through the module's provideAdTrackingRepository. get() resolves the three providers and the
 * static proxy throws on a null result. The local source factory also depends on AdDatabase, so
 * both work on one database only if databaseProvider hands out a single instance.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
@DaggerGenerated
public final class AdModule_ProvideAdTrackingRepositoryFactory implements Factory<AdTrackingRepository> {
  private AdModule module;

  private Provider<AdDatabase> databaseProvider;

  private Provider<AdTrackingRemoteSource> remoteSourceProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdTrackingRepository get() {
    return proxyProvideAdTrackingRepository(module, databaseProvider.get(), remoteSourceProvider.get(), loggerProvider.get());
  }

  public static AdTrackingRepository proxyProvideAdTrackingRepository(AdModule instance,
      AdDatabase database, AdTrackingRemoteSource remoteSource, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdTrackingRepository(database, remoteSource, logger));
  }
}
