/*
 * Fills the analytics field of a LoginScreenFragment. On each call, injectMembers takes an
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
public final class LoginScreenFragment_MembersInjector implements MembersInjector<LoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginScreenFragment instance) {
      injectAnalytics(instance, this.analyticsProvider.get());
    }

      public static void injectAnalytics(LoginScreenFragment instance,
      Analytics analytics) {
    instance.analytics = analytics;
    }

}
