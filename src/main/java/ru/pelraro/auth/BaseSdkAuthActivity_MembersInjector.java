/*
 * Member injector for BaseSdkAuthActivity: injectMembers takes an Analytics from the provider on
 * each call and stores it through injectAnalytics.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseSdkAuthActivity_MembersInjector implements MembersInjector<BaseSdkAuthActivity> {
  private final Provider<Analytics> analyticsProvider;

  public BaseSdkAuthActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseSdkAuthActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }


  // The direct field write from another class needs BaseSdkAuthActivity.analytics to be
  // package-visible rather than private.
  public static void injectAnalytics(BaseSdkAuthActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
