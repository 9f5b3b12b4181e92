/*
 * Fills RegistrationMailRuFragment's injected field from one Analytics provider when injectMembers
 * is called with a created fragment. injectAnalytics is public and static, so it can also be
 * called on its own.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationMailRuFragment_MembersInjector implements MembersInjector<RegistrationMailRuFragment> {
  private final Provider<Analytics> analyticsProvider;

  public RegistrationMailRuFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RegistrationMailRuFragment> create(Provider<Analytics> analyticsProvider) {
    return new RegistrationMailRuFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(RegistrationMailRuFragment instance) {
    // AbstractRegistrationFragment's injector runs first, then this class's injectAnalytics. Each
    // step takes its own provider.get(), so an unscoped binding may give two instances.
    AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(RegistrationMailRuFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
