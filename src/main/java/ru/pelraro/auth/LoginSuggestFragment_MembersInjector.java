/*
 * Fills the analytics field of a LoginSuggestFragment. On each call, injectMembers takes an
 * instance from the provider and passes it to the static injectAnalytics, which writes the
 * package-visible field directly.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LoginSuggestFragment_MembersInjector implements MembersInjector<LoginSuggestFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginSuggestFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginSuggestFragment instance) {
      injectAnalytics(instance, this.analyticsProvider.get());
    }

      public static void injectAnalytics(LoginSuggestFragment instance,
      Analytics analytics) {
    instance.analytics = analytics;
  }

}
