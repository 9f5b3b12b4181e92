/*
 * Builds AppUpdateAnalyticsImpl for Dagger. get() takes a MailAnalytics from its provider and
 * hands it to the static newInstance, which calls the constructor.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppUpdateAnalyticsImpl_Factory implements Factory<AppUpdateAnalyticsImpl> {
  private Provider<MailAnalytics> analyticsProvider;

  @Override
  public AppUpdateAnalyticsImpl get() {
    // Nothing is cached here: each call asks the provider again and constructs a new object.
    return newInstance(analyticsProvider.get());
  }

  public static AppUpdateAnalyticsImpl newInstance(MailAnalytics analytics) {
    return new AppUpdateAnalyticsImpl(analytics);
  }
}
