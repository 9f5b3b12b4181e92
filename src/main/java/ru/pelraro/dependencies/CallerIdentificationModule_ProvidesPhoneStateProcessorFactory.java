/*
 * Assembles the PhoneStateProcessor from three caller identification parts: the notification
 * manager, the analytics and the SDK, each a type built by another factory in this package.
 * Resolving a processor therefore also resolves the token requester behind the SDK and the
 * MailAnalytics behind the analytics.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentNotificationManager;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;
import ru.pelraro.calleridentification.CallerIdentificationSdk;
import ru.pelraro.calleridentification.phone.PhoneStateProcessor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvidesPhoneStateProcessorFactory implements Factory<PhoneStateProcessor> {
  private Provider<CallerIdentNotificationManager> callerIdentNotificationManagerProvider;
  private Provider<CallerIdentificationAnalytics> callerIdentificationAnalyticsProvider;
  private Provider<CallerIdentificationSdk> callerIdentificationSdkProvider;

  /**
   * Passes all three inputs to createPhoneStateProcessor in the same order and rejects a null
   * result with NullPointerException.
   */
  public static PhoneStateProcessor providesPhoneStateProcessor(
      CallerIdentNotificationManager callerIdentNotificationManager,
      CallerIdentificationAnalytics callerIdentificationAnalytics,
      CallerIdentificationSdk callerIdentificationSdk) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createPhoneStateProcessor(callerIdentNotificationManager, callerIdentificationAnalytics, callerIdentificationSdk));
  }

  @Override
  public PhoneStateProcessor get() {
    // The providers are queried left to right on each call, and none of their results is stored.
    return providesPhoneStateProcessor(callerIdentNotificationManagerProvider.get(), callerIdentificationAnalyticsProvider.get(), callerIdentificationSdkProvider.get());
  }
}
