/*
 * Binding for StatisticEnabledResolver that takes no dependencies. The resolver comes entirely
 * from AppStartupModule.INSTANCE.provideStatisticEnabledResolver.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.analytics.StatisticEnabledResolver;

/**
 * Dependency-free factory for StatisticEnabledResolver. Each get() asks AppStartupModule.INSTANCE
 * for a resolver, with no caching in this class.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppStartupModule_ProvideStatisticEnabledResolverFactory implements Factory<StatisticEnabledResolver> {
  @Override
  public StatisticEnabledResolver get() {
    // Forwards to the static method so that the instance and static paths give the same result.
    return provideStatisticEnabledResolver();
  }

  public static StatisticEnabledResolver provideStatisticEnabledResolver() {
    // A null resolver from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppStartupModule.INSTANCE.provideStatisticEnabledResolver());
  }

  private static final class InstanceHolder {
    private static final AppStartupModule_ProvideStatisticEnabledResolverFactory INSTANCE = new AppStartupModule_ProvideStatisticEnabledResolverFactory();
  }
}
