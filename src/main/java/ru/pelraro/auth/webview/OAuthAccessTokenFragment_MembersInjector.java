/*
 * Dagger members injector that sets the fragment's analytics field. injectMembers asks the
 * provider for a value on each call and passes it to the static injectAnalytics. injectAnalytics
 * assigns the field directly, so the field must be reachable from this package rather than
 * private.
 */
package ru.pelraro.auth.webview;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class OAuthAccessTokenFragment_MembersInjector implements MembersInjector<OAuthAccessTokenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public OAuthAccessTokenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(OAuthAccessTokenFragment instance) {
    OAuthAccessTokenFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(OAuthAccessTokenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
