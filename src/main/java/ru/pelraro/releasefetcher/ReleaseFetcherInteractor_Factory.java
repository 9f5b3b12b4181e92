/*
 * Builds ReleaseFetcherInteractor for Dagger from six Providers: config, repository, time source,
 * Play Services availability check, logger and an Integer. Each get() reads every provider once,
 * in constructor order, and passes the values to newInstance, so each call creates a new
 * interactor.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.GooglePlayServicesAvailabilityProvider;
import ru.pelraro.utils.TimeProvider;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.releasefetcher.ReleaseFetcher")
@ScopeMetadata
public final class ReleaseFetcherInteractor_Factory implements Factory<ReleaseFetcherInteractor> {
  private final Provider<ReleaseFetcherConfig> configProvider;

  private final Provider<ReleaseFetcherRepository> repositoryProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<GooglePlayServicesAvailabilityProvider> playServicesProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Declared as Provider<Integer> but passed to an int parameter, so the value is unboxed. A null
   * Integer would throw NullPointerException inside get().
   */
  private final Provider<Integer> intProvider;

  public ReleaseFetcherInteractor_Factory(Provider<ReleaseFetcherConfig> configProvider,
      Provider<ReleaseFetcherRepository> repositoryProvider, Provider<TimeProvider> timeProvider,
      Provider<GooglePlayServicesAvailabilityProvider> playServicesProvider,
      Provider<Logger> loggerProvider, Provider<Integer> intProvider) {
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.timeProvider = timeProvider;
    this.playServicesProvider = playServicesProvider;
    this.loggerProvider = loggerProvider;
    this.intProvider = intProvider;
  }

  @Override
  public ReleaseFetcherInteractor get() {
    return newInstance(configProvider.get(), repositoryProvider.get(), timeProvider.get(), playServicesProvider.get(), loggerProvider.get(), intProvider.get());
  }

  /**
   * Static, so other code can build the interactor from plain values instead of Providers. The int
   * parameter receives the unboxed Integer.
   */
  public static ReleaseFetcherInteractor newInstance(ReleaseFetcherConfig config,
      ReleaseFetcherRepository repository, TimeProvider timeProvider,
      GooglePlayServicesAvailabilityProvider playServicesProvider, Logger logger, int intValue) {
    return new ReleaseFetcherInteractor(config, repository, timeProvider, playServicesProvider, logger, intValue);
  }
}
