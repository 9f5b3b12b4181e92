/*
 * Dagger member injector for NotificationPermissionActivity. injectMembers asks the provider for a
 * MailAppAnalytics on each call and writes it to the activity's analytics field through the static
 * injectAnalytics. That static method can also be called on its own to set the field directly.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;

@DaggerGenerated
@QualifierMetadata
public final class NotificationPermissionActivity_MembersInjector implements MembersInjector<NotificationPermissionActivity> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  public NotificationPermissionActivity_MembersInjector(Provider<MailAppAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(NotificationPermissionActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(NotificationPermissionActivity instance,
      MailAppAnalytics analytics) {
    // Writes straight to the field, which is why analytics must be visible from this package.
    instance.analytics = analytics;
  }
}
