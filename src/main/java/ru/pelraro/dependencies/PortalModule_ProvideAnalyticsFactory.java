/*
 * Hands out the Analytics that PortalModule's provideAnalytics returns. create() gives one shared
 * factory, held in a nested class that loads on first use. get() calls the module every time, so
 * whether callers share one Analytics depends on the module.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.kit.analytics.Analytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PortalModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  @Override
  public Analytics get() {
    return provideAnalytics();
  }

  public static PortalModule_ProvideAnalyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Analytics provideAnalytics() {
    // This throws if the module yields null, so a missing Analytics fails here rather than where
    // it is first used.
    return Preconditions.checkNotNullFromProvides(PortalModule.INSTANCE.provideAnalytics());
  }

  private static final class InstanceHolder {
    private static final PortalModule_ProvideAnalyticsFactory INSTANCE = new PortalModule_ProvideAnalyticsFactory();
  }
}
