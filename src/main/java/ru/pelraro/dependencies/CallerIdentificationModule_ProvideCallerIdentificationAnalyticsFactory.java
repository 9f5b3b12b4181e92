/*
 * Wraps MailAnalytics into a CallerIdentificationAnalytics through the shared module's
 * createCallerIdentificationAnalytics; its result is an input of both the DB state handler factory
 * and the phone state processor factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory implements Factory<CallerIdentificationAnalytics> {
  private Provider<MailAnalytics> mailAnalyticsProvider;

  /**
   * Returns the module's result unchanged, but checkNotNullFromProvides throws
   * NullPointerException if that result is null.
   */
  public static CallerIdentificationAnalytics provideCallerIdentificationAnalytics(
      MailAnalytics mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallerIdentificationAnalytics(mailAnalytics));
  }

  @Override
  public CallerIdentificationAnalytics get() {
    // MailAnalytics is pulled from its provider again on each call before the module is asked.
    return provideCallerIdentificationAnalytics(mailAnalyticsProvider.get());
  }
}
