/*
 * Supplies an AdFunnelAnalytics. get() takes an AdAnalytics from analyticsProvider and hands it,
 * with the held module, to the static proxy. The proxy calls provideAdFunnelAnalytics and stops at
 * once if that returns null.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdFunnelAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdModule_ProvideAdAnalyticsSenderFactory implements Factory<AdFunnelAnalytics> {
  private AdModule module;

  private Provider<AdAnalytics> analyticsProvider;

  @Override
  public AdFunnelAnalytics get() {
    return proxyProvideAdAnalyticsSender(module, analyticsProvider.get());
  }

  public static AdFunnelAnalytics proxyProvideAdAnalyticsSender(AdModule instance,
      AdAnalytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException on a null result, so null is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAdFunnelAnalytics(analytics));
  }
}
