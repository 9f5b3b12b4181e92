/*
 * Dagger members injector for MailRuRegistrationActivity: injectMembers fetches an Analytics from
 * the provider on each call and writes it into the activity's package-visible analytics field.
 */
package ru.pelraro.ui.registration;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
public final class MailRuRegistrationActivity_MembersInjector implements MembersInjector<MailRuRegistrationActivity> {
  private final Provider<Analytics> analyticsProvider;

  public MailRuRegistrationActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MailRuRegistrationActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so it can be called with an Analytics that has already been resolved, without going
   * through a provider.
   */
  public static void injectAnalytics(MailRuRegistrationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
