/*
 * Wraps the general MailAnalytics into the mini-app analytics object via the feature module
 * singleton. A null result becomes a NullPointerException. The Singleton scope metadata causes no
 * caching in this class, since get() calls the module each time.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.miniapp.MiniappAnalytics;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MiniappFeatureModule_ProvideMiniappAnalyticsFactory implements Factory<MiniappAnalytics> {
  private Provider<MailAnalytics> mailAnalyticsProvider;

  @Override
  public MiniappAnalytics get() {
    return proxyProvideMiniappAnalytics(mailAnalyticsProvider.get());
  }

  public static MiniappAnalytics proxyProvideMiniappAnalytics(MailAnalytics mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideMiniappAnalytics(mailAnalytics));
  }
}
