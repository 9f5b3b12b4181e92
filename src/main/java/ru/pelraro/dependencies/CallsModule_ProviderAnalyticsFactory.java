/*
 * Builds CallsAnalytics from MailAnalytics through the shared CallsModule instance, with no
 * caching.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.calls.CallsAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallsModule_ProviderAnalyticsFactory implements Factory<CallsAnalytics> {
  private Provider<MailAnalytics> mailAnalyticsProvider;

  /**
   * A null from createCallsAnalytics surfaces as a NullPointerException here.
   */
  public static CallsAnalytics provideCallsAnalytics(MailAnalytics mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsAnalytics(mailAnalytics));
  }

  @Override
  public CallsAnalytics get() {
    // MailAnalytics is pulled from its provider anew on each call.
    return provideCallsAnalytics(mailAnalyticsProvider.get());
  }
}
