/*
 * Dagger factory for InstalledPackagesCheckAppStartup. get() resolves the configuration
 * repository, the work scheduler and a coroutine scope, in that order, and hands them to
 * newInstance, which constructs a new instance on every call.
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
public final class InstalledPackagesCheckAppStartup_Factory implements Factory<InstalledPackagesCheckAppStartup> {
  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<WorkScheduler> schedulerProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public InstalledPackagesCheckAppStartup get() {
    return newInstance(repositoryProvider.get(), schedulerProvider.get(), scopeProvider.get());
  }

  /**
   * Takes resolved dependencies directly and bypasses the providers.
   */
  public static InstalledPackagesCheckAppStartup newInstance(ConfigurationRepository repository,
      WorkScheduler scheduler, CoroutineScope scope) {
    return new InstalledPackagesCheckAppStartup(repository, scheduler, scope);
  }
}
