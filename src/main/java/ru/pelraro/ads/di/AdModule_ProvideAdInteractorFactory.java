/*
 * Supplies the AdInteractor from six dependencies: repository, configuration, logger, analytics,
 * tracking repository and coroutine scope. get() resolves them and the static proxy calls
 * provideAdInteractor and null-checks the result, so the proxy can also be called directly with
 * arguments already built. No instance is kept, so each get() asks the module again.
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
import ru.pelraro.ads.domain.AdInteractor;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdScope"})
@DaggerGenerated
public final class AdModule_ProvideAdInteractorFactory implements Factory<AdInteractor> {
  private AdModule module;

  private Provider<AdRepository> repositoryProvider;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AdAnalytics> analyticsProvider;

  private Provider<AdTrackingRepository> trackingRepositoryProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public AdInteractor get() {
    // Java evaluates arguments left to right, so the providers are queried in this order before
    // the module runs; an exception from any one aborts the call.
    return proxyProvideAdInteractor(module, repositoryProvider.get(), configurationProvider.get(), loggerProvider.get(), analyticsProvider.get(), trackingRepositoryProvider.get(), scopeProvider.get());
  }

  public static AdInteractor proxyProvideAdInteractor(AdModule instance, AdRepository repository,
      AdConfiguration configuration, Logger logger, AdAnalytics analytics,
      AdTrackingRepository trackingRepository, CoroutineScope scope) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdInteractor(repository, configuration, logger, analytics, trackingRepository, scope));
  }
}
