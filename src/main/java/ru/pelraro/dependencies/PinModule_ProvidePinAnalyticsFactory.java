/*
 * Combines the two analytics types, MailAnalytics and MailAnalyticsKt, into the pin analytics
 * object through the pin module singleton. MailAnalyticsKt is also an input of the inline image
 * delegate factory in this package.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.pin.PinAnalytics;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PinModule_ProvidePinAnalyticsFactory implements Factory<PinAnalytics> {
  private Provider<MailAnalytics> mailAnalyticsProvider;

  private Provider<MailAnalyticsKt> mailAnalyticsKtProvider;

  @Override
  public PinAnalytics get() {
    return proxyProvidePinAnalytics(mailAnalyticsProvider.get(), mailAnalyticsKtProvider.get());
  }

  /**
   * The argument order is MailAnalytics first, then MailAnalyticsKt. A null result from the module
   * throws NullPointerException.
   */
  public static PinAnalytics proxyProvidePinAnalytics(MailAnalytics mailAnalytics,
      MailAnalyticsKt mailAnalyticsKt) {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinAnalytics(mailAnalytics, mailAnalyticsKt));
  }
}
