/*
 * Sets the analytics field of a MailCodeAuthFragment. injectMembers takes one Analytics from the
 * provider on each call and passes it to the static injectAnalytics, which also works on its own.
 */
package ru.pelraro.auth.webview;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class MailCodeAuthFragment_MembersInjector implements MembersInjector<MailCodeAuthFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MailCodeAuthFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MailCodeAuthFragment> create(Provider<Analytics> analyticsProvider) {
    return new MailCodeAuthFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MailCodeAuthFragment instance) {
    // The provider is asked again on every injection, so whether fragments share an instance
    // depends on how Analytics is bound.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(MailCodeAuthFragment instance, Analytics analytics) {
    // Direct field write, so analytics must be visible in this package and cannot be private.
    instance.analytics = analytics;
  }
}
