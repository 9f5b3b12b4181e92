/*
 * Dagger members injector for AbstractRegistrationFragment: it holds a provider of Analytics and,
 * on each injectMembers call, sets the fragment's analytics field from it. create and the static
 * setter let the component inject without an instance of this class.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class AbstractRegistrationFragment_MembersInjector implements MembersInjector<AbstractRegistrationFragment> {
  private final Provider<Analytics> analyticsProvider;

  public AbstractRegistrationFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AbstractRegistrationFragment> create(Provider<Analytics> analyticsProvider) {
    return new AbstractRegistrationFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AbstractRegistrationFragment instance) {
    // Provider.get runs on every injection, so whether fragments share one Analytics depends on
    // the binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(AbstractRegistrationFragment instance, Analytics analytics) {
    // Written directly, so the field must not be private.
    instance.analytics = analytics;
  }
}
