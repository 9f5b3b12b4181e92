/*
 * Yields this feature's analytics object by passing the app-wide MailAppAnalytics to the module
 * singleton. get() reads the provider anew on every call, so this class keeps no instance between
 * calls.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyAnalyticsFactory implements Factory<KasperskyAnalytics> {
  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  @Override
  public KasperskyAnalytics get() {
    return proxyProvideKasperskyAnalytics(mailAppAnalyticsProvider.get());
  }

  public static KasperskyAnalytics proxyProvideKasperskyAnalytics(
      MailAppAnalytics mailAppAnalytics) {
    // A null result from the module method ends in a NullPointerException here rather than
    // becoming a null binding.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyAnalytics(mailAppAnalytics));
  }
}
