/*
 * Supplies QrLoginAnalytics, which QrAuthModule.INSTANCE.provideQrLoginAnalytics builds from
 * MailAnalyticsKt. The network-listener and UI-events-listener factories in this package take this
 * type as their input.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.QrLoginAnalytics;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class QrAuthModule_ProvideQrAnalyticsFactory implements Factory<QrLoginAnalytics> {
  private Provider<MailAnalyticsKt> mailAnalyticsProvider;

  public static QrLoginAnalytics provideQrAnalytics(MailAnalyticsKt mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideQrLoginAnalytics(mailAnalytics));
  }

  @Override
  public QrLoginAnalytics get() {
    // The module is called again on each get(); this class keeps no instance.
    return provideQrAnalytics(mailAnalyticsProvider.get());
  }
}
