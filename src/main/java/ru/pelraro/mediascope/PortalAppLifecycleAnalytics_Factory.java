/*
 * Creates PortalAppLifecycleAnalytics from a MediascopeAnalytics and an AppInfoProvider. get()
 * resolves both providers and hands them to newInstance. With empty scope metadata each call
 * returns a new object, while the AppInfoProvider binding is marked singleton.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PortalAppLifecycleAnalytics_Factory implements Factory<PortalAppLifecycleAnalytics> {
  /**
   * Typed by the MediascopeAnalytics interface; which implementation arrives depends on the
   * component's binding.
   */
  private Provider<MediascopeAnalytics> analyticsProvider;

  private Provider<AppInfoProvider> appInfoProvider;

  @Override
  public PortalAppLifecycleAnalytics get() {
    return newInstance(analyticsProvider.get(), appInfoProvider.get());
  }

  public static PortalAppLifecycleAnalytics newInstance(MediascopeAnalytics analytics,
      AppInfoProvider appInfoProvider) {
    return new PortalAppLifecycleAnalytics(analytics, appInfoProvider);
  }
}
