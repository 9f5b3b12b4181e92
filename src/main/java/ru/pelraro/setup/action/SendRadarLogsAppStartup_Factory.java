/*
 * Dagger factory for SendRadarLogsAppStartup. get() resolves the configuration repository, the
 * work scheduler and a coroutine scope, in that order, and passes them to newInstance, which
 * constructs a new instance per call.
 */
package ru.pelraro.setup.action;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.internal.work.WorkScheduler;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class SendRadarLogsAppStartup_Factory implements Factory<SendRadarLogsAppStartup> {
  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<WorkScheduler> schedulerProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public SendRadarLogsAppStartup get() {
    return newInstance(repositoryProvider.get(), schedulerProvider.get(), scopeProvider.get());
  }

  /**
   * Can be called directly with resolved dependencies, bypassing the providers.
   */
  public static SendRadarLogsAppStartup newInstance(ConfigurationRepository repository,
      WorkScheduler scheduler, CoroutineScope scope) {
    return new SendRadarLogsAppStartup(repository, scheduler, scope);
  }
}
