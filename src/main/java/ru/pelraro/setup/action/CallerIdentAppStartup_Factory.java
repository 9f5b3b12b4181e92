/*
 * Dagger factory for CallerIdentAppStartup. get() resolves the callers database update scheduler,
 * the caller identification, its config and a coroutine scope, in that order, and hands them to
 * newInstance, which calls the constructor. Every get() call produces a new instance.
 */
package ru.pelraro.setup.action;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class CallerIdentAppStartup_Factory implements Factory<CallerIdentAppStartup> {
  private Provider<CallersDbUpdateScheduler> schedulerProvider;

  private Provider<CallerIdentification> identificationProvider;

  private Provider<CallerIdentificationConfig> configProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public CallerIdentAppStartup get() {
    return newInstance(schedulerProvider.get(), identificationProvider.get(), configProvider.get(), scopeProvider.get());
  }

  /**
   * Can be called directly with resolved dependencies, without going through the providers.
   */
  public static CallerIdentAppStartup newInstance(CallersDbUpdateScheduler scheduler,
      CallerIdentification identification, CallerIdentificationConfig config, CoroutineScope scope) {
    return new CallerIdentAppStartup(scheduler, identification, config, scope);
  }
}
