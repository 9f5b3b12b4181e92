/*
 * Supplies a Logger derived from a base Logger. Each get() takes the base Logger from its provider
 * and passes it, with the held module, to the module's provideReleaseFetcherLogger.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.releasefetcher.ReleaseFetcher")
@ScopeMetadata
public final class ReleaseFetcherFeatureModule_ProvideLoggerFactory implements Factory<Logger> {
  private final ReleaseFetcherFeatureModule module;

  private final Provider<Logger> loggerProvider;

  public ReleaseFetcherFeatureModule_ProvideLoggerFactory(ReleaseFetcherFeatureModule module,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Logger get() {
    return provideLogger(module, loggerProvider.get());
  }

  /**
   * The module method turns baseLogger into the returned Logger. A null result throws here instead
   * of reaching callers.
   */
  public static Logger provideLogger(ReleaseFetcherFeatureModule instance, Logger baseLogger) {
    return Preconditions.checkNotNullFromProvides(instance.provideReleaseFetcherLogger(baseLogger));
  }
}
