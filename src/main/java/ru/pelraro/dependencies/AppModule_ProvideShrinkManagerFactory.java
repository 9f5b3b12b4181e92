/*
 * Assembles a ShrinkManager from five collaborators: a work scheduler, analytics, configuration, a
 * storage object and a time source. Each is pulled from its own provider at call time and passed
 * to AppModule.INSTANCE.createShrinkManager.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

/**
 * The empty qualifier and scope metadata record no qualifier and no scope for this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideShrinkManagerFactory implements Factory<ShrinkManager> {
  private Provider<WorkScheduler> schedulerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<ShrinkManagerStorage> storageProvider;

  private Provider<TimeProvider> timeProviderProvider;

  @Override
  public ShrinkManager get() {
    // The five providers are queried left to right in the order scheduler, analytics,
    // configuration, storage, time. A provider that throws stops the rest from being queried. Each
    // call creates a new manager.
    return provideShrinkManager(schedulerProvider.get(), analyticsProvider.get(), configurationRepositoryProvider.get(), storageProvider.get(), timeProviderProvider.get());
  }

  public static ShrinkManager provideShrinkManager(WorkScheduler scheduler,
      MailAppAnalytics analytics, ConfigurationRepository configurationRepository,
      ShrinkManagerStorage storage, TimeProvider timeProvider) {
    // The argument order must match createShrinkManager's parameter list. checkNotNullFromProvides
    // throws a NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createShrinkManager(scheduler, analytics, configurationRepository, storage, timeProvider));
  }
}
