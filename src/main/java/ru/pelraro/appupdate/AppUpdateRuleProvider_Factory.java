/*
 * Builds AppUpdateRuleProvider from a Logger, an AppUpdateConfig, an AppUpdateStorage and an
 * AppUpdateRuleSearcher. Each is resolved from its provider when get() runs and passed through
 * newInstance to the constructor.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppUpdateRuleProvider_Factory implements Factory<AppUpdateRuleProvider> {
  private Provider<Logger> loggerProvider;

  private Provider<AppUpdateConfig> configProvider;

  private Provider<AppUpdateStorage> storageProvider;

  private Provider<AppUpdateRuleSearcher> searcherProvider;

  @Override
  public AppUpdateRuleProvider get() {
    // All four providers are resolved before construction, so a provider that throws stops
    // creation before the constructor runs.
    return newInstance(loggerProvider.get(), configProvider.get(), storageProvider.get(), searcherProvider.get());
  }

  public static AppUpdateRuleProvider newInstance(Logger logger, AppUpdateConfig config,
      AppUpdateStorage storage, AppUpdateRuleSearcher searcher) {
    return new AppUpdateRuleProvider(logger, config, storage, searcher);
  }
}
