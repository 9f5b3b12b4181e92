/*
 * Supplies the AdsShownCounter by calling the module's no-argument provideAdsShownCounter and
 * rejecting null. The saved banner queue factory also injects this counter, so whether they share
 * one counter depends on the provider that wraps this factory.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ads.ui.folder.AdsShownCounter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdModule_ProvideAdsShownCounterFactory implements Factory<AdsShownCounter> {
  private AdModule module;

  @Override
  public AdsShownCounter get() {
    return proxyProvideAdsShownCounter(module);
  }

  public static AdsShownCounter proxyProvideAdsShownCounter(AdModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsShownCounter());
  }
}
